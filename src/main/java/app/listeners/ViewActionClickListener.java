/*
 * Handles two unrelated clicks chosen by caseIndex. 0 dismisses the Dialog given as payload, and
 * any other value opens the category add screen from a CategorySelectActivity payload.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.jalromex.expensemanager.AccountsAddNewActivity;
import com.jalromex.expensemanager.CategoryAddNewActivity;
import com.jalromex.expensemanager.CategorySelectActivity;

public final class ViewActionClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object payload;

    public ViewActionClickListener(int caseIndex, Object payload) {
        this.caseIndex = caseIndex;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0: {
                Dialog dialog = (Dialog) payload;
                dialog.dismiss();
                return;
            }
            default: {
                CategorySelectActivity activity = (CategorySelectActivity) payload;
                // Started with plain startActivity, so no result comes back to this activity when
                // the new category is saved.
                activity.startActivity(new Intent(activity, CategoryAddNewActivity.class));
                return;
            }
        }
    }
}
