// Stand-in for the ads SDK's banner size; a() gives the adaptive size for a width in dp.
package g1;

import android.content.Context;

public final class g_2 {

    public static g_2 a(Context context, int width) {
        return new g_2();
    }
}
