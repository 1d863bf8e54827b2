/*
 * Supplies the main screen's pages from a fragment list given by the caller and titles them from a
 * fixed table of string resources, both read at the same position.
 */
package com.jalromex.expensemanager.app.backup;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.jalromex.expensemanager.R;

import java.util.Vector;

/**
 * Pages of the main screen, in the order MainActivity adds them: dashboard, transactions, budget,
 * labels and calendar. The tab titles follow the same order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private static final int[] TITLES = {R.string.tab_dashboard, R.string.tab_transactions,
            R.string.tab_budget, R.string.tab_labels, R.string.tab_calendar};

    private final Context context;
    /**
     * Kept by reference, so the page count and pages follow whatever this vector holds.
     */
    private final Vector<Fragment> fragments;

    public MainPagerAdapter(Context context, FragmentManager fragmentManager, Vector<Fragment> fragments) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position indexes TITLES directly, so the list may hold at most five fragments, in title
        // order; a sixth page throws ArrayIndexOutOfBoundsException here.
        return context.getString(TITLES[position]);
    }
}
