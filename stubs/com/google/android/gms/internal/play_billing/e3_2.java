// Stand-in for a Play Billing internal (obfuscated name e3_2): a log event; nothing is logged
// here, so it carries nothing.
package com.google.android.gms.internal.play_billing;

public final class e3_2 {
}
