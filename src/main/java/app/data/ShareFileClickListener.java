/*
 * Sends a generated report to another app through a send intent when a dialog button is clicked.
 * The file goes out as a FileProvider content URI, with a subject and a message that names the app
 * and gives a store link. The stored dialog is then closed.
 */
package app.data;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.jalromex.expensemanager.R;

import java.io.File;

import androidx.core.content.FileProvider;

public final class ShareFileClickListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final File file;
    public final androidx.appcompat.app.AlertDialog dialog;

    public ShareFileClickListener(FragmentActivity context, File file, androidx.appcompat.app.AlertDialog dialog) {
        this.context = context;
        this.file = file;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The MIME type depends only on the file name: a ".pdf" suffix gives PDF, and any other
        // name is sent as Excel.
        intent.setType(file.getName().endsWith(".pdf") ? "application/pdf" : "application/vnd.ms-excel");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.strExpenseRecord));
        // The store link is the store URL string with the package name appended directly after it.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.strFileGeneratedFrom)
                + " " + context.getString(R.string.app_name)
                + "." + "\n\n " + context.getString(R.string.strDownloadLink)
                + " " + context.getString(R.string.strPlayStoreURL) + context.getPackageName());
        context.startActivity(intent);
        // Closes the dialog stored by the constructor once the share intent has been started.
        this.dialog.dismiss();
    }
}
