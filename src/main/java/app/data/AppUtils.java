package app.data;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.jalromex.expensemanager.MainActivity;
import com.jalromex.expensemanager.R;
import com.jalromex.expensemanager.widget.MyWidgetProvider;

import app.dialogs.DialogButtonListener;
import app.listeners.DialogDismissListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class AppUtils implements AppConstants {
    //array for date range from and to
    public static long[] dateRange;

    //method to show an alert dialog with an OK button
    public static void showAlert(Context context, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.ok, new DialogDismissListener(2));
        builder.create().show();
    }

    //method to show notice dialog
    public static void showNotice(Context context, String message) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.ok, new DialogButtonListener(1));
        builder.show();
    }

    //method to make sure a default account exists and refresh the widgets
    public static void refreshWidgets(Context context) {
        //check if default account exists
        String defaultAccountName = getStringPref(context, "pref_default_account_name", context.getString(R.string.strWallet));
        ExpenseDatabase db = new ExpenseDatabase(context);
        // When the saved default account no longer exists, the first account in the table becomes
        // the default. The app is then restarted, which requires context to be an Activity on this
        // path. The method still goes on to register widgets afterwards.
        if (db.getAccountIdByName(defaultAccountName) == -1) {
            Cursor cursor = db.getAllAccounts();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    //set the default account
                    putStringPref(context, "pref_default_account_name",
                             cursor.getString(cursor.getColumnIndexOrThrow("Account_Name")));
                    //restart the app
                    context.startActivity(new Intent(context, MainActivity.class));
                    ((Activity) context).finish();
                }
                cursor.close();
            }
        }
        db.close();
        //collect the widgets already stored
        ArrayList<String> widgetIds = new ArrayList();
        // The stored ids are kept as strings, so the appWidgetIds below are compared through
        // String.valueOf.
        ExpenseDatabase db1 = new ExpenseDatabase(context);
        SQLiteDatabase db2 = db1.getReadableDatabase();
        Cursor cursor = db2.rawQuery("select * from Widget_Table", null);
        //get all widgets from database
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    widgetIds.add(cursor.getString(cursor.getColumnIndexOrThrow("Widget_Widget_Id")));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        //check if any widgets are added
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context, MyWidgetProvider.class));
        //insert each new widget into the database with the default account
        for (int appWidgetId: appWidgetIds) {
            // Only widgets missing from Widget_Table are inserted. Existing rows keep their
            // account.
            if (!widgetIds.contains(String.valueOf(appWidgetId))) {
                // Reads the preference again, so a default reset above is picked up: apply()
                // updates the in-memory preferences at once.
                db1.insertWidget(appWidgetId, 3,
                        db1.getAccountIdByName(getStringPref(context, "pref_default_account_name", context.getString(R.string.strWallet))));
            }
        }
        //update the widget list
        if (appWidgetIds.length > 0) {
            new MyWidgetProvider().onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    //method to pick a colour from the palette based on the string's hash
    public static int pickColor(String text) {
        ColorGenerator colorPalette = ColorGenerator.MATERIAL;
        // The same text always maps to the same palette entry, because hashCode depends only on the
        // string. The palette must be non-empty.
        int colorNo = Math.abs(text.hashCode());
        List<Integer> colors = colorPalette.colors;
        return colors.get(colorNo % colors.size());
    }

    //method to create directory and media file for taking photo
    public static File createMediaFile(Context context) {

        //generate the file
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss_SSS", Locale.ENGLISH)
                .format(new Date());
        String imageFileName = "MEDIA_" + timeStamp + ".jpg";
        String filepath = androidx.core.content.ContextCompat.getExternalFilesDirs(context, null)[0].getAbsolutePath();
        File imageFile = new File(filepath);
        //if directory doesn't exist, create it
        if (!imageFile.exists()) {
            filepath = androidx.core.content.ContextCompat.getExternalFilesDirs(context, null)[0].getAbsolutePath();
            boolean isDirectoryCreated = new File(filepath).mkdirs();
            //for debug purpose
            Log.d("DIR", String.valueOf(isDirectoryCreated));
        }
        // Only the path is built here. The image file itself is not created.
        filepath = androidx.core.content.ContextCompat.getExternalFilesDirs(context, null)[0].getAbsolutePath() + File.separator + imageFileName;
        imageFile = new File(filepath);
        return imageFile;
    }

    //method to get the range for period of dates selected
    public static long[] getPeriodRange(Context context, int filterNumber) {
        long[] dateRange = new long[2];
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        //Today
        if (filterNumber == 0) {
            // Start and end are the same midnight.
            dateRange[1] = calendar.getTimeInMillis();
            dateRange[0] = calendar.getTimeInMillis();
        } else {
            //This week
            if (filterNumber == 1) {
                //convert current date into Calendar date
                Calendar calendar0 = Calendar.getInstance();
                calendar0.set(calendar0.get(Calendar.YEAR), calendar0.get(Calendar.MONTH),
                        calendar0.get(Calendar.DATE), 0, 0, 0);
                calendar0.set(Calendar.MILLISECOND, 0);
                // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. For Wednesday (4), adding 7 -
                // 4 + 1 = 4 days lands on Sunday, and the range then runs Monday to Sunday.
                int day = calendar0.get(Calendar.DAY_OF_WEEK);
                //consider the first day of the week to be monday, so move forward to sunday
                if (day != Calendar.SUNDAY) {
                    calendar0.add(Calendar.DATE, 7 - day + 1);
                }
                //get endtime now
                dateRange[1] = calendar0.getTimeInMillis();
                //get start time now and range starting backward to 6 days prior for this week
                calendar0.add(Calendar.DAY_OF_MONTH, -6);
                dateRange[0] = calendar0.getTimeInMillis();
            } else {
                //This bi-monthly (two halves of a month)
                if (filterNumber == 2) {
                    dateRange = new long[2];
                    //convert current date into Calendar date
                    Calendar calendar0 = Calendar.getInstance();
                    calendar0.set(calendar0.get(Calendar.YEAR),
                            calendar0.get(Calendar.MONTH), 1, 0, 0, 0);
                    calendar0.set(Calendar.MILLISECOND, 0);
                    //get total days for this currentMonth
                    int numberOfDaysInMonth = calendar0.getActualMaximum(Calendar.DATE);
                    //start date is always 1st date of every month
                    dateRange[0] = calendar0.getTimeInMillis();
                    // dayPeriod1 is the day offset from the 1st to the last day of the first half:
                    // 13 for 28- and 29-day months, 14 for 30- and 31-day months. The second half
                    // starts the next day and ends dayPeriod2 + 1 days after the first-half end.
                    int dayPeriod1 = 13;
                    int dayPeriod2;
                    //This should only occur in the case of non-leap year
                    if (numberOfDaysInMonth == 28) {
                        dayPeriod2 = 13;
                    //This should only occur in case of leap year
                    } else if (numberOfDaysInMonth == 29) {
                        dayPeriod2 = 14;
                    } else {
                        //31 days in a month like January or March
                        dayPeriod2 = numberOfDaysInMonth == 31 ? 15 : 14;
                        dayPeriod1 = 14;
                    }
                    //get end date for the first half
                    Calendar calendarEnd = Calendar.getInstance();
                    calendarEnd.setTimeInMillis(calendar0.getTimeInMillis());
                    //move to the day after the first half
                    calendarEnd.add(Calendar.DAY_OF_MONTH, (dayPeriod1 + 1));
                    //Subtract a millisecond to end just before midnight
                    calendarEnd.add(Calendar.MILLISECOND, -1);
                    //check if the current time falls in the first half of current month
                    Calendar calendarCurrent = Calendar.getInstance();
                    if (calendarCurrent.getTimeInMillis() <= calendarEnd.getTimeInMillis()) {
                        dateRange[1] = calendarEnd.getTimeInMillis();
                    } else {
                        //move the start to the second half of current month
                        calendar0.add(Calendar.DAY_OF_MONTH, dayPeriod1 + 1);
                        //get end time
                        calendarEnd.add(Calendar.DAY_OF_MONTH, dayPeriod2 + 1);
                        //store values
                        dateRange[0] = calendar0.getTimeInMillis();
                        dateRange[1] = calendarEnd.getTimeInMillis();
                    }
                } else {
                    //This Month
                    if (filterNumber == 3) {
                        dateRange = getCurrentMonthRange();
                    } else {
                        //This Quarter
                        if (filterNumber == 4) {
                            dateRange = new long[2];
                            //convert current date into Calendar date
                            Calendar calendar0 = Calendar.getInstance();
                            // Quarters are tested in order from the first of January. Each end is
                            // the next quarter start minus 1 ms, for example the second quarter
                            // ends at the last millisecond of June 30.
                            calendar0.set(calendar0.get(Calendar.YEAR),
                                    Calendar.JANUARY, 1, 0, 0, 0);
                            calendar0.set(Calendar.MILLISECOND, 0);
                            //get quarter end
                            Calendar calendarEnd = Calendar.getInstance();
                            calendarEnd.setTimeInMillis(calendar0.getTimeInMillis());
                            calendarEnd.add(Calendar.MONTH, 3);
                            calendarEnd.add(Calendar.MILLISECOND, -1);
                            //check if current time falls in the first quarter
                            Calendar calendarCurrent = Calendar.getInstance();
                            if (calendarCurrent.getTimeInMillis() <= calendarEnd.getTimeInMillis()) {
                                dateRange[0] = calendar0.getTimeInMillis();
                                dateRange[1] = calendarEnd.getTimeInMillis();
                            } else {
                                //add 3 months to current quarter to make it second quarter
                                calendar0.add(Calendar.MONTH, 3);
                                //get quarter end of second quarter
                                calendarEnd.setTimeInMillis(calendar0.getTimeInMillis());
                                calendarEnd.add(Calendar.MONTH, 3);
                                calendarEnd.add(Calendar.MILLISECOND, -1);
                                //check if the current time falls in the second quarter
                                if (calendarCurrent.getTimeInMillis() <= calendarEnd.getTimeInMillis()) {
                                    dateRange[0] = calendar0.getTimeInMillis();
                                    dateRange[1] = calendarEnd.getTimeInMillis();
                                } else {
                                    //add 3 months to current quarter to make it third quarter
                                    calendar0.add(Calendar.MONTH, 3);
                                    //get quarter end of third quarter
                                    calendarEnd.setTimeInMillis(calendar0.getTimeInMillis());
                                    calendarEnd.add(Calendar.MONTH, 3);
                                    calendarEnd.add(Calendar.MILLISECOND, -1);
                                    //check if the current time falls in the third quarter
                                    if (calendarCurrent.getTimeInMillis() <= calendarEnd.getTimeInMillis()) {
                                        dateRange[0] = calendar0.getTimeInMillis();
                                        dateRange[1] = calendarEnd.getTimeInMillis();
                                    } else {
                                        //add 3 months to current quarter to make it fourth quarter
                                        calendar0.add(Calendar.MONTH, 3);
                                        //get quarter end of fourth quarter
                                        calendarEnd.setTimeInMillis(calendar0.getTimeInMillis());
                                        calendarEnd.add(Calendar.MONTH, 3);
                                        calendarEnd.add(Calendar.MILLISECOND, -1);
                                        //check if the current time falls in the fourth quarter
                                        if (calendarCurrent.getTimeInMillis() <= calendarEnd.getTimeInMillis()) {
                                            dateRange[0] = calendar0.getTimeInMillis();
                                            dateRange[1] = calendarEnd.getTimeInMillis();
                                        }
                                    }
                                }
                            }
                        } else {
                            //This Semester
                            if (filterNumber == 5) {
                                dateRange = new long[2];
                                //convert current date into Calendar date
                                Calendar calendar0 = Calendar.getInstance();
                                // Two six-month halves from the first of January, each ending 1 ms
                                // before the next one starts.
                                calendar0.set(calendar0.get(Calendar.YEAR),
                                        Calendar.JANUARY, 1, 0, 0, 0);
                                calendar0.set(Calendar.MILLISECOND, 0);
                                //get semester end
                                Calendar calendarEnd = Calendar.getInstance();
                                calendarEnd.setTimeInMillis(calendar0.getTimeInMillis());
                                calendarEnd.add(Calendar.MONTH, 6);
                                calendarEnd.add(Calendar.MILLISECOND, -1);
                                //check if current time falls in the first semester
                                Calendar calendarCurrent = Calendar.getInstance();
                                if (calendarCurrent.getTimeInMillis() <= calendarEnd.getTimeInMillis()) {
                                    dateRange[0] = calendar0.getTimeInMillis();
                                    dateRange[1] = calendarEnd.getTimeInMillis();
                                } else {
                                    //add 6 months to current semester to make it next semester
                                    calendar0.add(Calendar.MONTH, 6);
                                    //get semester end of next semester
                                    calendarEnd.setTimeInMillis(calendar0.getTimeInMillis());
                                    calendarEnd.add(Calendar.MONTH, 6);
                                    calendarEnd.add(Calendar.MILLISECOND, -1);
                                    //check if the current time falls in the second semester
                                    if (calendarCurrent.getTimeInMillis() <= calendarEnd.getTimeInMillis()) {
                                        dateRange[0] = calendar0.getTimeInMillis();
                                        dateRange[1] = calendarEnd.getTimeInMillis();
                                    }
                                }
                            } else {
                                //This Year
                                if (filterNumber == 6) {
                                    dateRange = new long[2];
                                    //convert current date into Calendar date
                                    Calendar calendar0 = Calendar.getInstance();
                                    calendar0.set(calendar0.get(Calendar.YEAR),
                                            Calendar.JANUARY, 1, 0, 0, 0);
                                    calendar0.set(Calendar.MILLISECOND, 0);
                                    //set start day in the first day of year
                                    dateRange[0] = calendar0.getTimeInMillis();
                                    //set the end day in the last day of year
                                    int dayOfYear = calendar0.getActualMaximum(Calendar.DAY_OF_YEAR);
                                    calendar0.add(Calendar.DAY_OF_YEAR, dayOfYear - 1);
                                    dateRange[1] = calendar0.getTimeInMillis();
                                } else if (filterNumber == 7) {
                                    //Set Date Range
                                    //get the saved date range
                                    long fromDate = getCurrentMonthRange()[0];
                                    dateRange[0] = context.getSharedPreferences("sharedpreferences",
                                            Context.MODE_PRIVATE).getLong("pref_selected_date_from", fromDate);
                                    long toDate = getCurrentMonthRange()[1];
                                    dateRange[1] =  context.getSharedPreferences("sharedpreferences",
                                            Context.MODE_PRIVATE).getLong("pref_selected_date_to", toDate);
                                }
                            }
                        }
                    }
                }
            }
        }
        return dateRange;
    }

    //method to get next repeated date for recurring transaction
    public static String addPeriod(String transactionDate, int repeatType) {
        //Daily
        if (repeatType == 1) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(Long.parseLong(transactionDate));
            calendar.add(Calendar.DATE, 1);
            return  String.valueOf(calendar.getTimeInMillis());
        } else {
            //Weekly
            if (repeatType == 2) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Long.parseLong(transactionDate));
                calendar.add(Calendar.DATE, 7);
                return  String.valueOf(calendar.getTimeInMillis());
            } else {
                //Monthly
                if (repeatType == 3) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(Long.parseLong(transactionDate));
                    // Calendar clamps the day, so January 31 plus one month gives the last day of
                    // February.
                    calendar.add(Calendar.MONTH, 1);
                    return  String.valueOf(calendar.getTimeInMillis());
                }
            }
        }
        return "";
    }

    //method to add an amount of a calendar field to a time in millis
    public static long addToMillis(int calendarField, int amount, long timeInMillis) {
        Calendar calendar0 = Calendar.getInstance();
        calendar0.setTimeInMillis(timeInMillis);
        calendar0.add(calendarField, amount);
        return  calendar0.getTimeInMillis();
    }

    //method to parse date string to millis
    public static String parseDateToMillis(String dateString) {
        Date date;
        try {
            date = DATE_FORMAT.parse(dateString);
            return  String.valueOf(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
            return  String.valueOf(date.getTime());
        }
    }

    //method to format millis to date string
    public static String formatMillisToDate(String dateInMillis) {
        Date date = new Date(Long.parseLong(dateInMillis));
        return DATE_FORMAT.format(date);
    }

    //method to format amount into 1,234,567.89 format
    public static String formatAmount(double amount) {
        // Up to two decimals, trailing zeros dropped: 1234.5 gives "1,234.5" and 1000 gives
        // "1,000".
        DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
        return decimalFormat.format(amount);
    }

    public static int getDrawableId(Context context, String iconName) {
        // getIdentifier returns 0 when no drawable of that name exists.
        return context.getResources().getIdentifier(iconName,
                "drawable", context.getPackageName());
    }

    //method to get current month range
    public static long[] getCurrentMonthRange() {
        long[] dateRange = new long[2];
        //convert current date into Calendar date
        Calendar calendar0 = Calendar.getInstance();
        calendar0.set(calendar0.get(Calendar.YEAR), calendar0.get(Calendar.MONTH),
                1, 0, 0, 0);
        calendar0.set(Calendar.MILLISECOND, 0);
        dateRange[0] = calendar0.getTimeInMillis();
        //set last date of current month
        int lastDayOfMonth = calendar0.getActualMaximum(Calendar.DATE);
        calendar0.add(Calendar.DATE, lastDayOfMonth - 1);
        //get end time now
        dateRange[1] = calendar0.getTimeInMillis();
        return dateRange;
    }

    //method to scale bitmap
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        //get aspect ratio
        float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        // The longer side becomes 600 and the shorter keeps the aspect ratio: 1200x800 gives
        // 600x400, 800x1200 gives 400x600. Smaller images are scaled up the same way.
        int width = 600;
        int height = 600;
        if (aspectRatio > 1) {
            height = (int) (width / aspectRatio);
        } else {
            width = (int) (height * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    //method to check if device is connected to a network
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    //method to get the next range for next day/ week/ month depending on the start date
    public static void shiftRangeForward(int spinnerPos, long[] selectedRange) {
        //Today
        if (spinnerPos == 0) {
            selectedRange[0] = addToMillis(Calendar.DATE, 1, selectedRange[0]);
            selectedRange[1] = addToMillis(Calendar.DATE, 1, selectedRange[1]);
        } else {
            //This Week
            if (spinnerPos == 1) {
                selectedRange[0] = addToMillis(Calendar.DATE, 7, selectedRange[0]);
                selectedRange[1] = addToMillis(Calendar.DATE, 7, selectedRange[1]);
            } else {
                //Current Bi-Monthly
                if (spinnerPos == 2) {
                    //convert current end date into Calendar date
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(selectedRange[1]);
                    // The new start is the midnight of the day after the old end.
                    calendar.add(Calendar.DATE, 1);
                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    //get total days for this currentMonth
                    int numberOfDaysInMonth = calendar.getActualMaximum(Calendar.DATE);
                    //new range starts the day after the previous end
                    selectedRange[0] = calendar.getTimeInMillis();
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    if (numberOfDaysInMonth == 28) {
                        selectedRange[1] = addToMillis(Calendar.DATE, 13, selectedRange[0]);
                    } else if (numberOfDaysInMonth == 29) {
                        // Starting on the 1st of a 29-day month spans 14 days (start plus 13). Any
                        // other start spans 15 days. The 31-day branch below works the same way,
                        // spanning 15 or 16 days.
                        if (day == 1) {
                            selectedRange[1] = addToMillis(Calendar.DATE, 13, selectedRange[0]);
                        } else {
                            selectedRange[1] = addToMillis(Calendar.DATE, 14, selectedRange[0]);
                        }
                    }  else if (numberOfDaysInMonth == 30) {
                        selectedRange[1] = addToMillis(Calendar.DATE, 14, selectedRange[0]);
                    } else if (numberOfDaysInMonth == 31) {
                        if (day == 1) {
                            selectedRange[1] = addToMillis(Calendar.DATE, 14, selectedRange[0]);
                        } else {
                            selectedRange[1] = addToMillis(Calendar.DATE, 15, selectedRange[0]);
                        }
                    }
                } else {
                    if (spinnerPos == 3) {
                        //Current Month
                        selectedRange[0] = addToMillis(Calendar.MONTH, 1, selectedRange[0]);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(selectedRange[0]);
                        // The end is the last day of the new month at the start's time of day. For
                        // example, a start of February 1 gives an end of February 28 or 29.
                        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
                        selectedRange[1] = addToMillis(Calendar.DATE, lastDayOfMonth - 1, selectedRange[0]);
                    } else if (spinnerPos == 4) {
                        //Current Quarter
                        selectedRange[0] = addToMillis(Calendar.MONTH, 3, selectedRange[0]);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(selectedRange[0]);
                        // Moves to the third month of the quarter, then to its last day. A start
                        // of April 1 ends on June 30.
                        calendar.add(Calendar.MONTH, 2);
                        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
                        calendar.add(Calendar.DATE, lastDayOfMonth - 1);
                        selectedRange[1] = calendar.getTimeInMillis();
                    } else if (spinnerPos == 5) {
                        //Current Semester
                        selectedRange[0] = addToMillis(Calendar.MONTH, 6, selectedRange[0]);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(selectedRange[0]);
                        // Moves to the sixth month of the semester, then to its last day.
                        calendar.add(Calendar.MONTH, 5);
                        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
                        calendar.add(Calendar.DATE, lastDayOfMonth - 1);
                        selectedRange[1] = calendar.getTimeInMillis();
                    } else if (spinnerPos == 6){
                        //Current Year
                        selectedRange[0] = addToMillis(Calendar.YEAR, 1, selectedRange[0]);
                        // Both ends shift by one year. Calendar clamps February 29 to February 28
                        // in a non-leap year.
                        selectedRange[1] = addToMillis(Calendar.YEAR, 1, selectedRange[1]);

                    }
                }
            }
        }
    }

    //method to get position in payment type spinner
    public static int getPaymentTypeIndex(Context context, String paymentType) {
        // Matches against the current locale's strings. Unknown text returns 0, the same index as
        // cash.
        if (paymentType.equals(context.getString(R.string.strCash))) {
            return 0;
        } else {
            if (paymentType.equals(context.getString(R.string.strCheque))) {
                return 1;
            } else {
                if (paymentType.equals(context.getString(R.string.strCreditCard))) {
                    return 2;
                } else {
                    if (paymentType.equals(context.getString(R.string.strDebitCard))) {
                        return 3;
                    } else {
                        if (paymentType.equals(context.getString(R.string.strBankTransfer))) {
                            return 4;
                        }
                    }
                }
            }
        }
        return 0;
    }

    //method to get string shared preference
    public static String getStringPref(Context context, String key, String defaultValue) {
        // All preference helpers share the "sharedpreferences" file, which getPeriodRange also
        // reads directly.
        SharedPreferences sharedpreferences = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        return sharedpreferences.getString(key, defaultValue);
    }

    //method to get int shared preference
    public static int getIntPref(int defaultValue, Context context, String key) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE);
        return sharedpreferences.getInt(key, defaultValue);
    }

    //method to put string shared preference
    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply() updates memory at once and writes to disk in the background.
        editor.apply();
    }


    //method to put int shared preference
    public static void putIntPref(int value, Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    //method to put long shared preference
    public static void putLongPref(Activity activity, String key, long value) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("sharedpreferences", Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    //method to shift the displayed date range by one step backward
    public static void shiftRangeBackward(int spinnerPos, long[] selectedRange) {
        //This day
        if (spinnerPos == 0) {
            selectedRange[0] = addToMillis(Calendar.DATE, -1, selectedRange[0]);
            selectedRange[1] = addToMillis(Calendar.DATE, -1, selectedRange[1]);
        } else {
            //This Week
            if (spinnerPos == 1) {
                selectedRange[0] = addToMillis(Calendar.DATE, -7, selectedRange[0]);
                selectedRange[1] = addToMillis(Calendar.DATE, -7, selectedRange[1]);
            } else {
                //Current Bi-Monthly
                if (spinnerPos == 2) {
                    //convert current start date into Calendar date
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(selectedRange[0]);
                    //get total days for this currentMonth
                    calendar.add(Calendar.DATE, -1);
                    int numberOfDaysInMonth = calendar.getActualMaximum(Calendar.DATE);
                    //new range ends the day before the previous start
                    selectedRange[1] = calendar.getTimeInMillis();
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    if (numberOfDaysInMonth == 28) {
                        selectedRange[0] = addToMillis(Calendar.DATE, -13, selectedRange[1]);
                    } else if (numberOfDaysInMonth == 29) {
                        // In a 29-day month, an end on or before the 15th spans 14 days (end minus
                        // 13). A later end spans 15 days. The 31-day branch below uses 15 and 16
                        // days.
                        if (day <= 15) {
                            selectedRange[0] = addToMillis(Calendar.DATE, -13, selectedRange[1]);
                        } else {
                            selectedRange[0] = addToMillis(Calendar.DATE, -14, selectedRange[1]);
                        }
                    }  else if (numberOfDaysInMonth == 30) {
                        selectedRange[0] = addToMillis(Calendar.DATE, -14, selectedRange[1]);
                    } else if (numberOfDaysInMonth == 31) {
                        if (day <= 15) {
                            selectedRange[0] = addToMillis(Calendar.DATE, -14, selectedRange[1]);
                        } else {
                            selectedRange[0] = addToMillis(Calendar.DATE, -15, selectedRange[1]);
                        }
                    }
                } else {
                    if (spinnerPos == 3) {
                        //Current Month
                        selectedRange[0] = addToMillis(Calendar.MONTH, -1, selectedRange[0]);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(selectedRange[0]);
                        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
                        // The end is the last day of the new start's month.
                        selectedRange[1] = addToMillis(Calendar.DATE, lastDayOfMonth - 1, selectedRange[0]);
                    } else if (spinnerPos == 4) {
                        //Current Quarter
                        selectedRange[0] = addToMillis(Calendar.MONTH, -3, selectedRange[0]);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(selectedRange[0]);
                        calendar.add(Calendar.MONTH, 2);
                        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
                        calendar.add(Calendar.DATE, lastDayOfMonth - 1);
                        selectedRange[1] = calendar.getTimeInMillis();
                    } else if (spinnerPos == 5) {
                        //Current Semester
                        selectedRange[0] = addToMillis(Calendar.MONTH, -6, selectedRange[0]);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(selectedRange[0]);
                        calendar.add(Calendar.MONTH, 5);
                        int lastDayOfMonth = calendar.getActualMaximum(Calendar.DATE);
                        calendar.add(Calendar.DATE, lastDayOfMonth - 1);
                        selectedRange[1] = calendar.getTimeInMillis();
                    } else if (spinnerPos == 6) {
                        //Current Year
                        selectedRange[0] = addToMillis(Calendar.YEAR, -1, selectedRange[0]);
                        selectedRange[1] = addToMillis(Calendar.YEAR, -1, selectedRange[1]);
                    }
                }
            }
        }
    }

    //method to get position in repeat type spinner
    public static int getRepeatTypeIndex(Context context, String repeatType) {
        // Indices 1 to 3 are the repeatType values addPeriod accepts. Unknown text returns 0 (never).
        if (repeatType.equals(context.getString(R.string.strRTypeNever))) {
            return 0;
        } else {
            if (repeatType.equals(context.getString(R.string.strRTypeDaily))) {
                return 1;
            } else {
                if (repeatType.equals(context.getString(R.string.strRTypeWeekly))) {
                    return 2;
                } else {
                    if (repeatType.equals(context.getString(R.string.strRTypeMonthly))) {
                        return 3;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * JPEG at quality 90. The file Uri is returned even when writing failed, because errors are
     * only logged.
     */
    public static Uri saveBitmapToFile(Bitmap bitmap, File destination) {

        try {
            FileOutputStream out = new FileOutputStream(destination);

            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (FileNotFoundException e) {
            Log.d("TAG", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("TAG", "Error accessing file: " + e.getMessage());
        }
        return Uri.fromFile(destination);
    }

    //method to update all widgets
    public static void updateWidgets(Context context) {
        // Only refreshes existing widgets. Unlike refreshWidgets, new widget ids are not inserted
        // into Widget_Table.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
        int[] appWidgetIds = widgetManager.getAppWidgetIds(new ComponentName(context, MyWidgetProvider.class));
        //update the widget list
        if (appWidgetIds.length > 0) {
            new MyWidgetProvider().onUpdate(context, widgetManager, appWidgetIds);
        }
    }
}
