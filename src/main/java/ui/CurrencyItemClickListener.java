/*
 * Handles a tap in the currency list. It reads the tapped entry from the activity's currencies
 * list, writes its row text and symbol back into the activity's fields, and redraws the list so
 * the tick follows the tap.
 */
package ui;

import android.view.View;
import android.widget.AdapterView;

import com.jalromex.expensemanager.datalist.CurrencyDataList;
import com.jalromex.expensemanager.settings.CurrencyChangeActivity;

/**
 * Selects the tapped currency: the list ticks the row equal to originalSymbolText, and leaving
 * the screen with it different from selectedSymbolText asks to save or discard.
 */
public final class CurrencyItemClickListener implements AdapterView.OnItemClickListener {
    public final CurrencyChangeActivity activity;

    public CurrencyItemClickListener(CurrencyChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's currencies list directly, so the adapter must show
        // that same list in the same order, with no extra rows in front.
        CurrencyDataList currency = activity.currencies.get(position);
        // Same text as the list rows, so the tick moves to the tapped row.
        activity.originalSymbolText = currency.getName() + " - " + currency.getCountryName() + " - " + currency.getSymbol();
        activity.currencySymbol = currency.getSymbol();
        // Redraws every row, so the tick leaves the old row as well as appearing on the new one.
        activity.adapter.notifyDataSetChanged();
    }
}
