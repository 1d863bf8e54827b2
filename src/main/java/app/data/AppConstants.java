package app.data;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formats shared by the screens. All three give and read the same date-only text, because a
 * date shown with one is parsed back with another. Background tasks use them too, so every call
 * goes through one lock on the single SimpleDateFormat.
 */
public interface AppConstants {
    DateFormat dateFormat = new DateFormat() {
        private final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);

        @Override
        public synchronized StringBuffer format(Date date, StringBuffer buffer, FieldPosition position) {
            return format.format(date, buffer, position);
        }

        @Override
        public synchronized Date parse(String source, ParsePosition position) {
            return format.parse(source, position);
        }
    };
    DateFormat DATE_FORMAT = dateFormat;
    DateFormat TRANSACTION_DATE_FORMAT = dateFormat;
}
