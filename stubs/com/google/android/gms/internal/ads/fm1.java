// Stand-in for a Mobile Ads internal (obfuscated name fm1): a splitter (f splits a text); compile-
// only, as nothing in the app splits with it.
package com.google.android.gms.internal.ads;

import java.util.Iterator;

public interface fm1 {
    Iterator f(Object binder, CharSequence text);
}
