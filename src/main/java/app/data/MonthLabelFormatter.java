package app.data;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

public final class MonthLabelFormatter extends ValueFormatter {

    public final BarLineChartBase<?> chart;
    public final int dayOffset;
    public final String[] monthNames;

 /**
  * dayOffset is added to every x value before it is read as a day count.
  */
 public MonthLabelFormatter( BarLineChartBase<?> chart, int dayOffset) {
        this.monthNames = new String[]{"/01", "/02", "/03", "/04", "/05", "/06", "/07", "/08", "/09", "/10", "/11", "/12"};
        this.chart = chart;
        this.dayOffset = dayOffset;
    }

    @Override
    public final String getFormattedValue(float value) {
        // Day 40 falls in 2019. The loop passes January (31 days) and stops in month 1 after 59
        // days, giving "/02". A short range then shows "9/02", a wide range "/02/2019".
        int day = (int) value + dayOffset;
        int year = getYearForDay(day);
        int daysBefore = 0;
        int month = -1;
        while (daysBefore < day) {
            month++;
            if (month >= 12)
                month = 0;
            daysBefore+=getDaysInMonth(month, getYearForDay(daysBefore));
        }

        // Day 0 skips the loop and leaves month at -1, so it is clamped to January.
        month = Math.max(month, 0);
        String monthName = monthNames[month % monthNames.length];
        String yearName = (String.valueOf(year));

        // When the visible x range is above 180, the label is month and year instead of day and
        // month.
        if(chart.getVisibleXRange()>180f)
            return monthName + "/" + yearName;
        else{
            // Counts months since January 2019 so the days of all earlier months can be
            // subtracted.
            year = (year- 2019);
            month = year*12 + month;
            daysBefore = 0;
            for(int i =0; i< month; i++){
                int yearForDay =getYearForDay(daysBefore);
                daysBefore+=getDaysInMonth(i%12,yearForDay);
            }

            day = day - daysBefore;

            // A day that lands exactly on a month start produces an empty label.
            return day==0?"":(day + monthName);
        }
    }

    //Function to get the year of the reported data day
    public static int getYearForDay(int day) {

        // Fixed table: days up to 365 map to 2019, each later band of that year's length (366 for
        // 2020) to the next year, and anything past 1461 maps to 2023.
        if(day<=365)
            return 2019;
        else if(day<=731)
            return  2020;
        else if(day<=1096)
            return  2021;
        else if(day<=1461)
            return 2022;
        else
            return 2023;
    }

    // This function returns number of days in a month
    public static int getDaysInMonth(int iMonth, int iYear){

        // iMonth is zero-based: 1 is February, and 3, 5, 8 and 10 are the 30-day months. For
        // example, 2020 gives 29 and 2100 gives 28.
        if(iMonth == 1)
        {
            boolean bLeapYear;

            // Before 1582 only divisibility by 4 counts, 1582 itself is never leap, and years
            // below 1 are shifted up by one first.
            if(iYear < 1582)
            {
                if (iYear < 1)
                    iYear++;

                bLeapYear = (iYear % 4 == 0); // leap years are divisible by 4
            }
            else
                {if(iYear > 1582)
                {
                    bLeapYear = ((iYear % 4 == 0) && // leap years are divisible by 4
                            ((iYear % 100 != 0) || (iYear % 400 == 0))); // but not by 100 unless divisible by 400
                }
                else
                bLeapYear = false;
                }

            if(bLeapYear)
                return 29;
            else
                return 28;
        }
        else if((iMonth == 3) || (iMonth == 5) || (iMonth == 8) || (iMonth == 10))
            return 30;
        else
            return 31;
    }
}
