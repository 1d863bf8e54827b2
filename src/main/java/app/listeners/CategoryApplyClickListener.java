/*
 * Applies the choice made in a category dialog to the category at position. With the delete radio
 * checked it asks the activity to confirm deletion. With the move radio checked it starts
 * DeleteCategoryTask with the position and a target id taken from the spinner. The dialog is
 * dismissed even when neither radio is checked.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.jalromex.expensemanager.CategoryManageActivity;

public final class CategoryApplyClickListener implements View.OnClickListener {
    public final CategoryManageActivity activity;
    public final AppCompatRadioButton deleteRadio;
    public final int position;
    public final AppCompatRadioButton moveRadio;
    public final Spinner spinner;
    public final Dialog dialog;

    public CategoryApplyClickListener(CategoryManageActivity activity,
                               AppCompatRadioButton deleteRadio,
                               int position,
                               AppCompatRadioButton moveRadio,
                               Spinner spinner, Dialog dialog) {
        this.activity = activity;
        this.deleteRadio = deleteRadio;
        this.position = position;
        this.moveRadio = moveRadio;
        this.spinner = spinner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Delete is tested first, so it wins if both report checked; for a move, the categoryNames
        // entry at the spinner's selected index must parse as an int, or NumberFormatException is
        // thrown and the dialog stays open.
        if (deleteRadio.isChecked()) {
            activity.confirmDelete(position);
        } else if (moveRadio.isChecked()) {
            // move to the category chosen in the spinner
            activity.new DeleteCategoryTask().execute(position,
                    Integer.parseInt(activity.categoryNames.get(spinner.getSelectedItemPosition())));
        }
        dialog.dismiss();
    }
}
