/*
 * Ad listener bound to a LabelsActivity. Every other AdListener callback keeps its default empty
 * behaviour, so a failed load leaves the banner as it was.
 */
package app.listeners;

import android.view.View;

import com.jalromex.expensemanager.LabelsActivity;

import com.google.android.gms.ads.AdListener;

/**
 * Makes the labels screen's ad view visible once its ad has loaded.
 */
public final class LabelsAdShowTask extends AdListener {
    public final LabelsActivity activity;

    public LabelsAdShowTask(LabelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        activity.adView.setVisibility(View.VISIBLE);
    }
}
