/*
 * Restores the passcode screen to an empty entry: it empties the stored passcode and its display,
 * enables the keys again and redraws the circles, all on the activity passed in.
 */
package callbacks;

import com.jalromex.expensemanager.settings.PasscodeLoginActivity;

/**
 * Runs shortly after a wrong passcode of full length: clears the entry and its circles and lets
 * the keys take input again.
 */
public final class ResetInputRunnable implements Runnable {
    public final PasscodeLoginActivity activity;

    public ResetInputRunnable(PasscodeLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.enteredPasscode = "";
        activity.passcodeDisplay.setText("");
        activity.setKeysClickable(true);
        activity.updateCircles();
    }
}
