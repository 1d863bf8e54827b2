package app.listeners;

import android.view.View;

import com.jalromex.expensemanager.MainActivity;

import ads.AdCallback;

/**
 * Makes the main screen's ad container visible once an ad has loaded.
 */
public final class ShowViewTask extends AdCallback {

    public final MainActivity activity;

    public ShowViewTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.adContainer.setVisibility(View.VISIBLE);
    }
}
