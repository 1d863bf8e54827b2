/*
 * Forwards a FontLoader.FontResult to its callback adapter by posting to the given Handler, so the
 * callback runs on that handler's thread rather than the caller's. Result code 0 posts a
 * TypefaceCallbackRunnable with the typeface; any other code posts an ErrorCallbackRunnable with
 * that code.
 */
package app.fonts;

import android.os.Handler;

import androidx.core.provider.FontsContractCompat.FontRequestCallback;

import typeface.TypefaceFactory;

public final class FontResultDispatcher {
    public final FontRequestCallback callback;
    public final Handler handler;

    public FontResultDispatcher(TypefaceFactory.CallbackAdapter callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    public final void dispatch(FontLoader.FontResult fontResult) {
        int resultCode = fontResult.resultCode;
        boolean succeeded = resultCode == 0;
        Handler handler = this.handler;
        FontRequestCallback callback = this.callback;
        if (succeeded) {
            handler.post(new TypefaceCallbackRunnable(callback, fontResult.typeface));
        } else {
            handler.post(new ErrorCallbackRunnable(callback, resultCode));
        }
    }
}
