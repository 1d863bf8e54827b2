package app.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats shared by the screens. All three give and read the same date-only text, because a
 * date shown with one is parsed back with another.
 */
public interface AppConstants {
    DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    DateFormat DATE_FORMAT = dateFormat;
    DateFormat TRANSACTION_DATE_FORMAT = dateFormat;
}
