/*
 * Cancels whichever dialog the button belongs to, whatever button index it gets.
 */
package app.listeners;

import android.content.DialogInterface;

public final class DialogCancelListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    dialogInterface.cancel();
  }
}
