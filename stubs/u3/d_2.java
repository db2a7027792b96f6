// Stand-in for the ad service's consent entry point: hands out the consent manager.
package u3;

import android.content.Context;

public final class d_2 {

    private d_2() {
    }

    public static c_2 a(Context context) {
        return new c_2();
    }
}
