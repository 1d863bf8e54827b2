// Stand-in for the crypto library's KeysetInfo builder merged into ads: its entries, annotations
// and primary key id; build makes the (empty) info.
package support;

import com.google.android.gms.internal.ads.qy1;
import com.google.android.gms.internal.ads.ty1;

import java.security.GeneralSecurityException;
import java.util.ArrayList;

public final class KeysetInfoBuilder {
    public Object entries = new ArrayList<>();
    public qy1 annotations;
    public int primaryKeyId;

    public ty1 build() throws GeneralSecurityException {
        return new ty1();
    }
}
