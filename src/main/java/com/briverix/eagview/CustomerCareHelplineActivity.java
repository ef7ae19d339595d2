/*
 * Screen that lists three helpline numbers for the current customer and lets the user call one.
 * onCreate reads customer_id, wires the click listeners and action bar, then
 * getAllCustomerContactNumber starts CustomerCareHelpLine if a network is available. That task
 * downloads JSON on a background thread, and onPostExecute fills the number and name fields and
 * their text views on the UI thread. A row click copies its number into customercare, which
 * CallToContactCustomer shows in a confirm dialog and dials after a permission check. Back and the
 * home icon both open HomeActivity and finish this screen.
 */
package com.briverix.eagview;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.Constants;
import com.briverix.eagview.util.Network;
import com.briverix.eagview.util.PremissionPhoneCallUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCareHelplineActivity extends Activity implements OnClickListener {

	private Button ServiceRequest;
	private RelativeLayout AccountSupportNo, SaleSupportNo, CustomerNo;
	private TextView AccountSupportNumber, SaleSupportNumber,
			CustomerSupportNumber;
	/**
	 * Three name and number pairs set by onPostExecute. customercare holds whichever number the
	 * last row click chose, and the call dialog reads it.
	 */
	String CustomerCareNo, MarketingCareNo, CollectionNo, customercare,
			MarketName, ServiceName, CollectionName;
	AlertClass alert;
	/**
	 * Shared by onPreExecute, which creates and shows it, and onPostExecute, which dismisses it.
	 */
	private ProgressDialog pDialog;
	SharedPreferences prefs;
	String mUserID;
	ActionBar actionBar;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		actionBar.hide();
		setContentView(R.layout.activity_helpline_listview);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to an empty string, so a missing customer_id makes the request URL end with
		// "custID=".
		mUserID = prefs.getString("customer_id", "");
		new AnnouncementDetails(CustomerCareHelplineActivity.this,
				(TextView) findViewById(R.id.tvScroll));
		CustomerSupportNumber = (TextView) findViewById(R.id.txt_customer_support);
		SaleSupportNumber = (TextView) findViewById(R.id.txt_sale_support_no);
		AccountSupportNumber = (TextView) findViewById(R.id.txt_account_details_no);
		ServiceRequest = (Button) findViewById(R.id.service_request);
		CustomerNo = (RelativeLayout) findViewById(R.id.customer_no);
		SaleSupportNo = (RelativeLayout) findViewById(R.id.sale_support_no);
		AccountSupportNo = (RelativeLayout) findViewById(R.id.account_no);
		CustomerNo.setOnClickListener(this);
		SaleSupportNo.setOnClickListener(this);
		AccountSupportNo.setOnClickListener(this);
		ServiceRequest.setOnClickListener(this);

		// Shows the bar with a custom white layout, then finds textView1 inside getCustomView,
		// which exists only after setCustomView.
		if (!getActionBar().isShowing()) {
			getActionBar().show();
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_action_bar);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							android.R.color.white)));
			TextView Textview = (TextView) getActionBar().getCustomView()
					.findViewById(R.id.textView1);
			Textview.setText("Customer Support");

		}
		// Runs after mUserID is read, because the task builds its URL from mUserID when it is
		// constructed.
		getAllCustomerContactNumber();

	}

	// This task calls the service api on a background thread to get the Customer Care
	// Helpline Numbers
	private class CustomerCareHelpLine extends AsyncTask<Void, Void, String> {
		private static final String LOG_TAG = "ExampleApp";
		/**
		 * A field initializer, so the customer id is fixed when the task is created, not when it
		 * runs.
		 */
		private final String Customer_URL = "https://api.helpline.example/api/CommonApi/GetHelpLineNumber?custID="
				+ mUserID;

		@Override
		protected String doInBackground(Void... voids) {

			URL url = null;
			HttpURLConnection urlConnection = null;
			StringBuilder jsonResults = new StringBuilder();
			try {

				url = new URL(Customer_URL);
				urlConnection = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(
						urlConnection.getInputStream());
				int read;
				char[] buff = new char[1024];
				// Appends only the count returned by each read. A 1500-character reply arrives as
				// 1024 characters, then 476, then -1.
				while ((read = in.read(buff)) != -1) {
					jsonResults.append(buff, 0, read);
				}
			} catch (IOException e) {
				// On failure the text read so far is returned, possibly empty. An empty string
				// makes new JSONObject throw in onPostExecute, where the exception is only logged.
				Log.e(LOG_TAG, "Error connecting to service", e);

			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return jsonResults.toString();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(CustomerCareHelplineActivity.this);
			pDialog.setMessage("Loading...");
			// The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String s) {
			try {

				// getString throws on the first missing key, so the fields after it stay unset
				// while the ones before keep their new values.
				JSONObject jsonCareObject = new JSONObject(s);
				MarketingCareNo = jsonCareObject.getString("Marketing");
				CollectionNo = jsonCareObject.getString("Collection");
				CustomerCareNo = jsonCareObject.getString("Service");
				MarketName = jsonCareObject.getString("Marketname");
				CollectionName = jsonCareObject.getString("Collectioname");
				ServiceName = jsonCareObject.getString("Servicename");
				CustomerSupportNumber.setText(ServiceName + "  " + CustomerCareNo);
				SaleSupportNumber.setText(MarketName + "  " + MarketingCareNo);

				// "Not Available" is shown only when both name and number are empty. If only one
				// is empty, the other is shown after a space.
				if (CollectionName.equalsIgnoreCase("") && CollectionNo.equalsIgnoreCase("")) {
					AccountSupportNumber.setText("Not Available");
				} else {
					AccountSupportNumber.setText(CollectionName + " " + CollectionNo);
				}
			} catch (JSONException e) {
				Log.e(LOG_TAG, "Error processing JSON", e);
			}
			// Outside the try, so the loading dialog is dismissed whether or not the JSON parsed.
			pDialog.dismiss();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			// app icon in action bar clicked; go home
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		// Reached only from the home case. Every other item id goes to super.
		return true;
	}

	@Override
	public void onBackPressed() {
		getActionBar().hide();
		// Opens a new HomeActivity and finishes this screen, instead of the default back
		// behaviour.
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	// fetch the helpline numbers, or show an alert if network is not available
	private void getAllCustomerContactNumber() {

		if (Network.isNetworkAvailable(this))
			new CustomerCareHelpLine().execute();
		else {
			// The alert is kept in the alert field, and no fetch is attempted until the screen is
			// created again.
			alert = new AlertClass(CustomerCareHelplineActivity.this,
					"No Network Connection");
		}
	}

	// This method calls the number that is set on Relative Layout or Textview
	// by clicking it
	@Override
	public void onClick(View v) {
		// Each row sets customercare before CallToContactCustomer, because the dialog shows and
		// dials whatever that field holds at that moment.
		switch (v.getId()) {

			case R.id.customer_no:
				customercare = CustomerCareNo;

				CallToContactCustomer();
				break;

			case R.id.sale_support_no:
				customercare = MarketingCareNo;
				CallToContactCustomer();
				break;

			case R.id.account_no:
				customercare = CollectionNo;
				CallToContactCustomer();
				break;

			case R.id.service_request:
				Intent intent = new Intent(CustomerCareHelplineActivity.this,
						ServiceRequestActivity.class);
				startActivity(intent);
				finish();
				break;

		}
	}

	// request call permission at runtime
	private void requestCallPermissions() {

		// Asks for the permissions in PERMISSIONS_CALL with request code 2. The call itself is not
		// placed here.
		ActivityCompat.requestPermissions(CustomerCareHelplineActivity.this,
				PremissionPhoneCallUtils.PERMISSIONS_CALL,
				2);

	}

	private void CallToContactCustomer() {

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_call);

		TextView customerNumber = (TextView) dialog.findViewById(R.id.textView1);
		TextView callmsg = (TextView) dialog.findViewById(R.id.textView2);
		customerNumber.setText(customercare);
		callmsg.setText("Do you want to place call to our customer care.");
		// custom dialog
		dialog.setCancelable(false);
		dialog.show();
		View call = dialog.findViewById(R.id.btnOk);
		call.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From KITKAT on, permissions go through PremissionPhoneCallUtils, and a missing
				// permission triggers a request. Below it, only CALL_PHONE is checked, and a
				// missing permission returns early.
				if (Constants.DEVICE_SDK_INT >= Build.VERSION_CODES.KITKAT) {

					if (PremissionPhoneCallUtils.checkPermissions(CustomerCareHelplineActivity.this,
							PremissionPhoneCallUtils.PERMISSIONS_CALL)) {

						Uri number = Uri.parse("tel:" + customercare);
						Intent callIntent = new Intent(Intent.ACTION_CALL, number);
						// NEW_TASK starts the dialer in its own task. NO_USER_ACTION tells the
						// system the launch is not a direct user action.
						callIntent
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
						startActivity(callIntent);
					} else
						requestCallPermissions();
				} else {
					Uri number = Uri.parse("tel:" + customercare);
					Intent callIntent = new Intent(Intent.ACTION_CALL, number);
					callIntent
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_NO_USER_ACTION);

					if (ActivityCompat.checkSelfPermission(CustomerCareHelplineActivity.this,
							Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
						// call permission missing; leave the dialog open
						return;
					}
					startActivity(callIntent);
				}
				// Reached after the call starts, or after a permission request on the newer
				// branch, but not when the older branch returns early.
				dialog.dismiss();
			}
		});
		View cancel = dialog.findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Nothing is inflated. Returning true keeps the options menu enabled even though it has no
		// items.
		return true;
	}

}
