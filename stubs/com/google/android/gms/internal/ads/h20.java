// Stand-in for a Mobile Ads internal (obfuscated name h20): the ads background executor (b); it
// runs a task at once here.
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public final class h20 {
    public static final Executor b = Runnable::run;
}
