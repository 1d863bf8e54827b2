package app.listeners;

import androidx.viewpager.widget.ViewPager;

import com.jalromex.expensemanager.MainActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A {@link ViewPager.OnPageChangeListener} that switches the FAB's visibility depending on whether
 * page 4 or another page is selected.
 */
public final class ViewPagerFabListener implements ViewPager.OnPageChangeListener {

    public final MainActivity activity;
    public final FloatingActionButton fab;

    public ViewPagerFabListener(MainActivity activity, FloatingActionButton fab) {
        this.activity = activity;
        this.fab = fab;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // no-op
    }

    /**
     * Depending on the selected page the FAB is shown or hidden, and the
     * first-launch flag is cleared.
     */
    @Override
    public void onPageSelected(int position) {
        // Index 4 is the only page that gets fab.hide(). Every other page gets fab.show().
        if (position == 4) {
            fab.hide();
        } else {
            fab.show();
        }
        // This runs on any page selection, so the first-launch flag is cleared after the first
        // page change, whatever page is chosen.
        if (activity.isFirstLaunch) {
            activity.isFirstLaunch = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // no-op
    }
}
