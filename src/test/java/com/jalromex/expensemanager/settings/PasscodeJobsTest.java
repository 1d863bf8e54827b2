/*
 * Tests the passcode lock: entering it on the keypad screen, setting it with a security question
 * from settings, refusing a confirmation that differs, changing or disabling it, changing the
 * question, and recovering the passcode through the answer. All state is three string preferences,
 * pref_passcode, pref_question and pref_answer; setPasscode writes them directly and pref reads
 * them back. Screens are chained as the user meets them: next() takes the intent the current
 * screen started, checks its target class and builds that activity. Dialog clicks are followed by
 * idling the main looper, so their handlers run before the asserts.
 */
package com.jalromex.expensemanager.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.data.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class PasscodeJobsTest {

    @Before
    public void setUp() {
        // The main screen's background loads run at once
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static String pref(String key) {
        // A default of null tells a key that was never written apart from one cleared to "", as l4
        // expects.
        return AppUtils.getStringPref(RuntimeEnvironment.getApplication(), key, null);
    }

    private static void setPasscode(String passcode, String question, String answer) {
        // Skips the setup screens, so a test starts with a passcode already set.
        AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "pref_passcode", passcode);
        AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "pref_question", question);
        AppUtils.putStringPref(RuntimeEnvironment.getApplication(), "pref_answer", answer);
    }

    // Builds the screen the given one started last
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong target fails here before anything is built; if nothing was started, the null
        // intent fails here too.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void submit(Activity activity) {
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    private static void keys(PasscodeLoginActivity login, int... ids) {
        // Clicks the keypad keys in the given order; in these tests the fourth digit triggers the
        // check.
        for (int id : ids) login.findViewById(id).performClick();
    }

    // Dialog buttons post their click to the main looper
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String message(AlertDialog dialog) {
        // The message view carries the recovered passcode or the refusal text in l6.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void l1TheRightPasscodeOpensTheMainScreen() {
        setPasscode("2580", "Pet?", "Rex");
        PasscodeLoginActivity login = Robolectric.buildActivity(PasscodeLoginActivity.class).setup().get();
        // Keys 2, 5, 8, 0 type the stored 2580; the login screen finishes after it starts the main
        // screen.
        keys(login, R.id.layTwo, R.id.layFive, R.id.layEight, R.id.layZero);
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void l1AWrongPasscodeShakesAndClears() {
        setPasscode("2580", "Pet?", "Rex");
        PasscodeLoginActivity login = Robolectric.buildActivity(PasscodeLoginActivity.class).setup().get();
        keys(login, R.id.layTwo, R.id.layFive, R.id.layEight, R.id.layOne);
        // the typed digits are kept out of sight; the dots show the progress
        assertEquals(View.INVISIBLE, login.findViewById(R.id.textView1).getVisibility());
        assertNotNull(login.findViewById(R.id.layCircleDot).getAnimation());
        // The keypad ignores clicks while the shake runs.
        assertFalse(login.findViewById(R.id.layOne).isClickable());
        assertNull(shadowOf(login).getNextStartedActivity());
        // After 500 ms of looper time the entry is cleared, the keys work again and the first dot
        // is off.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("", ((TextView) login.findViewById(R.id.textView1)).getText().toString());
        assertTrue(login.findViewById(R.id.layOne).isClickable());
        assertFalse(login.findViewById(R.id.buttonCircle1).isEnabled());
        // The next try starts from an empty entry
        keys(login, R.id.layTwo, R.id.layFive, R.id.layEight, R.id.layZero);
        next(login, MainActivity.class);
    }

    @Test
    public void l2SetsAPasscodeAndASecurityQuestionFromSettings() {
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().findViewById(R.id.layPasscodeSetup).performClick();
        // The passcode screen finishes as it opens the question screen.
        PasscodeSetupActivity setup = next(settings.get(), PasscodeSetupActivity.class);
        type(setup, R.id.editTextPasscode, "1234");
        type(setup, R.id.editTextConfirmPasscode, "1234");
        submit(setup);
        assertTrue(setup.isFinishing());
        // Saved only with the question
        assertNull(pref("pref_passcode"));
        SecurityQuestionSetupActivity question = next(setup, SecurityQuestionSetupActivity.class);
        type(question, R.id.editTextQuestion, "First pet?");
        type(question, R.id.editTextAnswer, "Rex");
        submit(question);
        assertTrue(question.isFinishing());
        assertEquals("1234", pref("pref_passcode"));
        assertEquals("First pet?", pref("pref_question"));
        assertEquals("Rex", pref("pref_answer"));
        // Resuming refreshes which passcode rows show.
        settings.pause().resume();
        assertEquals(View.GONE, settings.get().findViewById(R.id.layPasscodeSetup).getVisibility());
        assertEquals(View.VISIBLE, settings.get().findViewById(R.id.layPasscodeChange).getVisibility());
    }

    @Test
    public void aConfirmationThatDiffersIsRefused() {
        Activity setup = Robolectric.buildActivity(PasscodeSetupActivity.class).setup().get();
        setPasscode("1111", "Pet?", "Rex");
        Activity change = Robolectric.buildActivity(PasscodeChangeActivity.class).setup().get();
        // Both screens apply the same check: a mismatch keeps the screen open, starts nothing,
        // shows the error and shakes the confirmation field.
        for (Activity screen : new Activity[]{setup, change}) {
            type(screen, R.id.editTextPasscode, "1234");
            type(screen, R.id.editTextConfirmPasscode, "1243");
            submit(screen);
            assertFalse(screen.isFinishing());
            assertNull(shadowOf(screen).getNextStartedActivity());
            TextView error = screen.findViewById(R.id.textViewPasscodeNotMatch);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals("Passcode does not match", error.getText().toString());
            assertNotNull(screen.findViewById(R.id.editTextConfirmPasscode).getAnimation());
        }
        // Neither screen changed the stored passcode.
        assertEquals("1111", pref("pref_passcode"));
    }

    @Test
    public void l3ChangesThePasscode() {
        setPasscode("1111", "Pet?", "Rex");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layPasscodeChange).performClick();
        PasscodeChangeActivity change = next(settings, PasscodeChangeActivity.class);
        type(change, R.id.editTextPasscode, "5678");
        type(change, R.id.editTextConfirmPasscode, "5678");
        submit(change);
        assertTrue(change.isFinishing());
        assertEquals("5678", pref("pref_passcode"));
        // A new passcode leaves the answer as it was.
        assertEquals("Rex", pref("pref_answer"));
    }

    @Test
    public void l4DisablesThePasscode() {
        setPasscode("1111", "Pet?", "Rex");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.layPasscodeDisable).performClick();
        // Disabling asks for confirmation; the positive button sets all three preferences to ""
        // rather than removing them.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", pref("pref_passcode"));
        assertEquals("", pref("pref_question"));
        assertEquals("", pref("pref_answer"));
        assertEquals("Passcode disabled", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layPasscodeSetup).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.layPasscodeDisable).getVisibility());
    }

    @Test
    public void l5ChangesTheSecurityQuestion() {
        setPasscode("1111", "Pet?", "Rex");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.laySecurityQuestionChange).performClick();
        SecurityQuestionChangeActivity change = next(settings, SecurityQuestionChangeActivity.class);
        // The change screen opens with the current question filled in.
        assertEquals("Pet?", ((EditText) change.findViewById(R.id.editTextQuestion)).getText().toString());
        type(change, R.id.editTextQuestion, "Home town?");
        type(change, R.id.editTextAnswer, "Lyon");
        submit(change);
        assertTrue(change.isFinishing());
        assertEquals("Home town?", pref("pref_question"));
        assertEquals("Lyon", pref("pref_answer"));
        assertEquals("1111", pref("pref_passcode"));
    }

    // Opens the forgot-passcode screen from the passcode screen's menu
    private static SecurityQuestionForgetActivity forgot() {
        setPasscode("2580", "First pet?", "Rex");
        PasscodeLoginActivity login = Robolectric.buildActivity(PasscodeLoginActivity.class).setup().get();
        login.findViewById(R.id.textViewMenu).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Depending on how the popup wraps its content, the ListView is either the content view
        // itself or its first child; item 0 opens the forgot-passcode screen.
        ListView items = menu instanceof ListView ? (ListView) menu : (ListView) ((ViewGroup) menu).getChildAt(0);
        items.performItemClick(null, 0, 0);
        SecurityQuestionForgetActivity forget = next(login, SecurityQuestionForgetActivity.class);
        assertEquals("First pet?", ((EditText) forget.findViewById(R.id.editTextQuestion)).getText().toString());
        return forget;
    }

    @Test
    public void l6TheSecurityAnswerRecoversThePasscode() {
        SecurityQuestionForgetActivity forget = forgot();
        // "REX" matches the stored "Rex", so the answer check ignores case; the dialog shows the
        // passcode and OK closes the screen.
        type(forget, R.id.editTextAnswer, "REX");
        submit(forget);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2580", message(dialog));
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(forget.isFinishing());
    }

    @Test
    public void l6AWrongSecurityAnswerIsRefused() {
        SecurityQuestionForgetActivity forget = forgot();
        type(forget, R.id.editTextAnswer, "Max");
        submit(forget);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Answer does not match. Please try again.", message(dialog));
        // The negative button only dismisses the dialog, leaving the screen open for another try.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(forget.isFinishing());
    }
}
