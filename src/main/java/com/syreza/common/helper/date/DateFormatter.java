/*
 * Converts date and time strings between the server's formats and the app's display formats. Each
 * method builds new SimpleDateFormat instances, parses the input with one pattern and formats the
 * resulting Date with another, so no formatter is shared between calls or threads. Time zones
 * differ by method: some read server timestamps as UTC and render them in the device zone,
 * convertCurrentToUTC goes the other way, and the rest stay in the device zone. Parse failures are
 * caught and give an empty string, or false from setEnableShowing. Six of the string-returning
 * methods also pass their result through the same AM/PM uppercasing chain.
 */
package com.syreza.common.helper.date;

import com.syreza.common.helper.PrintLog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
    /**
     * getFormattedDate, getFormattedDateTime and convertUTCtoCurrent read this pattern as UTC,
     * while convertCurrentToUTC reads it in the device zone and writes it in UTC.
     */
    public static final String DATE_FORMAT_FROM_SERVER = "yyyy-MM-dd HH:mm:ss";
    public static final String DESIRED_DATE_FORMAT_9 = "yyyy-MM-dd";

    public static final String DESIRED_DATE_FORMAT_IN_APP = "MMM dd, yyyy";
    public static final String DESIRED_DATE_FORMAT_SLOT_IN_APP = "hh:mm a"; //12 hr
    public static final String DESIRED_DATE_FORMAT_SLOT_SERVER = "HH:mm:ss"; //24 hr
    public static final String DESIRED_DATE_TIME_FORMAT_IN_APP = "MMM dd, yyyy, hh:mm a";

    /**
     * Converts a yyyy-MM-dd string to the MMM dd, yyyy display form; both formatters use the
     * device locale, so the month abbreviation follows it.
     */
    public static String getFormattedDateForApplication(String dateString) {
        String finalDate = "";
        try {

            SimpleDateFormat sdf = new SimpleDateFormat(DESIRED_DATE_FORMAT_9);
            Date date = null;
            try {
                date = sdf.parse(dateString);
            } catch (ParseException e) {
                // On a parse failure date stays null, so the format call below throws and the
                // outer catch returns the empty string.
                e.printStackTrace();
            }
            sdf = new SimpleDateFormat(DESIRED_DATE_FORMAT_IN_APP);
            finalDate = sdf.format(date);
            return finalDate;
        } catch (Exception e) {
            PrintLog.v("syreza", "Some Exception while parsing the date of  " + e.toString());
            e.printStackTrace();
            return finalDate;
        }
    }

    /**
     * Returns the full weekday name (pattern EEEE, device locale) for a yyyy-MM-dd date, or an
     * empty string when parsing fails.
     */
    public static String getDayOnDate(String incomingDate) {
        String finalDayDate = "";
        DateFormat simpleDateFormat = new SimpleDateFormat(
                DESIRED_DATE_FORMAT_9);
        DateFormat dayOnDateFormat = new SimpleDateFormat("EEEE");

        try {
            PrintLog.v("syreza", "COMING DATE  : " + incomingDate);
            Date date = simpleDateFormat.parse(incomingDate);
            PrintLog.v("syreza", " DATE GET TIME : " + date.getTime());

            finalDayDate = dayOnDateFormat.format(date);
            PrintLog.v("syreza", " PARSED DATE : " + finalDayDate);
        } catch (Exception e) {
            PrintLog.v("syreza", "Some Exception while parsing the date of  " + e.toString());
            e.printStackTrace();
        }

        // Normalize locale-specific AM/PM markers
        if (finalDayDate.contains("a.m.")) {
            finalDayDate = finalDayDate.replace("a.m.", "AM");
        } else if (finalDayDate.contains("p.m.")) {
            finalDayDate = finalDayDate.replace("p.m.", "PM");
        } else if (finalDayDate.contains("am")) {
            finalDayDate = finalDayDate.replace("am", "AM");
        } else if (finalDayDate.contains("pm")) {
            finalDayDate = finalDayDate.replace("pm", "PM");
        }
        return finalDayDate;
    }

    /**
     * Parses a UTC server timestamp and renders it in the device time zone: only the time (hh:mm
     * a) when it falls on today's calendar day, otherwise MMM dd, yyyy.
     */
    public static String getFormattedDate(String incomingDate) {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_FROM_SERVER);
            // Pinning the parser to UTC makes the Date the correct instant; the Calendars and
            // output formatters use the device zone, and that is where the conversion happens.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = sdf.parse(incomingDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparsable input returns the empty string before any formatting.
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Calendar cNow = Calendar.getInstance();
        String day = "";
        // Locale.US fixes English month abbreviations, while inTimeSdf uses the device locale,
        // whose AM/PM marker is rewritten by the chain below.
        SimpleDateFormat inSdf = new SimpleDateFormat(DESIRED_DATE_FORMAT_IN_APP, Locale.US);
        SimpleDateFormat inTimeSdf = new SimpleDateFormat(DESIRED_DATE_FORMAT_SLOT_IN_APP);

        // Dates from today show only the time
        if (cNow.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && cNow.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
            day = inTimeSdf.format(c.getTime());
        } else if (cNow.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            day = inSdf.format(c.getTime());
        } else {
            day = inSdf.format(c.getTime());
        }

        // Normalize locale-specific AM/PM markers
        if (day.contains("a.m.")) {
            // For example, a locale that formats hh:mm a as "08:15 p.m." yields "08:15 PM". Only
            // the first matching branch runs, and replace changes every occurrence of that marker.
            day = day.replace("a.m.", "AM");
        } else if (day.contains("p.m.")) {
            day = day.replace("p.m.", "PM");
        } else if (day.contains("am")) {
            day = day.replace("am", "AM");
        } else if (day.contains("pm")) {
            day = day.replace("pm", "PM");
        }
        return day;
    }

    /**
     * Uses the same today-versus-other-day rule as getFormattedDate, but other days also carry the
     * time, in the form MMM dd, yyyy, hh:mm a.
     */
    public static String getFormattedDateTime(String incomingDate) {

        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_FROM_SERVER);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = sdf.parse(incomingDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Calendar cNow = Calendar.getInstance();
        String day = "";
        SimpleDateFormat inSdf = new SimpleDateFormat(DESIRED_DATE_TIME_FORMAT_IN_APP, Locale.US);
        SimpleDateFormat inTimeSdf = new SimpleDateFormat(DESIRED_DATE_FORMAT_SLOT_IN_APP);

        // Dates from today show only the time
        if (cNow.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && cNow.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR)) {
            day = inTimeSdf.format(c.getTime());
        } else if (cNow.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            day = inSdf.format(c.getTime());
        } else {
            day = inSdf.format(c.getTime());
        }

        // Normalize locale-specific AM/PM markers
        if (day.contains("a.m.")) {
            day = day.replace("a.m.", "AM");
        } else if (day.contains("p.m.")) {
            day = day.replace("p.m.", "PM");
        } else if (day.contains("am")) {
            day = day.replace("am", "AM");
        } else if (day.contains("pm")) {
            day = day.replace("pm", "PM");
        }
        return day;
    }

    /**
     * Converts a 12-hour slot time to the server's 24-hour HH:mm:ss: "02:30 PM" parses as 14:30
     * and becomes "14:30:00". The Locale.US parser needs an English AM/PM marker, and an
     * unparsable string gives an empty result.
     */
    public static String getSlotTimeIn24HoursBy12(String slotTime12HourFormat) {
        SimpleDateFormat inSdf = new SimpleDateFormat(DESIRED_DATE_FORMAT_SLOT_IN_APP, Locale.US);
        SimpleDateFormat dbSdf = new SimpleDateFormat(DESIRED_DATE_FORMAT_SLOT_SERVER, Locale.US);

        Date date = null;
        String slotTimeIn12Hour = "";
        try {
            date = inSdf.parse(slotTime12HourFormat);
            slotTimeIn12Hour = dbSdf.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Normalize locale-specific AM/PM markers
        if (slotTimeIn12Hour.contains("a.m.")) {
            slotTimeIn12Hour = slotTimeIn12Hour.replace("a.m.", "AM");
        } else if (slotTimeIn12Hour.contains("p.m.")) {
            slotTimeIn12Hour = slotTimeIn12Hour.replace("p.m.", "PM");
        } else if (slotTimeIn12Hour.contains("am")) {
            slotTimeIn12Hour = slotTimeIn12Hour.replace("am", "AM");
        } else if (slotTimeIn12Hour.contains("pm")) {
            slotTimeIn12Hour = slotTimeIn12Hour.replace("pm", "PM");
        }
        return slotTimeIn12Hour;
    }


    /**
     * Reverse of getSlotTimeIn24HoursBy12: "14:30:00" becomes "02:30 PM", with the device locale's
     * marker uppercased by the chain below; any parse or other failure leaves the empty string.
     */
    public static String changeTimeFormat(String time24Format) {
        SimpleDateFormat inSdf = new SimpleDateFormat(DESIRED_DATE_FORMAT_SLOT_SERVER);
        SimpleDateFormat dbSdf = new SimpleDateFormat(DESIRED_DATE_FORMAT_SLOT_IN_APP);

        Date date = null;
        String slotTimeIn12Hour = "";
        try {
            date = inSdf.parse(time24Format);
            slotTimeIn12Hour = dbSdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Normalize locale-specific AM/PM markers
        if (slotTimeIn12Hour.contains("a.m.")) {
            slotTimeIn12Hour = slotTimeIn12Hour.replace("a.m.", "AM");
        } else if (slotTimeIn12Hour.contains("p.m.")) {
            slotTimeIn12Hour = slotTimeIn12Hour.replace("p.m.", "PM");
        } else if (slotTimeIn12Hour.contains("am")) {
            slotTimeIn12Hour = slotTimeIn12Hour.replace("am", "AM");
        } else if (slotTimeIn12Hour.contains("pm")) {
            slotTimeIn12Hour = slotTimeIn12Hour.replace("pm", "PM");
        }
        return slotTimeIn12Hour;
    }



    /**
     * Returns true when the showing's start, built from a yyyy-MM-dd date and an hh:mm a slot in
     * the device time zone, is now or later; it returns false when the start has passed or cannot
     * be parsed.
     */
    public static boolean setEnableShowing(String showingDate, String showingSlot) {
        Date showingDateNow;
        Date dateNow;

        Calendar cNow = Calendar.getInstance();

        SimpleDateFormat inSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
        try {
            // The two parts are joined with a space, so the slot must be 12-hour with an English
            // marker, such as "09:00 AM"; a 24-hour slot such as "14:30:00" fails to parse.
            Date dateDate = inSdf.parse(showingDate + " " + showingSlot);
            showingDateNow = dateDate;
            Calendar cNowNow = Calendar.getInstance();
            cNowNow.setTime(showingDateNow);
            dateNow = cNow.getTime();

            // Compares epoch milliseconds, so a start exactly equal to the current instant still
            // counts as enabled.
            if (dateDate.getTime() >= dateNow.getTime()) {
                return true;
            } else {
                return false;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads a UTC server timestamp and formats it in the device time zone and locale as MMM dd,
     * yyyy, hh:mm a, with no today-only shortcut, unlike getFormattedDateTime.
     */
    public static String convertUTCtoCurrent(String incomingDate) {
        Date date = null;
        String formattedDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_FROM_SERVER);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = sdf.parse(incomingDate);
            SimpleDateFormat defaultFormat = new SimpleDateFormat(DESIRED_DATE_TIME_FORMAT_IN_APP);
            formattedDate = defaultFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Normalize locale-specific AM/PM markers
        if (formattedDate.contains("a.m.")) {
            formattedDate = formattedDate.replace("a.m.", "AM");
        } else if (formattedDate.contains("p.m.")) {
            formattedDate = formattedDate.replace("p.m.", "PM");
        } else if (formattedDate.contains("am")) {
            formattedDate = formattedDate.replace("am", "AM");
        } else if (formattedDate.contains("pm")) {
            formattedDate = formattedDate.replace("pm", "PM");
        }

        return formattedDate;
    }

    /**
     * Keeps the server pattern but shifts the zone: it parses in the device zone and writes in
     * UTC. On a device at UTC+2, a local 10:00:00 becomes 08:00:00, with the date rolled back when
     * the shift crosses midnight.
     */
    public static String convertCurrentToUTC(String incomingDate) {
        Date date = null;
        String formattedDate = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_FROM_SERVER);
            SimpleDateFormat toUtcSdf = new SimpleDateFormat(DATE_FORMAT_FROM_SERVER);
            toUtcSdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            date = sdf.parse(incomingDate);
            formattedDate = toUtcSdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return formattedDate;
    }

    /**
     * Turns a minute count into text; a non-numeric duration throws NumberFormatException inside
     * the try and leaves the empty string.
     */
    public static String getShowingTime(String duration) {
        String showingTime = "";
        try {
            int durationMins = Integer.parseInt(duration);
            // Strictly greater, so 60 stays "60 mins". For 150: 150/60 = 2 and 150%60 = 30, giving
            // "2 hrs 30 mins"; 61 gives "1 hr 1 min"; 120 gives "2 hrs", because a zero remainder
            // adds nothing.
            if (durationMins > 60) {
                int hour = durationMins / 60;
                int mins = durationMins % 60;
                showingTime = hour + " hrs";
                if (hour == 1) {
                    showingTime = "1 hr";
                }
                if (mins > 0) {
                    showingTime += (mins == 1) ? " " + mins + " min" : " " + mins + " mins";
                }
            } else {
                // Also covers zero and negative counts, so 0 gives "0 mins" and only exactly 1 is
                // singular.
                showingTime = (durationMins == 1) ? durationMins + " min" : durationMins + " mins";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return showingTime;
    }

}
