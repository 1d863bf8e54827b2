/*
 * Holds one date pattern (day, short English month name, four-digit year) that every screen uses
 * both to format dates and to parse them back.
 */
package app.data;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The date format shared by the screens. It gives and reads date-only text, because a date shown
 * on one screen is parsed back on another.
 */
public interface AppConstants {
    DateFormat DATE_FORMAT = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
}
