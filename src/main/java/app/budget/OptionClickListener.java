package app.budget;

import android.content.DialogInterface;

import app.data.AppUtils;

/**
 * Applies a preset period from the options dialog. Option 7 only opens the custom dialog and
 * leaves dateOption and the stored preference unchanged.
 */
public final class OptionClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Option 7 is the custom date range
        if (which == 7) {
            frag.showCustomDatesDialog();
        } else {
            frag.dateOption = which;
            AppUtils.putIntPref(frag.dateOption, frag.requireActivity(), "pref_selected_date_option");
            // The range is computed from the option just stored.
            AppUtils.dateRange = AppUtils.getPeriodRange(frag.requireActivity(), frag.dateOption);

            frag.updateMonthText();
            frag.new LoadLabelsTask().execute(new Void[0]);
            frag.updateNavigationButtons();
        }
    }

    public final LabelListFragment frag;

    public OptionClickListener(final LabelListFragment frag) {
        this.frag = frag;
    }
}
