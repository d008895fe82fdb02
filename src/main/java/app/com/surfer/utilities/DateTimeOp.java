/*
 * Converts between Date and String using SimpleDateFormat patterns passed by the caller, and adds
 * midnight truncation and inclusive comparisons. Each call builds its own SimpleDateFormat, so no
 * formatter is shared between threads. The string-to-string and string-to-date conversions are
 * built on convertStringToDate and convertDateToString, so a parse failure there decides their
 * fallback.
 */
package app.com.surfer.utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text in the app's and the server's patterns ("yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ss", ...),
 * read and written in Locale.US so that the digits and month names the server sends always parse.
 * A text that does not parse gives null (or, for oneFormatToAnother, the text itself).
 */
public class DateTimeOp {

    public static String getCurrentDateTime(String format) {
        // Formats the current moment in the device's default time zone.
        return convertDateToString(new Date(), format);
    }

    public static String convertDateToString(Date date, String format) {
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * Reads the start of the text, so "2019-05-01T00:00:00" with "yyyy-MM-dd" gives May 1st.
     */
    public static Date convertStringToDate(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String oneFormatToAnother(String date, String fromFormat, String toFormat) {
        Date parsed = convertStringToDate(date, fromFormat);
        // For example, "01/05/2019" read with "yyyy-MM-dd" fails to parse, so the text comes back
        // unchanged.
        return parsed == null ? date : convertDateToString(parsed, toFormat);
    }

    /**
     * The date read with fromFormat, cut to what toFormat keeps (for example "yyyy-MM-dd" drops the
     * time of day).
     */
    public static Date oneFormatToAnotherDate(String date, String fromFormat, String toFormat) {
        Date parsed = convertStringToDate(date, fromFormat);
        // Formatting, then parsing again, drops what toFormat lacks. "2019-05-01T13:45:00" with
        // toFormat "yyyy-MM-dd" gives May 1st at 00:00 in the default time zone.
        return parsed == null ? null : convertStringToDate(convertDateToString(parsed, toFormat), toFormat);
    }

    public static Date setTimeToMidnight(Date date) {
        // Uses the default time zone, so the result is local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * True when date is on or after compareTo.
     */
    public static boolean dateEqualOrGreater(Date date, Date compareTo) {
        // Compares to the millisecond; pass both dates through setTimeToMidnight first to compare
        // whole days.
        return date.compareTo(compareTo) >= 0;
    }

    /**
     * True when date is on or before compareTo.
     */
    public static boolean dateEqualOrLesser(Date date, Date compareTo) {
        // Compares to the millisecond, like dateEqualOrGreater.
        return date.compareTo(compareTo) <= 0;
    }
}
