package app.budget;

import android.app.Dialog;
import android.view.View;

import app.data.AppUtils;

import com.jalromex.expensemanager.R;

/**
 * Confirms a custom range. Equal ends, meaning a single day, are accepted, and only a start after
 * the end is rejected.
 */
public final class RangeConfirmListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Update to new dates

        if (range[0] > range[1]) {
            // improper date selection
            frag.updateNavigationButtons();
            AppUtils.showNotice(frag.requireActivity(), frag.getString(R.string.strImproperDateRange));
        } else {
            // A copy, so later picker edits to range cannot change the applied AppUtils.dateRange.
            AppUtils.dateRange = range.clone();
            AppUtils.putLongPref(frag.requireActivity(), "pref_selected_date_from", AppUtils.dateRange[0]);
            AppUtils.putLongPref(frag.requireActivity(), "pref_selected_date_to", AppUtils.dateRange[1]);

            // Update Date Option (7 is the custom date range)
            frag.dateOption = 7;
            AppUtils.putIntPref(frag.dateOption, frag.requireActivity(), "pref_selected_date_option");

            frag.updateNavigationButtons();
            frag.updateMonthText();
            frag.new LoadLabelsTask().execute(new Void[0]);
        }
        // The dialog closes in both the rejected and the accepted case.
        dialog.dismiss();
    }

    public final LabelListFragment frag;
    public final long[] range;
    public final Dialog dialog;

    public RangeConfirmListener(final LabelListFragment frag, final long[] range, final Dialog dialog) {
        this.frag = frag;
        this.range = range;
        this.dialog = dialog;
    }
}
