/*
 * Filters text typed into a numeric field so it stays an unsigned decimal with at most two digits
 * after the point. DigitsKeyListener first strips disallowed characters. The result is then
 * rejected when the point, whether before or inside the insertion, would be followed by more than
 * maxDecimals digits.
 */
package app.data;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

public final class TwoDecimalsKeyListener extends DigitsKeyListener {
    public final int maxDecimals = 2;

    public TwoDecimalsKeyListener() {
        // false bars a sign; true allows a decimal point.
        super(false,true);
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                               int dend) {
        // A null result means the input passed unchanged; otherwise the filtered text replaces the
        // source range.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int length = end - start;
        if (length == 0) {
            return source;
        }

        int destDecimalIndex = 0;
        boolean hasDecimalsInDest = false;

        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                hasDecimalsInDest=true;
                destDecimalIndex = i;
                break;
            }
        }
        // Example: with dest "4.5" and the cursor at the end, "6" is accepted (1+1 digits), then
        // "7" is rejected (1+2).
        if (hasDecimalsInDest) {
            destDecimalIndex++;
            // the selected characters being replaced are not counted
            int destinationDecimalLength = dest.length() - destDecimalIndex - (dend - dstart);

            // every inserted character lands behind the existing decimal point
            if(length + destinationDecimalLength > maxDecimals)
                return "";
        } else {
            int sourceDecimalIndex = -1;
            boolean hasDecimalsInSource = false;
            for (int i = start; i < end; i++) {
                if (source.charAt(i) == '.') {
                    hasDecimalsInSource = true;
                    sourceDecimalIndex = i;
                    break;
                }
            }
            if (hasDecimalsInSource) {
                // Example: typing ".345" after "12" leaves 3 digits after the point, over the
                // limit, so the insertion becomes empty.
                int afterInSource = end - (sourceDecimalIndex + 1);
                int afterInDest = dest.length() - dend;
                if (afterInSource + afterInDest > maxDecimals) {
                    return "";
                }
            }
        }

        return new SpannableStringBuilder(source, start, end);
    }
}
