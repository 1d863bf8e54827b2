/*
 * Shows the transactions passed in through the fragment's arguments under "TRANSACTION_DATA", and
 * draws each row with an anonymous BaseAdapter and a view holder. onCreateView loads the list,
 * reads the currency symbol preference, creates a database helper, attaches the adapter and the
 * click and long-click listeners, and shows or hides an empty-state layout. The list, dbHelper,
 * adapter and emptyLayout are public so that other classes, such as DeleteReceiptListener, can
 * change the list and refresh the screen afterwards.
 */
package app.budget.summary;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.datalist.TransactionDataList;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ExpenseDatabase;
import app.budget.FragmentItemClickListener;
import app.budget.FragmentItemLongClickListener;

/**
 * Fragment listing the transactions of the selected calendar dates
 */

public class CalendarTransactionsFragment extends Fragment implements AppConstants {

    /**
     * Starts empty so the adapter reports zero rows when no arguments arrive. onCreateView
     * replaces it with the parceled list, and DeleteReceiptListener removes entries from it in
     * place.
     */
    public ArrayList<TransactionDataList> transactions = new ArrayList<>();

    public LinearLayout emptyLayout;

    public ExpenseDatabase dbHelper;
    /**
     * Holds this default until onCreateView reads the preference, which also falls back to "$".
     */
    public String currencySymbol = "$";
    public static final int ZERO_VALUE = 0;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With no container the method returns before anything below runs, so no view is built and
        // emptyLayout and dbHelper are not set.
        if (container == null)
            return null;

        View rootView = inflater.inflate(R.layout.fragment_calendar_transactions_list,
                container, false);
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.containsKey("TRANSACTION_DATA")) {
            // Replaces the default list only when the key is present, so the list otherwise stays
            // empty.
            transactions = bundle.getParcelableArrayList("TRANSACTION_DATA");
        }
        ListView listView = rootView.findViewById(R.id.listView1);
        ProgressBar progressBar = rootView.findViewById(R.id.progressBar1);
        // The rows already come with the arguments rather than being loaded here, so the progress
        // bar is hidden at once.
        progressBar.setVisibility(View.GONE) ;
        emptyLayout = rootView.findViewById(R.id.layNoTransactionsFound);
        ImageView imgNotFound = rootView.findViewById(R.id.imageViewNoTransactionsFound);
        imgNotFound.setColorFilter(ContextCompat.getColor(requireActivity(),R.color.textColorGrey));

        // DeleteReceiptListener uses this helper to remove rows from the database.
        dbHelper = new ExpenseDatabase(requireActivity());
        currencySymbol = AppUtils.getStringPref(requireActivity(), "pref_currency_symbol", "$");

        // The adapter field is created when the fragment is constructed, so it already exists at
        // this point.
        listView.setAdapter(adapter);
        // item click listener
        listView.setOnItemClickListener(new FragmentItemClickListener(1, this));
        // item LongClick Listener
        listView.setOnItemLongClickListener(new FragmentItemLongClickListener(1, this));
        // The empty state is only decided here on creation; after a deletion,
        // DeleteReceiptListener shows it again when the list becomes empty.
        if (transactions.size() == 0)
            emptyLayout.setVisibility(View.VISIBLE);
        else
            emptyLayout.setVisibility(View.GONE);

        // return root view
        return rootView;
    }

    /**
     * Adapter for the transaction list
     */

    public final BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return transactions.size();
        }

        // Returns null for every row and getItemId returns 0, so the item and id that the list
        // hands to its listeners carry no row data; only the position identifies a transaction.
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            TransactionViewHolder holder;
            View view;
            // A new row inflates the layout and caches its child views in a holder stored as the
            // view's tag. A recycled row takes the holder back from the tag, so every field below
            // is set again on each call to avoid showing an earlier row's values.
            if (convertView == null) {
                holder = new TransactionViewHolder();
                LayoutInflater inflater = LayoutInflater.from(requireActivity());
                view = inflater.inflate(
                        R.layout.fragment_transactions_list_list_items, parent, false);

                holder.descriptionView = view.findViewById(R.id.textViewDescription);
                holder.amountView = view.findViewById(R.id.textViewAmount);
                holder.categoryView = view.findViewById(R.id.textViewCategory);
                holder.iconCircle = view.findViewById(R.id.imageViewCircle);
                holder.categoryIcon = view.findViewById(R.id.imageViewCatIcon);
                holder.tagView = view.findViewById(R.id.viewTag);
                holder.labelView = view.findViewById(R.id.textViewLabel);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (TransactionViewHolder) view.getTag();
            }

            // The tag strip is hidden on every row, even though its colour is set further down.
            holder.tagView.setVisibility(View.GONE);
            holder.descriptionView.setText(transactions.get(position).getDescription());
            // The amount is kept as text and parsed into a double before formatting; for example,
            // "12.5" becomes the symbol followed by formatAmount(12.5). Text that is not numeric
            // makes parseDouble throw NumberFormatException.
            holder.amountView.setText(currencySymbol.concat(AppUtils.formatAmount(
                    Double.parseDouble(transactions.get(position).getAmount()))));
            holder.categoryView.setText(transactions.get(position).getCategoryName());
            // LabelView
            if (!transactions.get(position).getLabel().equals("") &&
                    !transactions.get(position).getLabel().equals(getString(R.string.strNoLabel))) {
                holder.labelView.getBackground().setColorFilter(transactions.get(position).getLabelColor(),
                        PorterDuff.Mode.SRC_ATOP);
                holder.labelView.setText(transactions.get(position).getLabel());
                holder.labelView.setVisibility(View.VISIBLE);
            } else {
                // Hiding the label here matters for recycled rows, which may still show an earlier
                // label.
                holder.labelView.setVisibility(View.GONE);
            }
            holder.iconCircle.setColorFilter(transactions.get(position).getCategoryColor());
            holder.categoryIcon.setImageResource(AppUtils.getDrawableId(requireActivity(),
                    transactions.get(position).getCategoryIconName()));
            holder.categoryIcon.setColorFilter(ContextCompat.getColor(requireActivity(), android.R.color.white));

            // A type of 0 is drawn in the expense colour; any other value uses the income colour.
            if (transactions.get(position).getTransactionType() == 0) {
                holder.tagView.setBackgroundColor(
                        ContextCompat.getColor(requireActivity(), R.color.colorExpense));
                holder.amountView.setTextColor(
                        ContextCompat.getColor(requireActivity(), R.color.colorExpense));
            } else {
                holder.tagView.setBackgroundColor(
                        ContextCompat.getColor(requireActivity(), R.color.colorIncome));
                holder.amountView.setTextColor(
                        ContextCompat.getColor(requireActivity(), R.color.colorIncome));
            }
            return view;
        }

        // Caches the child views of one row so that recycled rows skip repeated findViewById
        // lookups.
        public final class TransactionViewHolder {
            public TextView descriptionView;
            public TextView amountView;
            public TextView categoryView;
            public TextView labelView;
            public ImageView iconCircle;
            public ImageView categoryIcon;
            public View tagView;
        }

    };
}
