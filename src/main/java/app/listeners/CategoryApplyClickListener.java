package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.jalromex.expensemanager.CategoryManageActivity;

/**
 * Applies the choice made in the delete-category dialog.
 */
public final class CategoryApplyClickListener implements View.OnClickListener {
    public final CategoryManageActivity activity;
    public final AppCompatRadioButton allRadio;
    public final int categoryId;
    public final AppCompatRadioButton otherRadio;
    public final Spinner spinner;
    public final Dialog dialog;

    public CategoryApplyClickListener(CategoryManageActivity activity,
                               AppCompatRadioButton allRadio,
                               int categoryId,
                               AppCompatRadioButton otherRadio,
                               Spinner spinner, Dialog dialog) {
        this.activity = activity;
        this.allRadio = allRadio;
        this.categoryId = categoryId;
        this.otherRadio = otherRadio;
        this.spinner = spinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The first radio deletes the category, the second reassigns its items, and with neither
        // checked nothing changes but the dialog still closes.
        if (allRadio.isChecked()) {
            activity.confirmDelete(categoryId);
        } else if (otherRadio.isChecked()) {
            // move to the category chosen in the spinner
            activity.new DeleteCategoryTask().execute(categoryId,
                    Integer.parseInt(activity.categoryNames.get(spinner.getSelectedItemPosition())));
        }
        dialog.dismiss();
    }
}
