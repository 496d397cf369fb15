package com.synovel.aio.common;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

/**
 * Time picker whose minute wheel steps by MINUTE_STEP minutes (00, 10, 20, ...), used for the
 * work start/end times. The listener gets the hour of day (0-23) and the real minute, as with a
 * plain TimePickerDialog. When the wheel can't be found the dialog keeps one-minute steps.
 */
public class MinuteTimePickerDialog extends TimePickerDialog {

    private static final int MINUTE_STEP = 10;

    private final OnTimeSetListener listener;
    private final int startMinute;
    private TimePicker timePicker;
    /** true once the minute wheel counts in steps, so its value is a step index */
    private boolean stepped = false;

    /** The spinner-style theme, so the minutes are a wheel that can be re-labelled. */
    @SuppressWarnings("deprecation")
    public MinuteTimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, TimePickerDialog.THEME_HOLO_LIGHT, null, hourOfDay, minute, is24HourView);
        this.listener = listener;
        this.startMinute = minute;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timePicker = findTimePicker(getWindow().getDecorView());
        if (timePicker == null) {
            return;
        }
        int minuteId = Resources.getSystem().getIdentifier("minute", "id", "android");
        View wheel = minuteId == 0 ? null : timePicker.findViewById(minuteId);
        if (!(wheel instanceof NumberPicker)) {
            return;
        }
        NumberPicker minutePicker = (NumberPicker) wheel;
        String[] labels = new String[60 / MINUTE_STEP];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format("%02d", i * MINUTE_STEP);
        }
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(labels.length - 1);
        minutePicker.setDisplayedValues(labels);
        minutePicker.setValue(startMinute / MINUTE_STEP);
        stepped = true;
    }

    /** OK hands the chosen time to the listener; the wheel's step index becomes minutes again. */
    @Override
    @SuppressWarnings("deprecation")
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && listener != null && timePicker != null) {
            int minute = timePicker.getCurrentMinute();
            listener.onTimeSet(timePicker, timePicker.getCurrentHour(), stepped ? minute * MINUTE_STEP : minute);
        } else {
            super.onClick(dialog, which);
        }
    }

    private static TimePicker findTimePicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TimePicker found = findTimePicker(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
