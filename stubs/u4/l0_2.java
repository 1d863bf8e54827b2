// Stand-in for a Mobile Ads internal (obfuscated name u4.l0_2): the ad manager's interface (C3 sets
// the load callback, w2 sends the request); none exists here.
package u4;

import com.google.android.gms.internal.ads.jf;

public interface l0_2 {
    void C3(jf callback);

    void w2(c4_2 request);
}
