/*
 * Serves as one callback object for several MainActivity and ExpenseRecorder listener interfaces,
 * and picks its behaviour from the kind and target it was built with. refresh rereads the currency
 * symbol preference onto the target fragment, with "$" as the default, and starts that fragment's
 * load task. apply walks a cursor and reports each row to the target as an ExpenseRecorder. The
 * target's type must match the call made on this object, or the cast throws ClassCastException.
 */
package app.budget;

import android.database.Cursor;

import com.jalromex.expensemanager.MainActivity;

import app.data.AppUtils;
import events.DroppedMessage;
import recorder.ExpenseRecorder;

public final class BudgetRefreshListener implements MainActivity.RefreshListener, MainActivity.ThemeListener, ExpenseRecorder.RecordListener {

	/**
	 * Kind 0 means target is a BudgetSummaryFragment, and any other kind casts it to
	 * DashboardFragment. apply casts the same target to ExpenseRecorder instead.
	 */
	public final int kind;
	public final Object target;
	
	public BudgetRefreshListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	// Records every row (id, text) of the cursor as dropped for being too old
	@Override
	public final Object apply(Object cursor) {
		ExpenseRecorder thisObj = (ExpenseRecorder)target;
        Cursor _cursor = (Cursor)cursor;
        
        DroppedMessage.MessageType messageType = DroppedMessage.MessageType.MESSAGE_TOO_OLD;
        
        // Reading starts from the cursor's current position, so a fresh cursor is read in full and
        // an empty one records nothing. Column 0 is the id and column 1 the text.
        while (_cursor.moveToNext()) {
            int idx = 0;
            int id2 = _cursor.getInt(idx);
            ++idx;
            String m = _cursor.getString(idx);
            
            thisObj.recordDroppedMessage(id2, messageType, m);
            
        }
        // Nothing is returned. The cursor is left at its end and is not closed here.
        return null;
	}

	@Override
	public final void refresh() {
		switch (kind) {
			case 0: {
				BudgetSummaryFragment fragment = (BudgetSummaryFragment)target;
				fragment.currencySymbol = AppUtils.getStringPref(fragment.requireActivity(), "pref_currency_symbol", "$");
		        // The task is an inner class of the fragment, so it is created through that
		        // fragment instance.
		        fragment.new LoadDataTask().execute();
				return;
			}
			
			default: {
				DashboardFragment dashboard = (DashboardFragment)target;
		        dashboard.currencySymbol = AppUtils.getStringPref(dashboard.requireActivity(), "pref_currency_symbol", "$");
		        dashboard.new LoadTransactionsTask().execute(new Integer[0]);
				return;
			}
		}
	}

}
