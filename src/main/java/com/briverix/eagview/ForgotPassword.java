/*
 * Lets a user ask for a password reset by login name. The send button checks that the name field
 * is not empty, and forgotPassword then sends a GET with the URL-encoded name through
 * ServiceCalls. onCallComplete shows the server's reply: on an OK message, a dialog shows the
 * response text and its button opens LogInActivity and closes this screen, while other outcomes
 * show an alert or a toast.
 */
package com.briverix.eagview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.Network;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ForgotPassword extends Activity implements ServiceCallInterface {

	EditText mEdtEmail, mEdtPassword;
	Button mBtnSend;
	AlertClass alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		mEdtEmail = (EditText) findViewById(R.id.edittext1);
		mEdtPassword = (EditText) findViewById(R.id.edittext2);
		mBtnSend = (Button) findViewById(R.id.btnSend);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		Drawable myDrawable = new ColorDrawable(getResources().getColor(
				android.R.color.white));
		getActionBar().setBackgroundDrawable(myDrawable);

		mBtnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btnSend:
					// Only the name field is checked before the request is sent.
					if (!TextUtils.isEmpty(mEdtEmail.getText().toString())) {

						forgotPassword();

					} else {
						mEdtEmail.setError("Please enter the user name");
					}
				}

			}
		});
	}

	/* Menu Layouts */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// add items to action bar
		menu.add(0, 1, 1, "").setIcon(R.drawable.back)
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {

		// Both the menu back icon, item 1, and the home arrow just finish this screen; any other
		// item is also reported as handled.
		case 1:
			finish();
			return true;

		case android.R.id.home:
			finish();
			return true;

		default:
			return true;

		}

	}

	/**
	 * The login is URL-encoded so spaces or "&" cannot break the query string; for example "a b&c"
	 * becomes "a+b%26c".
	 */
	public void forgotPassword() {
		String url = "http://service.example/api/blackbox/updatepassword?Login="
				+ encodeQueryValue(mEdtEmail.getText().toString());
		Log.e("TAGGG", url);
		if (Network.isNetworkAvailable(this)) {
			new ServiceCalls(this, this, url, ServiceCalls.ServerURLType.HUMBHI, true)
					.execute(new Integer[] { ServiceCalls.ServerCallType.GET });
		} else {
			alert = new AlertClass(this,
					"There was an error connecting to server, Please retry!");
		}

	}

	/**
	 * Every Java platform must support UTF-8, so the checked exception does not occur in practice;
	 * it is rethrown as unchecked to keep callers simple.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private void Toast(String msg) {
		Toast.makeText(ForgotPassword.this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCallComplete(Bundle b) {

		if (b != null) {
			String message = b.getString("MESSAGE");

			// A MESSAGE containing OK marks a completed call, and the RESPONSE text becomes the
			// dialog's message.
			if (message.contains("OK")) {

				if (b.getString("MESSAGE").contains("OK")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							ForgotPassword.this);
					builder.setTitle("");
					builder.setMessage(b.getString("RESPONSE"));
					builder.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Opens the login screen and finishes this one so Back does
									// not return here.
									Intent in = new Intent(ForgotPassword.this,
											LogInActivity.class);
									startActivity(in);
									finish();

								}
							});
					builder.show();
				} else {

					alert = new AlertClass(this, b.getString("RESPONSE"));
				}
			} else {
				alert = new AlertClass(this,
						"There was an error connecting to server, Please retry!");
			}
		} else {
			Toast("nothing returned");
		}

	}

}
