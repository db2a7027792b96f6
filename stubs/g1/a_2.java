// Stand-in for the ads SDK's error type.
package g1;

public class a_2 {
}
