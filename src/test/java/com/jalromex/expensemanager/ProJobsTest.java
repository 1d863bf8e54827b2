/*
 * Robolectric tests of the paid upgrade, the ads and the outbound links that MainActivity and
 * SettingsActivity launch. The helpers build a MainActivity and drain the main looper, tap a
 * drawer or settings row and return the intent it started, and read or press the latest dialog. A
 * handmade BillingResult lets a test call the billing listener directly with any response code.
 * Pro status is judged by the stored "pref_pro_app_purchased" value together with the visibility
 * of the upgrade views. The AppOpenManager is found by scanning the application's registered
 * lifecycle callbacks.
 */
package com.jalromex.expensemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.jalromex.expensemanager.utils.AppOpenManager;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.data.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class ProJobsTest {
    /**
     * Robolectric gives each test a fresh application, so preferences written here do not leak
     * into the next test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final String pkg = app.getPackageName();

    /**
     * Reads the message text of the newest dialog. It throws NullPointerException if that dialog
     * has no android.R.id.message view, as with the custom upgrade sheet.
     */
    private static String alert() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Takes a DialogInterface button constant such as BUTTON_POSITIVE, NEGATIVE or NEUTRAL, and
     * requires the newest dialog to be an AndroidX AlertDialog.
     */
    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted, such as the dismissal, preference writes and started
        // activities, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() takes the activity through create, start and resume. The idle then runs whatever it
     * posted while starting, so dialogs and preferences are in place on return.
     */
    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens the drawer and taps one of its rows; returns the activity it starts, if any. */
    private static Intent drawerRow(MainActivity main, int row) {
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(row).performClick();
        // Consumes the recorded intent, so a second call returns the next one, or null if nothing
        // else was started.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Settings rows are plain views on the screen, so no drawer has to be opened first.
     */
    private static Intent settingsRow(SettingsActivity settings, int row) {
        settings.findViewById(row).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    /**
     * Builds a result with no billing connection, so handlePurchases can be fed codes such as 0, 1
     * or 7 below.
     */
    private static BillingResult result(int code) {
        BillingResult result = new BillingResult();
        result.a = code;
        return result;
    }

    /**
     * Not Pro means the preference is missing or empty and both upgrade views are VISIBLE. Pro
     * means the preference is "true" and both views are GONE.
     */
    private void assertPro(MainActivity main, boolean pro) {
        assertEquals(pro ? "true" : "", AppUtils.getStringPref(app, "pref_pro_app_purchased", ""));
        assertEquals(pro ? View.GONE : View.VISIBLE, main.upgradeLayout.getVisibility());
        assertEquals(pro ? View.GONE : View.VISIBLE, main.upgradeView.getVisibility());
    }

    @Test
    public void o1UpgradeFindsNoStoreAndTheAppStaysUnpaid() {
        MainActivity main = main();
        drawerRow(main, R.id.layUpgradeToPro);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // Nothing answers the purchase request here, so the flow closes the sheet and shows the
        // parse-failure alert. The billing client has still been created.
        upgrade.findViewById(R.id.buttonUpgrade).performClick();
        assertFalse(upgrade.isShowing());
        assertEquals(app.getString(R.string.strFailedToParsePurchaseData), alert());
        assertNotNull(main.billingClient);
        assertPro(main, false);
    }

    @Test
    public void o2ACompletedPurchaseMakesTheAppProAndACancelDoesNot() throws Exception {
        MainActivity main = main();
        // Code 1 with no purchase list is reported as a cancellation.
        main.billingListener.handlePurchases(result(1), null);
        assertEquals(app.getString(R.string.strPurchaseCancelled), alert());
        assertPro(main, false);
        // A purchase whose JSON purchaseState is 4 is accepted by the listener but does not unlock
        // Pro.
        List<Purchase> pending = Collections.singletonList(new Purchase("{\"purchaseState\":4}", ""));
        main.billingListener.handlePurchases(result(0), pending);
        assertPro(main, false);
        // The upgrade flow is started again before the completed purchase is delivered.
        drawerRow(main, R.id.layUpgradeToPro);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonUpgrade).performClick();
        // An unacknowledged purchase with state 0 and a token is what turns the app Pro.
        List<Purchase> bought = Collections.singletonList(
                new Purchase("{\"purchaseState\":0,\"acknowledged\":false,\"purchaseToken\":\"t1\"}", ""));
        main.billingListener.handlePurchases(result(0), bought);
        assertEquals(app.getString(R.string.strPurchaseSuccessful), alert());
        assertPro(main, true);
        // The banner is hidden as part of becoming Pro.
        assertEquals(View.GONE, main.adView.getVisibility());
    }

    @Test
    public void o3AnOwnedPurchaseIsRestoredAndStaysOnTheNextStart() {
        MainActivity main = main();
        // Code 7 with a null list counts as an already-owned purchase and unlocks Pro just as a
        // new purchase does.
        main.billingListener.handlePurchases(result(7), null);
        assertEquals(app.getString(R.string.strPurchaseRestored), alert());
        assertPro(main, true);
        // A new start reads the stored flag, so it is Pro at once and never creates a banner view.
        MainActivity next = main();
        assertPro(next, true);
        assertNull(next.adView);
    }

    @Test
    public void o4TheBannerIsRequestedButNeverShows() {
        MainActivity main = main();
        // The banner view exists but stays GONE, because no ad ever loads in this environment.
        assertNotNull(main.adView);
        assertEquals(View.GONE, main.adView.getVisibility());
        TransactionAddActivity add = Robolectric.buildActivity(TransactionAddActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, add.findViewById(R.id.adView).getVisibility());
    }

    private AppOpenManager appOpenManager() {
        AppOpenManager manager = null;
        // Reads the application's private callback list by reflection. It returns the last
        // AppOpenManager found, or null if none is registered.
        for (Object callback : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks"))
            if (callback instanceof AppOpenManager) manager = (AppOpenManager) callback;
        return manager;
    }

    @Test
    public void o5TheAppOpenAdNeverLoadsSoNothingShows() {
        AppOpenManager manager = appOpenManager();
        MainActivity main = main();
        // The manager tracks the resumed activity through its lifecycle callbacks.
        assertEquals(main, manager.currentActivity);
        manager.onStart();
        // Two starts with no ad loaded show nothing, store no show time and launch no activity.
        manager.onStart();
        assertNull(manager.appOpenAd);
        assertFalse(app.getSharedPreferences("sharedpreferences", 0).contains("pref_ads_open_time"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void o5AnAppOpenAdIsShownOnceAndThenLetGo() {
        AppOpenManager manager = appOpenManager();
        MainActivity main = main();
        // A one-element array lets the anonymous ad class change the counter from inside show().
        int[] shows = {0};
        // As if a load had succeeded
        manager.appOpenAd = new AppOpenAd() {
            @Override
            public void show(Activity activity) {
                shows[0]++;
            }
        };
        // The count must end at 1 across both starts.
        manager.onStart();
        // The 150 s window has passed
        AppUtils.putLongPref(main, "pref_ads_open_time", System.currentTimeMillis() - 150001L);
        // Once the time window is back-dated, timing cannot block a second show, so the cleared
        // appOpenAd is what stops the same ad from showing twice.
        manager.onStart();
        assertEquals(1, shows[0]);
        assertNull(manager.appOpenAd);
    }

    @Test
    public void p1TheRatePromptComesOnEveryFourthStartWithLaterRateAndNever() {
        // With the count at 2, this start raises it to 3 and shows no prompt. The next start
        // reaches 4 and prompts.
        AppUtils.putIntPref(2, app, "pref_rate_app_count");
        main();
        assertEquals(3, AppUtils.getIntPref(0, app, "pref_rate_app_count"));
        Dialog before = ShadowDialog.getLatestDialog();
        main();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt != before && prompt.isShowing());
        assertEquals(app.getString(R.string.strDialogRateAppDescription), alert());
        // The count is set to a nonzero value first, so the reset to 0 is shown to come from the
        // Later button.
        AppUtils.putIntPref(2, app, "pref_rate_app_count");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prompt.isShowing());
        assertEquals(0, AppUtils.getIntPref(-1, app, "pref_rate_app_count"));
        // LATER is also the default here, so this only proves that no other answer was stored.
        assertEquals("LATER", AppUtils.getStringPref(app, "pref_rate_app", "LATER"));

        // A count of 3 makes this start the fourth one, so the prompt appears again.
        AppUtils.putIntPref(3, app, "pref_rate_app_count");
        MainActivity main = main();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("RATED", AppUtils.getStringPref(app, "pref_rate_app", ""));
        // Rate opens the store listing for this package.
        assertEquals(Uri.parse("market://details?id=" + pkg), shadowOf(main).getNextStartedActivity().getData());

        // The stored answer is set back to LATER so that the next fourth start prompts once more.
        AppUtils.putStringPref(app, "pref_rate_app", "LATER");
        AppUtils.putIntPref(3, app, "pref_rate_app_count");
        main();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("NEVER", AppUtils.getStringPref(app, "pref_rate_app", ""));
        // With NEVER stored, a start that would otherwise be the fourth shows no new dialog.
        AppUtils.putIntPref(3, app, "pref_rate_app_count");
        Dialog last = ShadowDialog.getLatestDialog();
        main();
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void p2RateOpensTheStoreListingFromTheDrawerAndSettings() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The drawer row and the settings row must launch the same store intent.
        for (Intent rate : new Intent[]{drawerRow(main(), R.id.layRateApp), settingsRow(settings, R.id.layRateApp)}) {
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals(Uri.parse("market://details?id=" + pkg), rate.getData());
        }
    }

    @Test
    public void p3ShareSendsThePlayLinkThroughAChooser() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (Intent chooser : new Intent[]{drawerRow(main(), R.id.layShareApp), settingsRow(settings, R.id.layShareApp)}) {
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // Both entry points wrap the share in a chooser titled "Share Via".
            assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("text/plain", share.getType());
            assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
            // Only the end of the text is checked: it must finish with the store web link for this
            // package.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=" + pkg));
        }
    }

    @Test
    public void p4EmailWritesToSupport() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The drawer's Email Us row and the settings Feedback row must build the same mail intent.
        for (Intent mail : new Intent[]{drawerRow(main(), R.id.layEmailUs), settingsRow(settings, R.id.layFeedback)}) {
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals(Uri.parse("mailto:"), mail.getData());
            assertEquals(app.getString(R.string.strSupportEmailID), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            assertEquals("Mail to " + app.getString(R.string.app_name) + " (" + pkg + ")", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
    }

    @Test
    public void p5MoreAppsSearchesTheDevelopersApps() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (Intent more : new Intent[]{drawerRow(main(), R.id.layMoreApps), settingsRow(settings, R.id.layMoreApps)}) {
            // More Apps searches the store by the publisher account string resource.
            assertEquals(Uri.parse("market://search?q=pub:" + app.getString(R.string.strDeveloperPublisherAccount)), more.getData());
        }
    }
}
