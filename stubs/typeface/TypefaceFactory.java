// Stand-in for androidx.core's TypefaceCompat as app.fonts uses it: impl makes a typeface from
// fetched fonts (none here, so null), and CallbackAdapter passes a font request's result on to a
// ResourcesCompat.FontCallback (fontCallback).
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat;

import app.fonts.FontEntry;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    public Typeface createFromFonts(Context context, FontEntry[] fonts, int style) {
        return null;
    }

    public static class CallbackAdapter extends FontsContractCompat.FontRequestCallback {
        public ResourcesCompat.FontCallback fontCallback;
    }
}
