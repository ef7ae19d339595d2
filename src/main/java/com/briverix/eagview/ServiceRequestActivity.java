/*
 * Reads the customer id once at creation. The send button builds a GET to the blackbox
 * ServiceRequest path with the typed text URL-encoded as UTF-8 and hands it to ServiceCalls,
 * passing the activity itself as the callback. onCallComplete then shows one text in an AlertClass
 * dialog: the call's MESSAGE or, when that is OK, the Message field of the JSON RESPONSE. Back
 * returns to CustomerCareHelplineActivity.
 */
package com.briverix.eagview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the typed service request and shows the server's Message.
 */
public class ServiceRequestActivity extends Activity implements ServiceCallInterface {
	EditText mEdtRequest;
	String mUserID;
	AlertClass alert;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_request);
		setTitle("Service Request");
		// When no customer_id is stored this is an empty string, and the request is still sent
		// with an empty custid.
		mUserID = PreferenceManager.getDefaultSharedPreferences(this).getString("customer_id", "");
		mEdtRequest = (EditText) findViewById(R.id.edtrequest);
		findViewById(R.id.btnsend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String url = "blackbox/ServiceRequest/?custid=" + mUserID + "&request="
							+ URLEncoder.encode(mEdtRequest.getText().toString(), "UTF-8");
					new ServiceCalls(ServiceRequestActivity.this, ServiceRequestActivity.this, url,
							ServiceCalls.ServerURLType.HUMBHI, true).execute(ServiceCalls.ServerCallType.GET);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onCallComplete(Bundle response) {
		String message = response.getString("MESSAGE");
		try {
			// Only an OK MESSAGE is parsed. If RESPONSE isn't JSON or has no Message, the
			// exception is printed and the dialog shows the raw MESSAGE, which is OK.
			if (message.equalsIgnoreCase("OK"))
				message = new JSONObject(response.getString("RESPONSE")).getString("Message");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		alert = new AlertClass(this, message);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, CustomerCareHelplineActivity.class));
		finish();
	}
}
