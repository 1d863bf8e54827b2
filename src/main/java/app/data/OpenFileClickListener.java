/*
 * Opens a generated report file in an outside viewer app when a dialog button is clicked. The
 * isPdf flag picks the PDF or the Excel MIME type. Both branches turn the file into a FileProvider
 * content URI and start a view intent that may read it. If no app can handle it, the user is told,
 * and then the stored dialog is closed.
 */
package app.data;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalromex.expensemanager.R;

import java.io.File;

import androidx.core.content.FileProvider;

public final class OpenFileClickListener implements DialogInterface.OnClickListener {
    public final boolean isPdf;
    public final File file;
    public final Context context;
    /**
     * This stored dialog is the one dismissed at the end of onClick, not the DialogInterface
     * passed to onClick.
     */
    public final androidx.appcompat.app.AlertDialog dialog;

    public OpenFileClickListener(boolean isPdf, File file, FragmentActivity context, androidx.appcompat.app.AlertDialog dialog) {
        this.isPdf = isPdf;
        this.file = file;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (isPdf) {
            // The authority is the package name plus ".provider", so it must match a FileProvider
            // the app declares with that authority.
            Uri uri = FileProvider.getUriForFile(context, this.context.getPackageName() + ".provider", file);
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.setDataAndType(uri, "application/pdf");
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            // Granting read permission on the URI lets the viewer open a file it could not reach
            // by path.
            pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(pdfIntent);
            } catch (ActivityNotFoundException e) {
                // A missing PDF viewer shows a notice dialog, while the Excel branch below shows a
                // short toast instead.
                AppUtils.showNotice(context, context.getString(R.string.strCantReadPDFFile));
            }
        } else {
            Uri uri = FileProvider.getUriForFile(context, this.context.getPackageName() + ".provider", file);
            Intent excelIntent = new Intent(Intent.ACTION_VIEW);
            excelIntent.setDataAndType(uri, "application/vnd.ms-excel");
            excelIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            excelIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            excelIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                context.startActivity(excelIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, context.getString(R.string.strNoApplicationAvailableToViewExcel), Toast.LENGTH_SHORT).show();
            }
        }
        // This runs after either branch, including when no viewer app was found.
        this.dialog.dismiss();
    }
}
