// Stand-in for the datetimepicker library's RadialPickerLayout (not served): the picker view handed to
// OnTimeSetListener; the platform's picker does the picking, so this view shows nothing.
package com.android.datetimepicker1.time;

import android.content.Context;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {
    public RadialPickerLayout(Context context) {
        super(context);
    }
}
