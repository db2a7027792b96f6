// Stand-in for the ads SDK's interstitial load callback: b() loaded, a() failed.
package r1;

import g1.k_2;

public abstract class b_2 {
    public void b(a_2 ad) {
    }

    public void a(k_2 loadAdError) {
    }
}
