// Stand-in for the ads SDK's initialisation status; it carries nothing.
package m1;

public final class b_2 {
}
