/*
 * Parses a TextView's text as a decimal int. Text that is not a plain int throws
 * NumberFormatException.
 */
package support;

import android.widget.TextView;

/**
 * Reads the id a TextView holds as its text.
 */
public final class IntTextReader {
    public static int readInt(TextView textView) {
        return Integer.parseInt(textView.getText().toString());
    }
}
