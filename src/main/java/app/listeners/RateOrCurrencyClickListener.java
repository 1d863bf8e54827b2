/*
 * Handles a dialog button for two targets selected by type. Type 0 resets pref_rate_app_count to 0
 * through the MainActivity and closes the dialog; any other value calls
 * CurrencyChangeActivity.callSuperOnBackPressed on the target without dismissing the dialog
 * itself.
 */
package app.listeners;

import android.content.DialogInterface;

import app.data.AppUtils;
import androidx.appcompat.app.AppCompatActivity;
import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.settings.CurrencyChangeActivity;

public final class RateOrCurrencyClickListener implements DialogInterface.OnClickListener {
    /**
     * Determines which class: (0: MainActivity, 1: CurrencyChangeActivity)
     */
    public final int type;
    /**
     * Cast in onClick to MainActivity or CurrencyChangeActivity to match type, so a mismatch
     * throws ClassCastException.
     */
    public final AppCompatActivity target;

    public RateOrCurrencyClickListener(AppCompatActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                AppUtils.putIntPref(0, (MainActivity) target, "pref_rate_app_count");
                dialog.dismiss();
                break;
            default:
                // Discard: leaves the currency screen without saving the choice.
                CurrencyChangeActivity.callSuperOnBackPressed((CurrencyChangeActivity) target);
                break;
        }
    }
}
