// Stand-in for the OK listener of the Dropbox sign-in's security alert: closes the dialog.
package alerts;

import android.content.DialogInterface;

public final class SecurityAlertOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
