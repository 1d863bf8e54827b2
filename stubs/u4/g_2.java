// Stand-in for a Mobile Ads internal (obfuscated name u4.g_2): would create the ad manager (d); no
// ad service is here, so d returns null and no request is sent.
package u4;

import android.content.Context;

import com.google.android.gms.internal.ads.ft;

public final class g_2 {
    public g_2(Object broker, Context context, d4_2 size, String adUnitId, ft adapterCreator) {
    }

    public Object d(Context context, boolean flag) {
        return null;
    }
}
