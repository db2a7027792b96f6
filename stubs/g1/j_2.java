// Stand-in for the ads SDK's full-screen callback: b() dismissed, e() shown, c() failed to show.
package g1;

public abstract class j_2 {
    public void b() {
    }

    public void e() {
    }

    public void c(a_2 adError) {
    }
}
