// Stand-in for a Mobile Ads internal (obfuscated name u4.c4_2): an ad request's parcel (a builds
// one); empty here.
package u4;

import android.content.Context;

public final class c4_2 {
    public static c4_2 a(Context context, l2_2 data) {
        return new c4_2();
    }
}
