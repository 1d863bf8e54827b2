package app.listeners;

import android.view.View;

import com.jalromex.expensemanager.LabelsActivity;

import ads.AdCallback;

/**
 * Makes the labels screen's ad view visible once its ad has loaded.
 */
public final class ShowLabelsViewTask extends AdCallback {
    public final LabelsActivity activity;

    public ShowLabelsViewTask(LabelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
