package com.katherine.du.customdatepicker.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in for the CustomDatePicker library (no registry serves it): a date dialog between the start
 * and end times ("yyyy-MM-dd HH:mm") that hands the picked date to the ResultHandler in that same form.
 */
public class CustomDatePicker {

    public interface ResultHandler {
        void handle(String time);
    }

    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final Context context;
    private final ResultHandler handler;
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private boolean specificTime = true;

    public CustomDatePicker(Context context, ResultHandler handler, String startTime, String endTime) {
        this.context = context;
        this.handler = handler;
        start.setTime(parse(startTime, FORMAT));
        end.setTime(parse(endTime, FORMAT));
    }

    /** Whether hours and minutes are picked too; without them the time handed on is 00:00. */
    public void showSpecificTime(boolean show) {
        specificTime = show;
    }

    /** The library's wheels wrap around; a date dialog has no wheels, so nothing changes. */
    public void setIsLoop(boolean loop) {
    }

    /** Opens the dialog at the given date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"). */
    public void show(String time) {
        final Calendar shown = Calendar.getInstance();
        shown.setTime(parse(time, time.length() > 10 ? FORMAT : "yyyy-MM-dd"));
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                shown.set(year, month, day);
                if (!specificTime) {
                    shown.set(Calendar.HOUR_OF_DAY, 0);
                    shown.set(Calendar.MINUTE, 0);
                }
                handler.handle(new SimpleDateFormat(FORMAT, Locale.CHINA).format(shown.getTime()));
            }
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }

    private static java.util.Date parse(String time, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time: " + time, e);
        }
    }
}
