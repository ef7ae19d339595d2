// Stand-in for the datetimepicker library's DatePickerDialog (not served): a DialogFragment that hands the
// work on to the platform's android.app.DatePickerDialog and reports the chosen date to the listener.
package com.android.datetimepicker1.date;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class DatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear,
            int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new android.app.DatePickerDialog(getActivity(),
                (view, y, m, d) -> listener.onDateSet(this, y, m, d), year, monthOfYear, dayOfMonth);
    }
}
