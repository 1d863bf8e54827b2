/*
 * Opens CategoryAddNewActivity from CategoryManageActivity on click, using startActivityForResult
 * so the manage screen gets a result back.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.jalromex.expensemanager.CategoryAddNewActivity;
import com.jalromex.expensemanager.CategoryManageActivity;

public final class AddCategoryClickListener implements View.OnClickListener {
    public final CategoryManageActivity activity;
    public AddCategoryClickListener(CategoryManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CategoryAddNewActivity.class);
        // Request code 1 is returned to the activity's onActivityResult along with the result.
        activity.startActivityForResult(intent, 1);
    }
}
