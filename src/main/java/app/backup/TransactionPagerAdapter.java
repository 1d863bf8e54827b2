/*
 * Builds the three-tab pager for a calendar day from a vector of fragments that the caller
 * supplies. The constructor hands every fragment the same arguments before the pager asks for any
 * page. A fragment's place in the vector decides both its page and its title, which TITLES gives
 * by position: transactions, categories, labels. The vector is held, not copied, so getCount
 * follows the caller's vector.
 */
package app.backup;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.TransactionDataList;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Pages of the selected calendar day: transactions, categories and labels. Every page gets the
 * day's transactions (TRANSACTION_DATA) and the day as a range (SELECTED_DATES) as arguments. A
 * state adapter is used because each tapped day brings three new fragments to the same fragment
 * manager, and the pages of the day before must not come back.
 */
public class TransactionPagerAdapter extends FragmentStatePagerAdapter {
    private static final int[] TITLES = {R.string.tab_day_transactions, R.string.tab_day_categories,
            R.string.tab_day_labels};

    private final Context context;
    private final Vector<Fragment> fragments;

    public TransactionPagerAdapter(Context context, FragmentManager fragmentManager, Vector<Fragment> fragments,
                                   ArrayList<TransactionDataList> transactions, long[] selectedDates) {
        super(fragmentManager);
        this.context = context;
        this.fragments = fragments;
        // Arguments are set here, before the pager attaches any of the fragments. The fragment
        // library refuses setArguments on a fragment whose state is already saved.
        for (Fragment fragment : fragments) {
            Bundle bundle = new Bundle();
            // Every fragment gets its own Bundle, but all of them get the same list and array
            // objects.
            bundle.putParcelableArrayList("TRANSACTION_DATA", transactions);
            bundle.putLongArray("SELECTED_DATES", selectedDates);
            fragment.setArguments(bundle);
        }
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
        return context.getString(TITLES[position]);
    }
}
