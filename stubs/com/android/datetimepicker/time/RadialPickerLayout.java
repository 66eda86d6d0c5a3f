package com.android.datetimepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TimePicker;

/**
 * Stand-in for the datetimepicker library's RadialPickerLayout: the time dialog's content, holding
 * Android's TimePicker.
 */
public class RadialPickerLayout extends FrameLayout {

    final TimePicker picker;

    RadialPickerLayout(Context context, int hourOfDay, int minute, boolean is24HourMode) {
        super(context);
        picker = new TimePicker(context);
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(hourOfDay);
        picker.setCurrentMinute(minute);
        addView(picker);
    }
}
