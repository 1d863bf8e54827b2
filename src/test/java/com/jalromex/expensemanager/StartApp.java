/*
 * Launches the app's launcher activity inside Robolectric and prints what its first real screen
 * shows. start() resolves the package's launch intent, and open() builds and sets up an activity
 * and drains the main looper. If the launcher starts another activity, that one is opened in its
 * place, and only that one hop is followed. The output is the class and title, then the tabs with
 * the current page's texts, or every visible text in the window when there are no tabs.
 */
package com.jalromex.expensemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the program in its host: starts the launcher activity as the launcher icon does, follows
 * it to the screen it opens and prints what that screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Background loads run at once, their results are posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The same launch intent the launcher icon would fire, taken from the package manager for
        // this app's package.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = open(launch);
        // Null when the launcher started nothing, in which case the launcher itself is printed.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity screen = next == null ? launcher : open(next);

        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.println("Title: " + screen.getTitle());
        TabLayout tabs = screen.findViewById(R.id.tabLayout);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Screens without both a tab strip and a pager fall back to printing the whole window.
        if (tabs == null || pager == null) {
            print(screen.getWindow().getDecorView());
            return;
        }
        for (int i = 0; i < tabs.getTabCount(); i++)
            System.out.println("Tab " + i + ": " + tabs.getTabAt(i).getText() + (i == pager.getCurrentItem() ? "  (shown)" : ""));
        print(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the intent's component name; asSubclass fails if it is not
        // an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Draining posted work lets results from inline background loads reach the views before
        // anything is printed.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    // Prints the visible texts in view order
    private static void print(View view) {
        // A view that is gone or invisible is skipped together with all its children.
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
