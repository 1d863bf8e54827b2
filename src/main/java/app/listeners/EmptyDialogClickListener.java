/*
 * Does nothing on click for any kind: kind is stored, but both branches of the switch simply
 * return.
 */
package app.listeners;

import android.content.DialogInterface;

import com.jalromex.expensemanager.CategoryAddNewActivity;
import com.jalromex.expensemanager.LabelsActivity.LabelAdapter;

public final class EmptyDialogClickListener
  implements DialogInterface.OnClickListener
{
  /**
   * Only tells callers apart; no value changes what a click does.
   */
  public final int kind;
  
  public EmptyDialogClickListener(int kind)
  {
    this.kind = kind;
  }
  
  // The button only closes the dialog
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    switch (kind)
    {
    case 0: 
      {
        return;
      }
    default: 
      {
        return;
      }
    }
  }
}
