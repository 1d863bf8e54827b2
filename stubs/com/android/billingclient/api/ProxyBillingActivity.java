// Stand-in for Play Billing's ProxyBillingActivity, which would show the store's purchase screen:
// there is no store here, so it finishes at once.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends back no purchase result, unlike Play Billing's activity.
        finish();
    }
}
