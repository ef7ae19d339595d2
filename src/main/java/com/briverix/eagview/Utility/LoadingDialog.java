/*
 * Keeps one shared static progress dialog that shows a blocking message and cancels it again.
 */
package com.briverix.eagview.Utility;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {

    static ProgressDialog progressDialog;

    /*
     * show loading dialog box
     */
    public static void showLoadingDialog(Context context, String msg) {
        // A new dialog is created only when none is showing, so a second call while one is visible
        // keeps the old message.
        if (progressDialog == null || (!progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(msg);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }

    /*
     * cancel loading dialog box.
     */
    public static void cancelLoading() {
        // Cancelling is skipped when no dialog exists or none is showing, so extra calls do
        // nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }
}
