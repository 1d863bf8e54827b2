/*
 * Passes a loaded Typeface to the ResourcesCompat.FontCallback held by the callback, which must be
 * a TypefaceFactory.CallbackAdapter or run throws ClassCastException; with no FontCallback set it
 * does nothing. FontResultDispatcher posts it when a FontResult carries code 0.
 */
package app.fonts;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import typeface.TypefaceFactory;

public final class TypefaceCallbackRunnable implements Runnable {
    public final FontRequestCallback callback;
    public final Typeface typeface;

    public TypefaceCallbackRunnable(FontRequestCallback callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TypefaceFactory.CallbackAdapter adapter = (TypefaceFactory.CallbackAdapter) this.callback;
        ResourcesCompat.FontCallback listener = adapter.fontCallback;
        if (listener != null) {
            listener.onFontRetrieved(this.typeface);
        }
    }
}
