/*
 * Ad listener for the main screen: once the ad finishes loading, it shows the activity's ad view,
 * which keeps whatever visibility it had until then.
 */
package app.listeners;

import android.view.View;

import com.jalromex.expensemanager.MainActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Makes the main screen's ad container visible once an ad has loaded.
 */
public final class MainAdShowTask extends AdListener {

    public final MainActivity activity;

    public MainAdShowTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
