// Stand-in for the ads SDK's load error.
package g1;

public class k_2 extends a_2 {
}
