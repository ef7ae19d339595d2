package com.briverix.eagview.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the message in a dialog with an OK button as soon as it is constructed.
 */
public class AlertClass {

    public AlertClass(Context context, String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(context);
        bld.setMessage(message);
        bld.setCancelable(false);
        bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = bld.create();
        alert.show();
    }
}
