// Stand-in for the ad service's consent form, as u3.c_2 loads it.
package u3;

public final class b_2 {
}
