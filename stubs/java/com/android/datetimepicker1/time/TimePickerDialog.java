// Stand-in for the datetimepicker library's TimePickerDialog (not served): a DialogFragment that hands the
// work on to the platform's android.app.TimePickerDialog and reports the chosen time to the listener.
package com.android.datetimepicker1.time;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class TimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;

    // The callers always pass 1 as the last argument; nothing in them shows what it means, so it is unused.
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
            boolean is24HourMode, int unused) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.TimePickerDialog(getActivity(),
                (view, h, m) -> listener.onTimeSet(new RadialPickerLayout(getActivity()), h, m),
                hourOfDay, minute, is24HourMode);
    }
}
