/*
 * Shows one kind of vehicle alert setting per vehicle, chosen by the "notification_key" intent
 * extra, and sends on/off and limit changes back to a web service over HTTP GET. onCreate starts a
 * fetch through ServiceCalls, and the result comes back to onCallComplete. That method parses the
 * JSON array into NotificationListItem rows, fills the adapter and sets the master switch through
 * switchOnOffHandler. Row switches, row limit fields, the master switch and the master limit field
 * all write shared request fields (boxId, FMSVehicleId, messageType, notificationstatus,
 * SelectAll, overspeed, overStop) and then call StartNotificationAlert. The Connection task's
 * reply also lands in onCallComplete, where a body of "1" or "2" triggers a reload.
 * isCheckChangeEnable keeps switch listeners from sending while code sets switches itself.
 */
package com.briverix.eagview;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.NotificationListItem;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.Network;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServiceCallInterface so that both the ServiceCalls fetch and the inner Connection
 * update task deliver their Bundle to onCallComplete.
 */
public class NotificationListActivity extends Activity implements
		ServiceCallInterface {

	TextView mTxtSpeedTitle;
	TextView mTxtNoRecord;
	ListView mListView;
	EditText mEdtAllSpeed;

	NotificationListAdapter mAdapter;

	SharedPreferences prefs;
	String mUserId;

	JSONArray jsonArray;
	/**
	 * Both timeouts are in milliseconds for getHTTPParams: 150000 is a 150 s read timeout and
	 * 100000 is a 100 s connect timeout.
	 */
	static final int mTimeOutSocket = 150000;
	static final int mTimeOutConn = 100000;

	ArrayList<NotificationListItem> mNotificationList;

	private ProgressDialog mBar;

	/**
	 * Target vehicle of the next update request; each getView bind overwrites these, so every
	 * listener resets them from its own row item before sending.
	 */
	String boxId;
	String FMSVehicleId;

	/*
	 * Message Type 1 - Ignition on/off 2 - Geofence 3 - OverSpeed 4 - Battery
	 * Disconnection 6 - Over stop 7 - Speed limit change 8 - Stop limit change
	 */
	int messageType;
	/**
	 * Sent as AlertStatus; getView also uses it as scratch to decide each row switch's checked
	 * state.
	 */
	boolean notificationstatus = false;
	boolean mainswitch;
	boolean allStatus = false;
	boolean allCheckOn = false;
	/**
	 * Sent as allvehicle; while true, getView fills the master field from each bound row's limit.
	 */
	boolean SelectAll = false;
	/**
	 * Stays 0 when the intent has no extras, and then no key-specific branch below matches.
	 */
	int Notificationkey;
	/**
	 * Sent as overspeedlimit and overstoplimit; limitValue and the row listeners fill them from
	 * the edit fields, and getView zeroes the one its key does not use.
	 */
	int overspeed;
	int overStop;
	LinearLayout mLinearLayout;
	Switch mSwitchAll;
	int count = 0;
	boolean editChek = false;
	/**
	 * Text of the master field right after the last bind; the master focus listener compares
	 * against it to detect a user edit.
	 */
	String intialvalueOfAll;

	/**
	 * serviceForGetNotification copies this into isCheckChangeEnable before each fetch.
	 */
	boolean isFirstTime;
	/**
	 * Cleared when a Geofence row is parsed; switchOnOffHandler shows the geofence dialog only
	 * while it is false.
	 */
	boolean geofenceStatus = true;

	/**
	 * One entry per response row, holding the status of the currently selected alert kind, in
	 * response order; allTrue reads it to set the master switch.
	 */
	ArrayList<Boolean> arrchkstatus;

	/**
	 * Passed through to ServiceCalls with each fetch.
	 */
	boolean progressDialog;
	TextView tableTitle;
	/**
	 * While true, every switch listener skips sending, so code-driven setChecked calls during
	 * binding and reloads cause no requests.
	 */
	boolean isCheckChangeEnable;
	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notification_list);

		actionBar = getActionBar();
		// Hidden first so the isShowing check below passes and the custom bar is installed, then
		// shown after a delay.
		actionBar.hide();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to an empty string when no customer id is stored; the value is sent as custid
		// on both fetch and update.
		mUserId = prefs.getString("customer_id", "");
		mTxtNoRecord = (TextView) findViewById(R.id.textNoRecord);

		Log.e("hhhh", "i am here man");
		mListView = (ListView) findViewById(R.id.listView);

		// The layout id is stored by ArrayAdapter, but getView below inflates the row itself.
		mAdapter = new NotificationListAdapter(this,
				R.layout.activity_notification_list_item);

		mListView.setDivider(null);
		// With no divider drawable, the 15 px height just leaves a gap between rows.
		mListView.setDividerHeight(15);
		mListView.setAdapter(mAdapter);

		mTxtNoRecord.setVisibility(View.VISIBLE);

		mTxtSpeedTitle = (TextView) findViewById(R.id.textView2);
		mLinearLayout = (LinearLayout) findViewById(R.id.LinearLayout1);
		// The header and the no-record text stay hidden until onCallComplete knows whether the
		// fetch succeeded.
		mLinearLayout.setVisibility(View.GONE);
		mTxtNoRecord.setVisibility(View.GONE);

		tableTitle = (TextView) findViewById(R.id.TextView02);
		mEdtAllSpeed = (EditText) findViewById(R.id.edittext);
		tableTitle.setVisibility(View.INVISIBLE);
		allStatus = false;
		allCheckOn = false;
		mSwitchAll = (Switch) findViewById(R.id.switch1);
		// Shown by each change listener before an update and dismissed when a result or network
		// failure arrives.
		mBar = new ProgressDialog(this);
		mBar.setMessage("Loading depends on your connection speed.");
		progressDialog = true;

		new AnnouncementDetails(NotificationListActivity.this,
				(TextView) findViewById(R.id.tvScroll));

		geofenceStatus = true;
		isFirstTime = true;
		// The fetch starts here, before Notificationkey is read below, and the parsing in
		// onCallComplete depends on that key.
		serviceForGetNotification();

		/** to get key value from notification on/off Activity */
		if (getIntent().getExtras() != null) {
			// getInt returns 0 when the extra is absent.
			Notificationkey = getIntent().getExtras().getInt("notification_key");
		}

		if (!getActionBar().isShowing()) {
			showActionBar();
			getActionBar().setDisplayShowTitleEnabled(false);
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_action_bar);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							android.R.color.white)));

			TextView mtextView = (TextView) getActionBar().getCustomView()
					.findViewById(R.id.textView1);

			// Keys outside 1 to 5 leave the title text from the layout unchanged.
			switch (Notificationkey) {
			case 1:
				mtextView.setText("Ignition On Alert");
				break;

			case 2:
				mtextView.setText("Geofence Violate Alert");
				break;

			case 3:
				mtextView.setText("Over Speed Alert");
				break;

			case 4:
				mtextView.setText("Battery Disconnection Alert");
				break;

			case 5:
				mtextView.setText("Over Stoppage Alert");
				break;
			}
		}

		// A user toggle sends one request with allvehicle=true; messageType keeps whatever the
		// last getView set, for example 3 for over speed or 6 for over stop.
		mSwitchAll.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				if (!isCheckChangeEnable) {

					mBar.show();
					SelectAll = true;

					// Copies the master field into overspeed or overStop for keys 3 and 5, so the
					// current limit travels with the on/off change.
					limitValue();

					if (mSwitchAll.isChecked()) {
						notificationstatus = true;
						StartNotificationAlert();
					} else {
						notificationstatus = false;
						StartNotificationAlert();
					}
				}

				// Runs even when the guard skipped the request, so the master field's enabled
				// state always follows the switch.
				if (mSwitchAll.isChecked()) {
					mEdtAllSpeed.setEnabled(true);
				} else {
					mEdtAllSpeed.setEnabled(false);
				}

			}
		});

		// Acts only on a non-empty edit that differs from intialvalueOfAll, and sends only on
		// focus loss. For example, with "60" bound and "80" typed, leaving the field sends
		// messageType 7, overspeedlimit 80 and allvehicle=true.
		mEdtAllSpeed.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if (!intialvalueOfAll
						.equalsIgnoreCase(mEdtAllSpeed.getText().toString())) {
					if (!TextUtils.isEmpty(mEdtAllSpeed.getText().toString())) {
						SelectAll = true;
						// Key 5 is over stop, so its limit change is type 8; every other key sends
						// 7, the speed limit change.
						if (Notificationkey == 5) {
							messageType = 8;
						} else {
							messageType = 7;
						}
						limitValue();
						if (!hasFocus) {
							if (mSwitchAll.isChecked()) {
								notificationstatus = true;
								mBar.show();
								StartNotificationAlert();
							} else {
								notificationstatus = false;
								mBar.show();
								StartNotificationAlert();
							}
						}
					}
				}
				if (mSwitchAll.isChecked()) {
					mEdtAllSpeed.setEnabled(true);
				} else {
					mEdtAllSpeed.setEnabled(false);
				}
			}
		});
		// Done sends even if the text is unchanged; returning true consumes the action, so the
		// editor's default Done handling does not run.
		mEdtAllSpeed.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					limitValue();
					SelectAll = true;
					if (Notificationkey == 5) {
						messageType = 8;
					} else {
						messageType = 7;
					}
					if (mSwitchAll.isChecked()) {
						notificationstatus = true;
						mBar.show();
						StartNotificationAlert();
					} else {
						notificationstatus = false;
						mBar.show();
						StartNotificationAlert();
					}
					return true;
				}
				return false;
			}
		});

	}

	private void showActionBar() {
		// Posts to a Handler on the main thread, so the bar reappears about one second after
		// creation.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getActionBar().show();
			}
		}, 1000);
	}

	/**
	 * Builds the update URL purely from the shared fields, so callers must set them all first, and
	 * values are concatenated as they are. Booleans appear as "true" or "false". For example, a
	 * key 3 row switched on with "80" in its field sends messagetype=3, AlertStatus=true,
	 * allvehicle=false, overspeedlimit=80 and overstoplimit=0.
	 */
	public void StartNotificationAlert() {

		String url = "http://api.service.example/api/blackbox/ActiveBlackBoxNotificationsNew/?bbid="
				+ boxId
				+ "&VehicleId="
				+ FMSVehicleId
				+ "&messagetype="
				+ messageType
				+ "&AlertStatus="
				+ notificationstatus
				+ "&custid="
				+ mUserId
				+ "&allvehicle="
				+ SelectAll
				+ "&overspeedlimit="
				+ overspeed
				+ "&overstoplimit="
				+ overStop;

		Log.e("settingUrl", url);

		if (Network.isNetworkAvailable(this)) {

			new Connection(this, NotificationListActivity.this, url)
					.execute(1);

		} else {
			// Callers show mBar before calling, so it is dismissed here when no request is made.
			mBar.dismiss();
			alert = new AlertClass(NotificationListActivity.this,
					"No Network Connection");
		}

	}

	/**
	 * Fetches the full vehicle list for the customer; the reply reaches onCallComplete through
	 * ServiceCallInterface.
	 */
	private void serviceForGetNotification() {

		// Any guard value set by the caller is replaced by isFirstTime here.
		if (isFirstTime) {
			isCheckChangeEnable = true;
		} else {
			isCheckChangeEnable = false;
		}

		String mUrl = url + mUserId;
		if (Network.isNetworkAvailable(this)) {
			new ServiceCalls(this, this, mUrl, ServiceCalls.ServerURLType.HUMBHI, progressDialog)
					.execute(ServiceCalls.ServerCallType.GET);
		} else {
			alert = new AlertClass(this, "No Network Connection");
		}
	}

	/**
	 * Relative service path; serviceForGetNotification appends the customer id and hands it to
	 * ServiceCalls with the HUMBHI URL type.
	 */
	String url = "blackbox/blackboxnotifications/?custid=";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item id 1 is the back icon, and onOptionsItemSelected simply finishes on it.
		menu.add(0, 1, 1, "").setIcon(R.drawable.back)
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Also closes the still-open NotificationOnOffActivity through its static reference
			// before going home.
			if (NotificationOnOffActivity.notiOnOffActivity != null)
				NotificationOnOffActivity.notiOnOffActivity.finish();
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			break;
		case 1:
			finish();
			break;
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		getActionBar().hide();
		// Returns explicitly to NotificationOnOffActivity instead of relying on the back stack.
		startActivity(new Intent(this, NotificationOnOffActivity.class));
		finish();
	}

	private void Toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	AlertClass alert;

	@Override
	public void onCallComplete(Bundle b) {
		if (b == null) {
			Toast("nothing returned");
			return;
		}
		String message = b.getString("MESSAGE");
		// Connection puts exactly "OK" on success and an error sentence otherwise, so failures
		// take the alert branch below.
		if (message.contains("OK")) {

			try {

				// Both codes store is_bar_showing and reload. Code "2" also clears SelectAll, so
				// the next bind stops copying row limits into the master field.
				if (b.getString("RESPONSE").equals("1")) {
					progressDialog = true;

					Editor spf;
					spf = prefs.edit();
					spf.putBoolean("is_bar_showing", true);
					spf.commit();
					allStatus = false;
					isCheckChangeEnable = true;
					serviceForGetNotification();

				} else if (b.getString("RESPONSE").equals("2")) {

					progressDialog = true;

					Editor spf;
					spf = prefs.edit();
					spf.putBoolean("is_bar_showing", true);
					spf.commit();
					allStatus = false;
					SelectAll = false;
					isCheckChangeEnable = true;
					serviceForGetNotification();

				} else {

					// Only an exact, case-insensitive "OK" shows the list; any other message that
					// merely contains OK shows the no-record text.
					if (b.getString("MESSAGE").equalsIgnoreCase("OK")) {

						mLinearLayout.setVisibility(View.VISIBLE);

						if (mBar != null && mBar.isShowing()) {
							mBar.dismiss();
						}

						// A body that is not a JSON array throws here and is caught below, after
						// the progress dialog has already been dismissed.
						jsonArray = new JSONArray(b.getString("RESPONSE"));

						if (jsonArray.length() > 0) {
							mNotificationList = new ArrayList<NotificationListItem>();
							count = 0;
							arrchkstatus = new ArrayList<Boolean>();

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObj = jsonArray.getJSONObject(i);

								// Runs once per row to the same effect, emptying the adapter so
								// the addAll below replaces its contents instead of appending.
								mAdapter.clear();

								// Only the field for the selected alert kind feeds the master
								// switch; a geofence response also arms the geofence dialog.
								switch (Notificationkey) {
								case 1:
									arrchkstatus.add(jObj
											.getBoolean("IgnitionStatusAlert"));
									break;
								case 2:
									geofenceStatus = false;
									arrchkstatus.add(jObj
											.getBoolean("GeofenceAlert"));
									break;
								case 3:
									arrchkstatus.add(jObj
											.getBoolean("OverSpeedAlert"));
									break;
								case 4:
									arrchkstatus
											.add(jObj
													.getBoolean("BatteryDisconnection"));
									break;
								case 5:
									arrchkstatus.add(jObj
											.getBoolean("OverStopAlert"));
									break;
								}

								// Every row must carry all these keys, since a missing one throws
								// JSONException and abandons the rest of the parse.
								mNotificationList.add(new NotificationListItem(
										jObj.getString("BoxID"), jObj
												.getString("FMSVehicleId"),
										jObj.getString("VehicleName"),
										jObj.getBoolean("IgnitionStatusAlert"),
										jObj.getBoolean("GeofenceAlert"),
										jObj.getBoolean("OverSpeedAlert"),
										jObj.getBoolean("BatteryDisconnection"),
										jObj.getBoolean("OnDemandSMS"), jObj
												.getString("OverSpeedLimit"),
										jObj.getString("OverStopLimit"),
										jObj.getBoolean("OverStopAlert")));
							}

						}

						mAdapter.addAll(mNotificationList);

						// Sets the master switch under the guard before the rows are redrawn.
						switchOnOffHandler();
						mAdapter.notifyDataSetChanged();

					} else {

						mTxtNoRecord.setVisibility(View.VISIBLE);

					}
				}

			}

			catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			if (mBar != null && mBar.isShowing()) {
				mBar.dismiss();
			}
			alert = new AlertClass(this,
					"There was an error connecting to server, Please retry!");

		}

	}

	/**
	 * Binds rows and attaches per-row listeners for the selected alert kind, writing the
	 * activity's shared request fields as it goes.
	 */
	private class NotificationListAdapter extends
			ArrayAdapter<NotificationListItem> {

		private final Context context;

		public NotificationListAdapter(Context context, int layoutResourceId) {
			super(context, layoutResourceId);
			this.context = context;

		}

		/**
		 * Cached in the row's tag so recycled rows skip the findViewById lookups.
		 */
		private class ViewHolder {
			TextView mTxtVehicleName;
			EditText mEdtSpeed;
			Switch mSwitch;
			LinearLayout mLayout;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			ViewHolder holder;
			View rowView = v;

			if (rowView == null) {

				holder = new ViewHolder();
				rowView = LayoutInflater.from(getContext()).inflate(
						R.layout.activity_notification_list_item, parent,
						false);

				holder.mTxtVehicleName = (TextView) rowView
						.findViewById(R.id.textView1);

				holder.mEdtSpeed = (EditText) rowView
						.findViewById(R.id.edittext1);
				holder.mSwitch = (Switch) rowView.findViewById(R.id.switch1);
				holder.mLayout = (LinearLayout) rowView
						.findViewById(R.id.linearLayout);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			// suppresses the switch listeners while the row is being bound
			isCheckChangeEnable = true;

			// Even positions get light gray and odd ones white, giving striped rows.
			if (position % 2 == 0) {
				holder.mLayout.setBackgroundColor(getResources().getColor(
						R.color.light_gray1));
			} else {
				holder.mLayout.setBackgroundColor(getResources().getColor(
						android.R.color.white));
			}

			final NotificationListItem item = getItem(position);

			holder.mTxtVehicleName.setText(item.getVehicleName());

			boxId = item.getBoxId();
			FMSVehicleId = item.getFMSVehicleId();
			switch (Notificationkey) {
			case 1:
				holder.mEdtSpeed.setVisibility(View.INVISIBLE);

				notificationstatus = item.isDailLocationAlert();
				overspeed = 0;
				overStop = 0;
				messageType = 1;
				// Listeners are replaced on every bind because rows are recycled, and each one
				// captures its own item.
				holder.mSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (!isCheckChangeEnable) {
							mBar.show();
							boxId = item.getBoxId();
							FMSVehicleId = item.getFMSVehicleId();
							// View.findViewById returns the view itself when its id matches, so s
							// is the toggled switch.
							Switch s = (Switch) buttonView
									.findViewById(R.id.switch1);

							mainswitch = false;
							if (s.isChecked()) {
								notificationstatus = true;
							} else {
								notificationstatus = false;
							}
							SelectAll = false;
							allStatus = false;
							StartNotificationAlert();
						}

					}
				});

				break;
			case 2:

				holder.mEdtSpeed.setVisibility(View.INVISIBLE);

				notificationstatus = item.isGeofenceAlert();
				overspeed = 0;
				messageType = 2;
				overStop = 0;

				holder.mSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (!isCheckChangeEnable) {
							mBar.show();
							boxId = item.getBoxId();
							FMSVehicleId = item.getFMSVehicleId();

							Switch s = (Switch) buttonView
									.findViewById(R.id.switch1);

							mainswitch = false;
							if (s.isChecked()) {
								notificationstatus = true;
							} else {
								notificationstatus = false;
							}
							SelectAll = false;
							allStatus = false;
							StartNotificationAlert();
						}

					}
				});

				break;
			case 3:
				holder.mEdtSpeed.setVisibility(View.VISIBLE);

				notificationstatus = item.isOverSpeedAlert();

				// A limit of "0" or an empty limit shows an empty field with a black hint "0".
				if (!item.getOverSpeedLimit().equalsIgnoreCase("0")
						&& !TextUtils.isEmpty(item.getOverSpeedLimit())) {
					holder.mEdtSpeed.setText(item.getOverSpeedLimit());
				} else {
					holder.mEdtSpeed.setText("");
					holder.mEdtSpeed.setHint("0");
					holder.mEdtSpeed.setHintTextColor(getResources().getColor(
							R.color.black));
				}

				// The limit field is editable and drawn black only while this row's alert is on.
				if (notificationstatus) {
					holder.mEdtSpeed.setEnabled(true);
					holder.mEdtSpeed.setTextColor(getResources().getColor(
							R.color.black));
					holder.mEdtSpeed.setHintTextColor(getResources().getColor(
							R.color.black));
				} else {
					holder.mEdtSpeed.setEnabled(false);
					holder.mEdtSpeed.setHintTextColor(getResources().getColor(
							R.color.light_gray));
					holder.mEdtSpeed.setTextColor(getResources().getColor(
							R.color.light_gray));
				}
				holder.mSwitch.setTag(item.getOverSpeedLimit());

				mEdtAllSpeed.setVisibility(View.VISIBLE);

				tableTitle.setVisibility(View.VISIBLE);

				tableTitle.setText("Limit");
				messageType = 3;
				overStop = 0;
				// When SelectAll is set, the master field takes this row's limit, so the last row
				// bound wins.
				if (SelectAll) {
					if (!item.getOverSpeedLimit().equalsIgnoreCase("0")
							&& !TextUtils.isEmpty(item.getOverSpeedLimit())) {
						mEdtAllSpeed.setText(item.getOverSpeedLimit());
					} else {
						mEdtAllSpeed.setText("");
						mEdtAllSpeed.setHintTextColor(getResources().getColor(
								R.color.black));
					}
				}
				intialvalueOfAll = mEdtAllSpeed.getText().toString();

				final ViewHolder holderFinal = holder;
				holder.mSwitch
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {

								if (!isCheckChangeEnable) {
									mBar.show();
									boxId = item.getBoxId();
									FMSVehicleId = item.getFMSVehicleId();

									Switch s = (Switch) buttonView
											.findViewById(R.id.switch1);

									// An empty field sends a limit of 0.
									if (TextUtils.isEmpty(holderFinal.mEdtSpeed
											.getText().toString())) {
										overspeed = 0;
									} else {
										overspeed = Integer
												.parseInt(holderFinal.mEdtSpeed
														.getText().toString());
									}

									mainswitch = false;
									if (s.isChecked()) {
										notificationstatus = true;
									} else {
										notificationstatus = false;
									}
									SelectAll = false;
									allStatus = false;
									StartNotificationAlert();
								}
							}
						});

				editChek = false;
				holder.mEdtSpeed.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						// Sends only on focus loss with a non-empty value that differs from the
						// server limit, and keeps the row's current status. For example, with "60"
						// stored and "75" typed, it sends type 7 with overspeedlimit 75.
						if (!hasFocus
								&& !item.getOverSpeedLimit()
										.equalsIgnoreCase(
												holderFinal.mEdtSpeed.getText()
														.toString())
								&& !TextUtils.isEmpty(holderFinal.mEdtSpeed
										.getText().toString())) {

							if (!item.getOverSpeedLimit().equalsIgnoreCase(
									holderFinal.mEdtSpeed.getText().toString())) {

								if (TextUtils
										.isEmpty(holderFinal.mEdtSpeed.getText()
												.toString())) {
									overspeed = 0;
								} else {
									overspeed = Integer
											.parseInt(holderFinal.mEdtSpeed
													.getText().toString());
								}

								boxId = item.getBoxId();
								FMSVehicleId = item.getFMSVehicleId();
								notificationstatus = item.isOverSpeedAlert();
								messageType = 7;
								mBar.show();
								StartNotificationAlert();
							}
						}
					}
				});

				holder.mEdtSpeed
						.setOnEditorActionListener(new OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {

								// A changed limit confirmed with Done always sends
								// AlertStatus=true, whatever the switch shows.
								if (actionId == EditorInfo.IME_ACTION_DONE) {

									if (!item.getOverSpeedLimit()
											.equalsIgnoreCase(
													holderFinal.mEdtSpeed
															.getText()
															.toString())) {

										if (TextUtils
												.isEmpty(holderFinal.mEdtSpeed
														.getText().toString())) {
											overspeed = 0;
										} else {
											overspeed = Integer
													.parseInt(holderFinal.mEdtSpeed
															.getText()
															.toString());
										}

										boxId = item.getBoxId();
										FMSVehicleId = item.getFMSVehicleId();
										messageType = 7;
										notificationstatus = true;
										SelectAll = false;
										allStatus = false;
										mBar.show();
										StartNotificationAlert();
									}

									return true;
								}

								return false;
							}
						});
				break;
			case 4:
				holder.mEdtSpeed.setVisibility(View.INVISIBLE);

				notificationstatus = item.isBatteryDisconnection();
				overspeed = 0;
				overStop = 0;
				messageType = 4;

				holder.mSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (!isCheckChangeEnable) {
							boxId = item.getBoxId();
							FMSVehicleId = item.getFMSVehicleId();

							Switch s = (Switch) buttonView
									.findViewById(R.id.switch1);

							mainswitch = false;
							if (s.isChecked()) {
								notificationstatus = true;
							} else {
								notificationstatus = false;
							}
							SelectAll = false;
							allStatus = false;
							mBar.show();
							StartNotificationAlert();
						}

					}
				});

				break;

			case 5:

				holder.mEdtSpeed.setVisibility(View.VISIBLE);

				// Same layout logic as the over speed case, but it drives overStop and message
				// types 6 and 8.
				notificationstatus = item.isOverStopAlert();

				if (!item.getOverStopLimit().equalsIgnoreCase("0")
						&& !TextUtils.isEmpty(item.getOverStopLimit())) {
					holder.mEdtSpeed.setText(item.getOverStopLimit());
				} else {
					holder.mEdtSpeed.setText("");
					holder.mEdtSpeed.setHint("0");
					holder.mEdtSpeed.setHintTextColor(getResources().getColor(
							R.color.black));
				}

				if (notificationstatus) {
					holder.mEdtSpeed.setEnabled(true);
					holder.mEdtSpeed.setTextColor(getResources().getColor(
							R.color.black));
					holder.mEdtSpeed.setHintTextColor(getResources().getColor(
							R.color.black));
				} else {
					holder.mEdtSpeed.setEnabled(false);
					holder.mEdtSpeed.setHintTextColor(getResources().getColor(
							R.color.light_gray));
					holder.mEdtSpeed.setTextColor(getResources().getColor(
							R.color.light_gray));
				}
				holder.mSwitch.setTag(item.isOverStopAlert());

				mEdtAllSpeed.setVisibility(View.VISIBLE);

				tableTitle.setVisibility(View.VISIBLE);
				tableTitle.setText("Stoppage(min)");
				// Message type 6 is over stop, per the type list above; overspeed is zeroed so
				// only the stop limit is sent.
				messageType = 6;
				overspeed = 0;
				if (SelectAll) {
					if (!item.getOverStopLimit().equalsIgnoreCase("0")
							&& !TextUtils.isEmpty(item.getOverStopLimit())) {
						mEdtAllSpeed.setText(item.getOverStopLimit());
					} else {
						mEdtAllSpeed.setText("");
						mEdtAllSpeed.setHintTextColor(getResources().getColor(
								R.color.black));
					}
				}
				intialvalueOfAll = mEdtAllSpeed.getText().toString();

				final ViewHolder holderFinal1 = holder;
				holder.mSwitch
						.setOnCheckedChangeListener(new OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								if (!isCheckChangeEnable) {

									boxId = item.getBoxId();
									FMSVehicleId = item.getFMSVehicleId();

									Switch s = (Switch) buttonView
											.findViewById(R.id.switch1);

									if (TextUtils
											.isEmpty(holderFinal1.mEdtSpeed
													.getText().toString())) {
										overStop = 0;
									} else {
										overStop = Integer
												.parseInt(holderFinal1.mEdtSpeed
														.getText().toString());
									}

									mainswitch = false;
									if (s.isChecked()) {
										notificationstatus = true;
									} else {
										notificationstatus = false;
									}
									SelectAll = false;
									allStatus = false;
									mBar.show();
									StartNotificationAlert();
								}

							}
						});

				holder.mEdtSpeed
						.setOnFocusChangeListener(new OnFocusChangeListener() {

							@Override
							public void onFocusChange(View v, boolean hasFocus) {

								if (!hasFocus
										&& !item.getOverStopLimit()
												.equalsIgnoreCase(
														holderFinal1.mEdtSpeed
																.getText()
																.toString())
										&& !TextUtils
												.isEmpty(holderFinal1.mEdtSpeed
														.getText().toString())) {

									if (!item.getOverStopLimit()
											.equalsIgnoreCase(
													holderFinal1.mEdtSpeed
															.getText()
															.toString())) {

										if (TextUtils
												.isEmpty(holderFinal1.mEdtSpeed
														.getText().toString())) {
											overStop = 0;
										} else {
											overStop = Integer
													.parseInt(holderFinal1.mEdtSpeed
															.getText()
															.toString());
										}

										overStop = Integer
												.parseInt(holderFinal1.mEdtSpeed
														.getText().toString());
										boxId = item.getBoxId();
										FMSVehicleId = item.getFMSVehicleId();
										notificationstatus = item.isOverStopAlert();
										messageType = 8;
										mBar.show();
										StartNotificationAlert();
									}
								}
							}
						});

				holder.mEdtSpeed
						.setOnEditorActionListener(new OnEditorActionListener() {

							@Override
							public boolean onEditorAction(TextView v,
									int actionId, KeyEvent event) {

								if (actionId == EditorInfo.IME_ACTION_DONE) {

									if (!item.getOverStopLimit()
											.equalsIgnoreCase(
													holderFinal1.mEdtSpeed
															.getText()
															.toString())) {

										if (TextUtils
												.isEmpty(holderFinal1.mEdtSpeed
														.getText().toString())) {
											overStop = 0;
										} else {
											overStop = Integer
													.parseInt(holderFinal1.mEdtSpeed
															.getText()
															.toString());
										}

										boxId = item.getBoxId();
										FMSVehicleId = item.getFMSVehicleId();
										notificationstatus = true;
										messageType = 8;
										SelectAll = false;
										allStatus = false;
										mBar.show();
										StartNotificationAlert();
									}

									return true;
								}
								return false;
							}
						});

				break;
			}

			// Runs with the guard still set, so the listener attached just above does not send
			// when the bound state is applied.
			if (notificationstatus) {
				holder.mSwitch.setChecked(true);
			} else {
				holder.mSwitch.setChecked(false);
			}

			// Released after each bind, so any later user toggle is sent.
			isCheckChangeEnable = false;

			return rowView;
		}

	}

	/**
	 * An empty master field leaves the previous limit in place; keys other than 3 and 5 change
	 * nothing.
	 */
	public void limitValue() {
		if (!TextUtils.isEmpty(mEdtAllSpeed.getText().toString())) {

			switch (Notificationkey) {
			case 3:
				overspeed = Integer.parseInt(mEdtAllSpeed.getText().toString());
				break;
			case 5:
				overStop = Integer.parseInt(mEdtAllSpeed.getText().toString());
				break;
			}

		}
	}

	/**
	 * Returns true for an empty array.
	 */
	public static boolean areAllTrue(boolean[] array) {
		for (boolean b : array)
			if (!b)
				return false;
		return true;
	}

	/**
	 * The argument does not affect the result; each call builds fresh parameters with the connect
	 * and read timeouts.
	 */
	private HttpParams getHTTPParams(int chkCallType) {
		HttpParams httpParameters = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParameters,
				mTimeOutConn);

		HttpConnectionParams.setSoTimeout(httpParameters, mTimeOutSocket);
		return httpParameters;
	}

	/**
	 * An empty status list counts as all on and checks the master switch. The guard is left set,
	 * and the next row bind clears it.
	 */
	public void switchOnOffHandler() throws JSONException {

		if (allTrue(arrchkstatus)) {
			isCheckChangeEnable = true;
			mSwitchAll.setChecked(true);
		} else {
			isCheckChangeEnable = true;
			mSwitchAll.setChecked(false);
			// Shown only after a geofence response in which some vehicle has the alert off.
			if (!geofenceStatus) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						NotificationListActivity.this);
				TextView textView = new TextView(this);

				// LinkMovementMethod makes the anchor in the HTML text clickable.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				builder.setCancelable(false);
				Spanned htmlSpanText = Html
						.fromHtml("To enable Geo fence Alerts, kindly first create Geofence by logging in to <a  href=https://www.portal.example/> www.portal.example</a>");
				textView.setText(htmlSpanText);

				textView.setTextSize(16);
				textView.setPadding(0, 20, 0, 0);
				textView.setGravity(Gravity.CENTER);

				builder.setView(textView);

				builder.setCancelable(true);
				// OK leaves for HomeActivity and finishes this screen.
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								startActivity(new Intent(
										getApplicationContext(),
										HomeActivity.class));
								finish();
								dialog.dismiss();

							}
						});

				AlertDialog alertDialog = builder.create();
				// This call on the built dialog overrides the builder's setCancelable(true), so
				// only OK closes it.
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		}
	}

	/**
	 * Returns true for an empty list, which makes the master switch show on when no rows were
	 * parsed.
	 */
	private static boolean allTrue(ArrayList<Boolean> arrchkstatus) {
		for (Boolean value : arrchkstatus) {
			if (!value)
				return false;
		}
		return true;
	}

	/**
	 * Performs one update GET off the main thread and hands the Bundle to the interface on the
	 * main thread.
	 */
	private class Connection extends AsyncTask<Object, Void, Bundle> {

		private ServiceCallInterface intefaceObj;

		/**
		 * Filled once per task, which is fine because an AsyncTask instance executes only once.
		 */
		Bundle b = new Bundle();

		String postUrl = "";

		String responseBody = "";

		public Connection(Context context, ServiceCallInterface obj, String url) {
			this.intefaceObj = obj;
			postUrl = url;
		}

		@Override
		protected void onPreExecute() {

		}

		protected Bundle doInBackground(Object... params) {
			try {
				HttpGet httpGet = new HttpGet(postUrl);

				HttpResponse resp;

				// A new client is created per request, using the timeouts from getHTTPParams.
				resp = new DefaultHttpClient(getHTTPParams(0)).execute(httpGet);
				responseBody = EntityUtils.toString(resp.getEntity());
				b.putString("RESPONSE", responseBody);
				b.putString("MESSAGE", "OK");

			} catch (ClientProtocolException e) {

				Log.d("HTTPCLIENT", e.getLocalizedMessage());
				// On failure no RESPONSE is stored, and the message lacks "OK", so onCallComplete
				// shows the error alert.
				b.putString("MESSAGE", "There was an error connecting to server, Please retry!");

			} catch (IOException e) {
				Log.d("HTTPCLIENT", e.getLocalizedMessage());
				b.putString("MESSAGE", "There was an error connecting to server, Please retry!");

			}
			return b;
		}

		protected void onPostExecute(Bundle bundle) {
			super.onPostExecute(bundle);
			// Each caught path sets MESSAGE, so completed requests always reach onCallComplete.
			if (bundle.containsKey("MESSAGE")) {

				intefaceObj.onCallComplete(bundle);
			}

		}
	}
}
