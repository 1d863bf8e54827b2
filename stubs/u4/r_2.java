// Stand-in for a Mobile Ads internal (obfuscated name u4.r_2): the holder (d) of the flag reader
// (c); every flag reads FALSE here.
package u4;

import com.google.android.gms.internal.ads.gj;

public final class r_2 {
    public static final r_2 d = new r_2();
    public final FlagReader c = new FlagReader();

    public static final class FlagReader {
        public Object a(gj flag) {
            return Boolean.FALSE;
        }
    }
}
