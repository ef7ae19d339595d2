/*
 * Shows a notification's message in a dialog that the user must acknowledge. When the user presses
 * Ok, it launches NotificationHandlerActivity in a fresh task and finishes itself. onCreate reads
 * the "type" and "message" extras from the launching intent and passes them to showAlert, which
 * builds the dialog with a fixed title.
 */
package com.briverix.eagview.notifications;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;

import com.briverix.eagview.NotificationHandlerActivity;

public class NotificationAlert extends AppCompatActivity {
    String type, message;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is built only when the intent carries extras; otherwise no dialog is shown.
        if (getIntent().getExtras() != null) {
            type = getIntent().getStringExtra("type");
            message = getIntent().getStringExtra("message");
            showAlert(type, message);
        }
    }

    private void showAlert(final String type, final String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("BlackBox GPS");
        alertDialogBuilder.setMessage(message);
        // The dialog is not cancelable, so Back or an outside tap does not close it, and the
        // single Ok button is the only way out.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(NotificationAlert.this, NotificationHandlerActivity.class);
                // NEW_TASK combined with CLEAR_TASK clears any existing task for the handler
                // activity, so the handler starts as the root of a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(121);
                startActivity(intent);
                dialog.dismiss();
                // Finishing removes this host activity along with the dialog, so it does not
                // linger behind the handler.
                finish();
            }
        });
        AlertDialog dialog = alertDialogBuilder.create();
        // The window's gravity and wrap-content size are set before show(), so the dialog opens
        // centered at its content size.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
