/*
 * Reports a font retrieval failure code to the ResourcesCompat.FontCallback held by the callback,
 * which must be a TypefaceFactory.CallbackAdapter or run throws ClassCastException; a null
 * FontCallback makes it do nothing. FontResultDispatcher posts it for non-zero result codes.
 */
package app.fonts;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import typeface.TypefaceFactory;

public final class ErrorCallbackRunnable implements Runnable {
    public final FontRequestCallback callback;
    public final int reason;

    public ErrorCallbackRunnable(FontRequestCallback callback, int reason) {
        this.callback = callback;
        this.reason = reason;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TypefaceFactory.CallbackAdapter adapter = (TypefaceFactory.CallbackAdapter) this.callback;
        ResourcesCompat.FontCallback listener = adapter.fontCallback;
        if (listener != null) {
            listener.onFontRetrievalFailed(this.reason);
        }
    }
}
