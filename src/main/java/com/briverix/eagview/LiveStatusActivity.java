/*
 * Shows the live state of the customer's vehicles: a server list for the stored customer id,
 * per-status counts on six buttons, status filters from those buttons or the action-bar spinner, a
 * vehicle-name search and a compact or full row layout. onCreate wires the views, makes the first
 * request through callServiceForLiveStatus and starts statusRunnable, which repeats the request
 * every minute until onDestroy. Each reply reaches onCallComplete, which rebuilds liveStatusList,
 * the counts and a new LiveStatusAdapter. Filters copy matches from liveStatusList into the
 * scratch list mSearchList and swap the adapter's contents. isFirstTime and mStatusButton decide
 * whether a reply reapplies the last status button and the search text.
 */
package com.briverix.eagview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.LiveStatusList;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.DateFormatter;
import com.briverix.eagview.util.Network;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the six status buttons and the compact-view toggle, and as
 * the ServiceCallInterface whose onCallComplete takes each server reply.
 */
public class LiveStatusActivity extends Activity implements
		ServiceCallInterface, View.OnClickListener {

	AlertClass alert;
	/**
	 * Relative request path; callServiceForLiveStatus appends mUserID to it. blackBoxID is not
	 * part of the URL: it is per-item scratch that onCallComplete fills from BoxId.
	 */
	String url = "blackbox/live/?id=", blackBoxID;
	SharedPreferences prefs;
	ListView listView;
	Spinner navSpinner;
	/**
	 * liveStatusList holds every vehicle of the last reply and is never filtered in place.
	 * mSearchList is a scratch list created on demand by each filter; it is set back to null after
	 * a non-empty match so the next filter starts from nothing, and is left empty after a miss.
	 */
	ArrayList<LiveStatusList> liveStatusList, mSearchList;
	/**
	 * Per-item scratch values that onCallComplete fills before building each LiveStatusList;
	 * currLatitude and currLongitude are the only ones never reset between items.
	 */
	String currVehicleName, currDateTime, currStatus, currSpeed, distance,
			currLocation, currLatitude, currLongitude;
	/**
	 * Per-status tallies, zeroed by callServiceForLiveStatus before each request and counted up in
	 * onCallComplete for the button labels.
	 */
	int stopped, moving, ignition, unreachable, hispeed;
	TextView mTxtStopped, mTxtAll, mTxtMoving, mTxtIgnitionOn, mTxtUnreachable,
			mTxtNoRecord, mTxtHiSpeed;
	ActionBar actionBar;
	EditText mEdtSearch;
	ImageView mImgCompactView, imgRefresh;
	/**
	 * Last status button the user tapped, or null before any tap; a reply handled while
	 * isFirstTime is false passes it back to onClick so the chosen filter survives the rebuild.
	 */
	View mStatusButton;
	/**
	 * Read by LiveStatusAdapter.getView on every bind; toggled by the compact icon in onClick.
	 */
	boolean isCompactView;
	/**
	 * Platform API level, compared with JELLY_BEAN (API 16) to choose between
	 * setBackgroundDrawable and setBackground.
	 */
	int sdk;
	/**
	 * Null until the first reply with items; each such reply replaces it with a new adapter that
	 * starts as a copy of liveStatusList.
	 */
	public LiveStatusAdapter mLiveStatusAdapter;
	public String mUserID;
	/**
	 * Runs statusRunnable on the thread that created the activity; onDestroy removes its pending
	 * post.
	 */
	final Handler handler = new Handler();
	/**
	 * True until the first timed tick and again after each refresh-button tap; read by
	 * callServiceForLiveStatus, onCallComplete and statusRunnable.
	 */
	boolean isFirstTime = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		// Hidden here and shown again one second later by showActionBar, after the custom bar view
		// has been set up below.
		actionBar.hide();
		setContentView(R.layout.activity_livestatus);
		isCompactView = false;
		mImgCompactView = (ImageView) findViewById(R.id.imageView1);
		mImgCompactView.setOnClickListener(this);
		mImgCompactView.setVisibility(View.GONE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// When no customer id was stored, the default is empty and the request path ends right
		// after "?id=".
		mUserID = prefs.getString("customer_id", "");
		// Constructed only for its effect on the tvScroll view; the instance is not kept.
		new AnnouncementDetails(this,
				((TextView) findViewById(R.id.tvScroll)));
		// Set here as well as in the field initializer, so the statusRunnable tick at the end of
		// onCreate only clears it.
		isFirstTime = true;
		listView = (ListView) findViewById(R.id.lvlivestatus);
		mEdtSearch = (EditText) findViewById(R.id.edtlivesearch);

		mTxtAll = (TextView) findViewById(R.id.txtAll);
		mTxtMoving = (TextView) findViewById(R.id.txtMoving);
		mTxtIgnitionOn = (TextView) findViewById(R.id.txtIgnitionOn);
		mTxtUnreachable = (TextView) findViewById(R.id.txtUnreachable);
		mTxtStopped = (TextView) findViewById(R.id.txtStopped);
		mTxtHiSpeed = (TextView) findViewById(R.id.txtHiSpeed);

		mTxtAll.setOnClickListener(this);
		mTxtMoving.setOnClickListener(this);
		mTxtIgnitionOn.setOnClickListener(this);
		mTxtUnreachable.setOnClickListener(this);
		mTxtStopped.setOnClickListener(this);
		mTxtHiSpeed.setOnClickListener(this);

		// The All button starts highlighted, matching the full list the first reply shows; below
		// API 16 only setBackgroundDrawable exists.
		sdk = android.os.Build.VERSION.SDK_INT;
		if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mTxtAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_color_background));
		} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			mTxtAll.setBackground(getResources().getDrawable(
					R.drawable.signal_btn_color_background));
		}

		mTxtAll.setTextColor(getResources().getColor(R.color.white));

		mTxtNoRecord = (TextView) findViewById(R.id.tvnorecord);

		// Keeps the keyboard closed when the screen opens, even though the layout holds the search
		// box.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The search icon shows only while the box is empty; afterTextChanged below removes it
		// once text is typed and restores it when the box is cleared.
		mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search,
				0, 0, 0);
		mEdtSearch.addTextChangedListener(new TextWatcher() {

			// Filters the full liveStatusList by vehicle name with a case-insensitive substring
			// test: typing "ab" keeps "Cab 12" and "ABX" but not "Bus". It ignores any chosen
			// status filter. An empty box matches every name, since any string contains the empty
			// string, so clearing the search restores the whole list. Before the first reply with
			// items nothing happens.
			@Override
			public void onTextChanged(CharSequence text, int arg1, int arg2,
					int arg3) {

				if (liveStatusList != null && liveStatusList.size() > 0) {
					if (mSearchList == null) {
						mSearchList = new ArrayList<LiveStatusList>();
					}
					for (LiveStatusList list : liveStatusList) {
						if (list.getCurrVehicleName()
								.toLowerCase()
								.contains(
										text.toString()
												.toLowerCase()))

							mSearchList.add(list);

					}

					// A hit replaces the adapter's rows and drops mSearchList; a miss clears the
					// rows and makes mTxtNoRecord the list's empty view, so the ListView itself
					// shows it while the adapter is empty.
					if (mSearchList.size() > 0) {

						mLiveStatusAdapter.clear();
						mLiveStatusAdapter.addAll(mSearchList);
						mLiveStatusAdapter.notifyDataSetChanged();

						mSearchList = null;
					} else {

						mLiveStatusAdapter.clear();
						listView.setEmptyView(mTxtNoRecord);

					}

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only the icon changes here; the filtering is done in onTextChanged.
				if (editable.toString().length() > 0) {
					mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
							0);

				} else {
					mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_search, 0, 0, 0);
				}

			}
		});
		// Because the bar was hidden at the top of onCreate, this normally schedules
		// showActionBar's delayed show.
		if (!getActionBar().isShowing()) {
			showActionBar();
		}
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						android.R.color.white)));
		// The custom bar layout holds the title, the refresh icon and the status spinner used
		// below.
		getActionBar().setCustomView(R.layout.actionbar_item);
		View customView = getActionBar().getCustomView();

		TextView title = (TextView) getActionBar().getCustomView()
				.findViewById(R.id.textView1);
		title.setText("Live Status");

		imgRefresh = (ImageView) customView.findViewById(R.id.imgRefresh);
		// Reloads at once, passing true for isProgressNeeded, outside the one-minute timer, which
		// keeps its own schedule.
		imgRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Setting isFirstTime back to true makes the next response skip reapplying the
				// search and status filters and the next timed refresh skip its fetch.
				isFirstTime = true;
				callServiceForLiveStatus(true);

			}
		});
		navSpinner = (Spinner) customView.findViewById(R.id.spinner1);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Width in pixels chosen from the display width: a 720-pixel-wide screen gets 200, a
		// 480-pixel one gets 100, and exactly 700 also gets 100.
		if (size.x > 700) {
			navSpinner.getLayoutParams().width = 200;
		} else {
			navSpinner.getLayoutParams().width = 100;
		}

		// Labels and icons come from the text and icon arrays declared further down; field
		// initializers run before onCreate, so both are already set here.
		NavAdapter adapter = new NavAdapter(this,
				R.layout.set_livespinnerview, text, icon);
		navSpinner.setAdapter(adapter);

		// Spinner position n matches text[n]: 0 All, 1 Moving, 2 Ignition ON, 3 Unreachable, 4
		// Stopped, 5 HiSpeed. Each filter is a case-insensitive substring test on the status, so
		// "MOVING" passes case 1. Unlike the buttons, a spinner choice neither changes the button
		// highlight nor sets mStatusButton, so the next reply reapplies the last tapped button, if
		// any, rather than this choice.
		navSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long arg3) {
				switch (position) {
				// All: shows every vehicle again; with no data yet the selection changes nothing.
				case 0:
					if (liveStatusList != null && liveStatusList.size() > 0) {
						mTxtNoRecord.setVisibility(View.GONE);
						mLiveStatusAdapter.clear();
						mLiveStatusAdapter.addAll(liveStatusList);
						mLiveStatusAdapter.notifyDataSetChanged();
					}
					break;
				case 1:
					// A miss shows mTxtNoRecord directly rather than through setEmptyView as the
					// search does.
					if (liveStatusList != null && liveStatusList.size() > 0) {
						if (mSearchList == null) {
							mSearchList = new ArrayList<LiveStatusList>();
						}
						for (LiveStatusList list : liveStatusList) {
							if (list.getCurrStatus()
									.toLowerCase()
									.contains(
											"Moving".toLowerCase()))
								mSearchList.add(list);

						}
						// Logs the match count at error level under the tag "mSearchList ".
						Log.e("mSearchList ", "is: " + mSearchList.size());

						if (mSearchList.size() > 0) {
							mTxtNoRecord.setVisibility(View.GONE);
							mLiveStatusAdapter.clear();
							mLiveStatusAdapter.addAll(mSearchList);
							mLiveStatusAdapter.notifyDataSetChanged();

							mSearchList = null;
						} else {

							mLiveStatusAdapter.clear();
							mTxtNoRecord.setVisibility(View.VISIBLE);

						}

					}
					break;
				case 2:
					// Matches statuses containing "ignitionon", such as "IgnitionON".
					if (liveStatusList != null && liveStatusList.size() > 0) {
						if (mSearchList == null) {
							mSearchList = new ArrayList<LiveStatusList>();
						}
						for (LiveStatusList list : liveStatusList) {
							if (list.getCurrStatus()
									.toLowerCase()
									.contains(
											"IgnitionON".toLowerCase()))
								mSearchList.add(list);

						}

						if (mSearchList.size() > 0) {
							mTxtNoRecord.setVisibility(View.GONE);
							mLiveStatusAdapter.clear();
							mLiveStatusAdapter.addAll(mSearchList);
							mLiveStatusAdapter.notifyDataSetChanged();

							mSearchList = null;
						} else {

							mLiveStatusAdapter.clear();
							mTxtNoRecord.setVisibility(View.VISIBLE);
						}

					}
					break;
				case 3:
					// Matches statuses containing "unreachable".
					if (liveStatusList != null && liveStatusList.size() > 0) {
						if (mSearchList == null) {
							mSearchList = new ArrayList<LiveStatusList>();
						}
						for (LiveStatusList list : liveStatusList) {
							if (list.getCurrStatus()
									.toLowerCase()
									.contains(
											"Unreachable".toLowerCase()))
								mSearchList.add(list);

						}

						if (mSearchList.size() > 0) {
							mTxtNoRecord.setVisibility(View.GONE);
							mLiveStatusAdapter.clear();
							mLiveStatusAdapter.addAll(mSearchList);
							mLiveStatusAdapter.notifyDataSetChanged();

							mSearchList = null;
						} else {

							mLiveStatusAdapter.clear();
							mTxtNoRecord.setVisibility(View.VISIBLE);
						}

					}
					break;
				case 4:
					// Matches statuses containing "stopped".
					if (liveStatusList != null && liveStatusList.size() > 0) {
						if (mSearchList == null) {
							mSearchList = new ArrayList<LiveStatusList>();
						}
						for (LiveStatusList list : liveStatusList) {
							if (list.getCurrStatus()
									.toLowerCase()
									.contains(
											"Stopped".toLowerCase()))
								mSearchList.add(list);

						}

						if (mSearchList.size() > 0) {
							mTxtNoRecord.setVisibility(View.GONE);
							mLiveStatusAdapter.clear();
							mLiveStatusAdapter.addAll(mSearchList);
							mLiveStatusAdapter.notifyDataSetChanged();

							mSearchList = null;
						} else {

							mLiveStatusAdapter.clear();
							mTxtNoRecord.setVisibility(View.VISIBLE);
						}

					}
					break;
				case 5:
					// Matches statuses containing "hispeed".
					if (liveStatusList != null && liveStatusList.size() > 0) {
						if (mSearchList == null) {
							mSearchList = new ArrayList<LiveStatusList>();
						}
						for (LiveStatusList list : liveStatusList) {
							if (list.getCurrStatus()
									.toLowerCase()
									.contains(
											"Hispeed".toLowerCase()))
								mSearchList.add(list);

						}
						if (mSearchList.size() > 0) {

							mTxtNoRecord.setVisibility(View.GONE);
							mLiveStatusAdapter.clear();
							mLiveStatusAdapter.addAll(mSearchList);
							mLiveStatusAdapter.notifyDataSetChanged();

							mSearchList = null;
						} else {

							mLiveStatusAdapter.clear();
							mTxtNoRecord.setVisibility(View.VISIBLE);
						}

					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// First load with progress requested; isFirstTime is still true, so
		// callServiceForLiveStatus does not store is_bar_showing.
		callServiceForLiveStatus(true);
		// Runs one tick at once: since isFirstTime is true it only clears the flag and posts the
		// next tick 60000 ms later. The first reply is therefore handled with isFirstTime false,
		// and the first timed fetch comes one minute after this.
		statusRunnable.run();

	}

	/**
	 * Uses its own Handler rather than the field, so onDestroy's removeCallbacks does not cancel
	 * this one-second post.
	 */
	private void showActionBar() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getActionBar().show();
			}
		}, 1000);
	}

	/**
	 * Zeroes the five tallies first so onCallComplete counts the coming reply from zero. With an
	 * mUserID of "42" the path becomes "blackbox/live/?id=42". Without a network it shows the
	 * AlertClass message and sends nothing, so the list and labels stay as they were.
	 */
	private void callServiceForLiveStatus(boolean isProgressNeeded) {
		moving = 0;
		ignition = 0;
		unreachable = 0;
		stopped = 0;
		hispeed = 0;
		
		String newUrl = url + mUserID;
		// Only timed refreshes store is_bar_showing as true.
		if (!isFirstTime) {
			SharedPreferences.Editor editor;

			editor = prefs.edit();

			editor.putBoolean("is_bar_showing", true);

			// commit writes the preference synchronously on this thread.
			editor.commit();
			
		}
		// isProgressNeeded is passed through unchanged; the GET result comes back through
		// onCallComplete.
		if (Network.isNetworkAvailable(this)) {
			new ServiceCalls(this, this, newUrl, ServiceCalls.ServerURLType.HUMBHI, isProgressNeeded)
					.execute(ServiceCalls.ServerCallType.GET);
		} else
			alert = new AlertClass(this, "No Network Connection");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:

			getActionBar().hide();
			Intent intent;
			if (prefs.getBoolean("is_sub_user", false)) {
				intent = new Intent(LiveStatusActivity.this, ParentHome.class);
			} else {
				intent = new Intent(LiveStatusActivity.this, HomeActivity.class);
			}
			startActivity(intent);
			finish();
			return true;

		default:

			return super.onOptionsItemSelected(item);
		}

	}

	@Override
	public void onCallComplete(Bundle bundle) {
		if (bundle == null) {
			Toast("nothing returned");
			return;
		}
		String message = bundle.getString("MESSAGE");
		// contains, not equals: any MESSAGE holding "OK" passes.
		if (!message.contains("OK")) {
			mTxtNoRecord.setVisibility(View.VISIBLE);
			return;
		}
		try {
			// RESPONSE must be JSON array text. A parse error, or a key missing for getString,
			// ends in the catch at the bottom, which only prints the trace.
			JSONArray response = new JSONArray(bundle.getString("RESPONSE"));

			if (response.length() > 0) {
				// Replaced before parsing, so every filter from here on sees this reply's items.
				liveStatusList = new ArrayList<LiveStatusList>();
				for (int i = 0; i < response.length(); i++) {
					JSONObject obj = response.getJSONObject(i);
					// ResponseStatus holds JSON as text, so it is read as a string and parsed
					// again.
					JSONObject responseStatus = new JSONObject(
							obj.getString("ResponseStatus"));

					// One element whose Status is not "true", in any letter case, stops the whole
					// reply here, before counts, labels or adapter change.
					if (!responseStatus.getString("Status").equalsIgnoreCase(
							"true")) {
						mTxtNoRecord.setVisibility(View.VISIBLE);
						return;
					}
					currVehicleName = blackBoxID = currDateTime = currStatus = currSpeed = distance
							= currLocation = "";

					if (!TextUtils.isEmpty(obj.getString("VehName"))
							&& !obj.getString("VehName").equalsIgnoreCase(
									"null")) {
						// A field stays empty when the current value is empty or the text "null";
						// only the coordinates keep the previous vehicle's value.
						currVehicleName = obj.get("VehName").toString();
					} else {
						obj.get("VehName");
					}

					if (!TextUtils.isEmpty(obj.getString("BoxId"))
							&& !obj.getString("BoxId").equalsIgnoreCase("null")) {
						blackBoxID = obj.get("BoxId").toString();
					} else {
						obj.get("BoxId");
					}

					// A missing value or "null" Lastdate leaves currDateTime empty.
					if (!TextUtils.isEmpty(obj.getString("Lastdate"))
							&& !obj.getString("Lastdate").equalsIgnoreCase(
									"null")) {
						// Reads date-time text of year-month-day, a literal T, then
						// hours:minutes:seconds, in the device's default time zone; parse(String)
						// need not consume the whole text, so trailing fractional seconds do not
						// cause a failure.
						final SimpleDateFormat sd = new SimpleDateFormat(
								"yyyy-MM-dd'T'HH:mm:ss");

						Date chng_date = null;
						try {

							chng_date = sd.parse(obj.get("Lastdate").toString());

						} catch (java.text.ParseException e) {

							e.printStackTrace();
						}
						// If parsing failed, chng_date is still null here and the text is shown
						// as sent.
						currDateTime = chng_date == null ? obj.get("Lastdate").toString()
								: DateFormatter.getCurrentDateTime(
								"EEE, MMM dd yyyy, h:mm a",
								chng_date.getTime(), null, -1);

						// Logs each formatted time at error level.
						Log.e("TAG--->", currDateTime);

					}

					if (!TextUtils.isEmpty(obj.getString("VehicleStatus"))
							&& !obj.getString("VehicleStatus")
									.equalsIgnoreCase("null")) {
						// The status text feeds the counts, the filters and the row icons, all of
						// which compare it with fixed names.
						currStatus = obj.get("VehicleStatus").toString();
					}

					if (!TextUtils.isEmpty(obj.getString("Speed"))
							&& !obj.getString("Speed").equalsIgnoreCase("null")) {
						// Speed and distance stay as text; the adapter appends " km/h" and " km"
						// when showing them.
						currSpeed = obj.get("Speed").toString();
					}

					if (!TextUtils.isEmpty(obj.getString("Distance"))
							&& !obj.getString("Distance").equalsIgnoreCase(
									"null")) {
						distance = obj.get("Distance").toString();
					}

					if (!TextUtils.isEmpty(obj.getString("Location"))
							&& !obj.getString("Location").equalsIgnoreCase(
									"null")) {
						currLocation = obj.get("Location").toString();
					}

					if (!TextUtils.isEmpty(obj.getString("Latitude"))
							&& !obj.getString("Latitude").equalsIgnoreCase(
									"null")) {
						// Coordinates are only handed on to the map screen through the row's map
						// icon.
						currLatitude = obj.get("Latitude").toString();
					}

					if (!TextUtils.isEmpty(obj.getString("Longitude"))
							&& !obj.getString("Longitude").equalsIgnoreCase(
									"null")) {
						currLongitude = obj.get("Longitude").toString();
					}

					// ACStatus goes in as read; the adapter shows its row only for non-sub users.
					liveStatusList.add(new LiveStatusList(currVehicleName,
							blackBoxID, currDateTime, currStatus, currSpeed,
							distance, currLocation, currLatitude,
							currLongitude, obj.getString("ACStatus")));
					
					// Reveals the compact toggle, GONE since onCreate, once a reply yields an
					// item.
					mImgCompactView.setVisibility(View.VISIBLE);
				}

				// Uses the full count, e.g. "All(7)" for seven items.
				mTxtAll.setText("All(" + liveStatusList.size() + ")");
				// Counts use exact case-insensitive equality while the filters use substring
				// tests; a status of "IgnitionOn" counts once toward ignition, and a status
				// matching none of the five names counts only in All.
				for (LiveStatusList list : liveStatusList) {
					if (list.getCurrStatus().equalsIgnoreCase("moving")) {
						moving++;
					}
					if (list.getCurrStatus().equalsIgnoreCase("ignitionon")) {
						ignition++;
					}
					if (list.getCurrStatus().equalsIgnoreCase("unreachable")) {
						unreachable++;
					}
					if (list.getCurrStatus().equalsIgnoreCase("stopped")) {
						stopped++;
					}
					if (list.getCurrStatus().equalsIgnoreCase("hispeed")) {
						hispeed++;
					}
				}

				// The labels differ from the status keys only in spacing and letter case.
				mTxtHiSpeed.setText("Hispeed(" + hispeed + ")");
				mTxtIgnitionOn.setText("Ignition ON(" + ignition + ")");
				mTxtMoving.setText("Moving(" + moving + ")");
				mTxtStopped.setText("Stopped(" + stopped + ")");
				mTxtUnreachable.setText("Unreachable(" + unreachable + ")");
				// Keep the scroll position across refreshes
				int scrollPosition = listView.getFirstVisiblePosition();
				// getChildAt(0) is the first visible row; its top may be negative when it is
				// partly scrolled off, and an empty list gives null, so the offset falls back to
				// 0.
				View v = listView.getChildAt(0);
				int top = (v == null) ? 0 : v.getTop();

				// Empties the old adapter before it is replaced.
				if (mLiveStatusAdapter != null)
					mLiveStatusAdapter.clear();
				mTxtNoRecord.setVisibility(View.GONE);
				// setAdapter resets the scroll, which is why setSelectionFromTop must come after
				// it, using the values read above.
				mLiveStatusAdapter = new LiveStatusAdapter(
						LiveStatusActivity.this, R.layout.set_livestatuslistview);
				mLiveStatusAdapter.addAll(liveStatusList);
				mLiveStatusAdapter.notifyDataSetChanged();
				listView.setAdapter(mLiveStatusAdapter);
				listView.setSelectionFromTop(scrollPosition, top);
				// A timed refresh keeps the chosen status button's filter.
				if (!isFirstTime && mStatusButton != null)
					onClick(mStatusButton);

				// Runs after the status reapplication above, so with text present the name matches
				// from the full list replace the status-filtered rows while the status button
				// stays highlighted.
				if (!TextUtils.isEmpty(mEdtSearch.getText().toString())) {
					// After the refresh button the search text is not reapplied and the full
					// list is shown; other responses filter again by vehicle name.
					if (!isFirstTime) {
						if (liveStatusList != null && liveStatusList.size() > 0) {
							if (mSearchList == null) {
								mSearchList = new ArrayList<LiveStatusList>();
							}

							for (LiveStatusList list : liveStatusList) {
								if (list.getCurrVehicleName()
										.toLowerCase()
										.contains(
												mEdtSearch.getText()
														.toString()
														.toLowerCase()))

									mSearchList.add(list);

							}

							if (mSearchList.size() > 0) {

								mLiveStatusAdapter.clear();
								mLiveStatusAdapter.addAll(mSearchList);
								mLiveStatusAdapter.notifyDataSetChanged();

								mSearchList = null;

							} else {

								mLiveStatusAdapter.clear();
								listView.setEmptyView(mTxtNoRecord);
							}

						}
					}

				}
				// Cleared only when a non-empty reply gets this far; a failed or empty reply
				// leaves it unchanged.
				isFirstTime = false;
			} else {
				// Empty array: the previous list stays under the label.
				mTxtNoRecord.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Named like the Toast class; Java keeps method and type names apart, so Toast.makeText inside
	 * still refers to the widget class.
	 */
	private void Toast(String string) {
		Toast.makeText(LiveStatusActivity.this, string, Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * The item count comes from the text array given to super, while each row reads its label and
	 * icon by position from the activity's own text and icon arrays, so those two must keep the
	 * same length and order.
	 */
	public class NavAdapter extends ArrayAdapter<String> {

		public NavAdapter(Context context, int resource, String[] text,
				int[] icon) {
			super(context, resource, text);
		}

		/**
		 * Inflates a new dropdown row each time without reusing convertView.
		 */
		private View getCustomView(int position, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View myView = inflater.inflate(R.layout.spinner_dropdown_item,
					parent, false);
			TextView tv = (TextView) myView.findViewById(R.id.tvspinner1text);
			tv.setText(LiveStatusActivity.this.text[position]);
			ImageView img = (ImageView) myView
					.findViewById(R.id.ivspinner1icon);
			img.setImageResource(LiveStatusActivity.this.icon[position]);
			return myView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, parent);
		}

		/**
		 * The closed spinner shows the same label and icon in the set_livespinnerview layout.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.set_livespinnerview, parent,
					false);
			TextView tv = (TextView) row.findViewById(R.id.tvspinnertext);
			tv.setText(LiveStatusActivity.this.text[position]);
			ImageView img = (ImageView) row.findViewById(R.id.ivspinnericon);
			img.setImageResource(LiveStatusActivity.this.icon[position]);
			return row;
		}
	}

	/**
	 * The order fixes the spinner positions handled in onItemSelected; icon must follow the same
	 * order.
	 */
	final String[] text = { "All", "Moving", "Ignition ON", "Unreachable",
			"Stopped", "HiSpeed" };

	final int[] icon = { R.drawable.marker_all, R.drawable._moving,
			R.drawable._ignitionon, R.drawable._unreachable,
			R.drawable._stopped, R.drawable._hispeed };

	@Override
	public void onBackPressed() {

		getActionBar().hide();
		Intent intent;
		if (prefs.getBoolean("is_sub_user", false)) {
			intent = new Intent(LiveStatusActivity.this, ParentHome.class);
		} else {
			intent = new Intent(LiveStatusActivity.this, HomeActivity.class);
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Starts empty and gets rows through addAll. getView builds every row itself, so the resource
	 * given to super does not shape the rows. Rows read isCompactView and prefs from the enclosing
	 * activity.
	 */
	public class LiveStatusAdapter extends ArrayAdapter<LiveStatusList> {
		Context context;

		public LiveStatusAdapter(Context context, int resource) {
			super(context, resource);

			this.context = context;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View row = convertView;
			ViewHolder holder = null;
			// Builds a holder only for a new row; recycled rows reuse the holder stored as their
			// tag, so every bind below must set each view's text and visibility afresh.
			if (row == null) {
				holder = new ViewHolder();
				row = inflater.inflate(R.layout.set_livestatuslistview, parent,
						false);
				holder.mTxtVehicleName = (TextView) row
						.findViewById(R.id.tvVehicleName);
				holder.mImgStatus = (ImageView) row
						.findViewById(R.id.ivcurrentstatus);
				holder.mTxtDateTime = (TextView) row
						.findViewById(R.id.tvCurrentDateTime);
				holder.mTxtStatus = (TextView) row
						.findViewById(R.id.tvCurrentStatus);
				holder.mTxtSpeed = (TextView) row
						.findViewById(R.id.tvCurrentSpeed);
				holder.mTxtDistanse = (TextView) row
						.findViewById(R.id.tvDistance);
				holder.mTxtLocation = (TextView) row
						.findViewById(R.id.tvCurrentLocation);
				holder.mImgMap = (ImageView) row.findViewById(R.id.ivMapIcon);
				holder.mTxtACStatus = (TextView) row
						.findViewById(R.id.tvacStatus);
				holder.mTxtAcTitle = (TextView) row.findViewById(R.id.tv6);

				// Title TextViews that are hidden in compact view
				holder.mTxtStatusTitle = (TextView) row.findViewById(R.id.tv2);
				holder.mTxtSpeedTitle = (TextView) row.findViewById(R.id.tv3);
				holder.mTxtDistanceTitle = (TextView) row.findViewById(R.id.tv4);
				holder.mTxtLocationTitle = (TextView) row.findViewById(R.id.tv5);

				holder.mTxtDateTitle = (TextView) row.findViewById(R.id.tv1);

				holder.mImgAcStatus = (ImageView) row
						.findViewById(R.id.ivAcStatusIcon);

				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();

			}

			// This local shadows the activity's field: here it is this row's item, final so the
			// map click listener can capture it.
			final LiveStatusList liveStatusList = getItem(position);
			// Reset to visible because a recycled row may have had it hidden for a missing GPS
			// signal.
			holder.mImgMap.setVisibility(View.VISIBLE);
			holder.mTxtVehicleName.setText(liveStatusList.getCurrVehicleName());
			// The ": " prefix matters below: the icon choice reads the status back from its
			// TextView and strips ": ", so ": Moving" becomes "Moving".
			holder.mTxtDateTime.setText(": " + liveStatusList.getCurrDateTime());
			holder.mTxtStatus.setText(": " + liveStatusList.getCurrStatus());
			holder.mTxtSpeed.setText(": " + liveStatusList.getCurrSpeed()
					+ " km/h");
			holder.mTxtDistanse.setText(": " + liveStatusList.getDistance()
					+ " km");
			holder.mTxtLocation.setText(": " + liveStatusList.getCurrLocation());

			// Compact rows keep only the vehicle name, a combined "time - location" line and a
			// status icon; every detail view and its title is hidden.
			if (isCompactView) {
				holder.mTxtDateTitle.setText(liveStatusList.getCurrDateTime()
						+ " - " + liveStatusList.getCurrLocation());

				// Width 0 with weight 2 lets the combined line take space by weight rather than by
				// the length of its text.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 2);

				holder.mTxtDateTitle.setLayoutParams(params);
				holder.mTxtDateTime.setVisibility(View.GONE);
				holder.mTxtStatus.setVisibility(View.GONE);
				holder.mTxtSpeed.setVisibility(View.GONE);
				holder.mTxtDistanse.setVisibility(View.GONE);
				holder.mTxtLocation.setVisibility(View.GONE);
				holder.mImgStatus.setVisibility(View.GONE);

				holder.mTxtStatusTitle.setVisibility(View.GONE);
				holder.mTxtSpeedTitle.setVisibility(View.GONE);
				holder.mTxtDistanceTitle.setVisibility(View.GONE);
				holder.mTxtLocationTitle.setVisibility(View.GONE);

				holder.mTxtACStatus.setVisibility(View.GONE);
				holder.mTxtAcTitle.setVisibility(View.GONE);

				holder.mImgStatus.setVisibility(View.GONE);
				holder.mImgAcStatus.setVisibility(View.VISIBLE);

				// The status TextView is hidden but still holds ": status" from the bind above.
				String status = holder.mTxtStatus.getText().toString();

				if (status.replace(": ", "").equalsIgnoreCase("Stopped")) {
					holder.mImgAcStatus.setBackgroundResource(R.drawable._stopped);
				} else if (status.replace(": ", "").equalsIgnoreCase("Moving")) {
					holder.mImgAcStatus.setBackgroundResource(R.drawable._moving);
				} else if (status.replace(": ", "").equalsIgnoreCase(
						"IgnitionOn")) {
					holder.mImgAcStatus
							.setBackgroundResource(R.drawable._ignitionon);
				} else if (status.replace(": ", "").equalsIgnoreCase(
						"Unreachable")) {
					holder.mImgAcStatus
							.setBackgroundResource(R.drawable._unreachable);
				} else if (status.replace(": ", "").equalsIgnoreCase("Hispeed")) {
					holder.mImgAcStatus.setBackgroundResource(R.drawable._hispeed);
				}

			} else {

				// INVISIBLE keeps the icon's space in the full layout, unlike GONE.
				holder.mImgAcStatus.setVisibility(View.INVISIBLE);

				// Restores the title text and weight 1 that compact mode overwrote, since the row
				// may be recycled.
				holder.mTxtDateTitle.setText("Date and Time ");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);

				holder.mTxtDateTitle.setLayoutParams(params);
				holder.mTxtDateTime.setVisibility(View.VISIBLE);
				holder.mImgStatus.setVisibility(View.VISIBLE);
				holder.mTxtStatus.setVisibility(View.VISIBLE);
				holder.mTxtSpeed.setVisibility(View.VISIBLE);
				holder.mTxtDistanse.setVisibility(View.VISIBLE);
				holder.mTxtLocation.setVisibility(View.VISIBLE);

				holder.mTxtStatusTitle.setVisibility(View.VISIBLE);
				holder.mTxtSpeedTitle.setVisibility(View.VISIBLE);
				holder.mTxtDistanceTitle.setVisibility(View.VISIBLE);
				holder.mTxtLocationTitle.setVisibility(View.VISIBLE);

				// Non-empty AC text shows the AC row here, but the user check below runs
				// afterwards and its visibility wins.
				if (!TextUtils.isEmpty(liveStatusList.getAcStatus())) {
					holder.mTxtACStatus.setVisibility(View.VISIBLE);
					holder.mTxtAcTitle.setVisibility(View.VISIBLE);
					holder.mTxtACStatus.setText(": "
							+ liveStatusList.getAcStatus());
				} else {
					holder.mTxtACStatus.setVisibility(View.GONE);
					holder.mTxtAcTitle.setVisibility(View.GONE);
				}

				// Non-sub users see the AC row even when its text is empty; sub users see neither
				// the AC row nor the speed.
				if (!prefs.getBoolean("is_sub_user", false)) {
					holder.mTxtACStatus.setVisibility(View.VISIBLE);
					holder.mTxtAcTitle.setVisibility(View.VISIBLE);

				} else {
					holder.mTxtACStatus.setVisibility(View.GONE);
					holder.mTxtAcTitle.setVisibility(View.GONE);

					holder.mTxtSpeed.setVisibility(View.GONE);
					holder.mTxtSpeedTitle.setVisibility(View.GONE);

				}

				// Same status-to-icon mapping as compact mode, but applied to mImgStatus; a status
				// outside the five names keeps whatever background the view already had.
				String status = holder.mTxtStatus.getText().toString();

				if (status.replace(": ", "").equalsIgnoreCase("Stopped")) {
					holder.mImgStatus.setBackgroundResource(R.drawable._stopped);
				} else if (status.replace(": ", "").equalsIgnoreCase("Moving")) {
					holder.mImgStatus.setBackgroundResource(R.drawable._moving);
				} else if (status.replace(": ", "").equalsIgnoreCase(
						"IgnitionOn")) {
					holder.mImgStatus
							.setBackgroundResource(R.drawable._ignitionon);
				} else if (status.replace(": ", "").equalsIgnoreCase(
						"Unreachable")) {
					holder.mImgStatus
							.setBackgroundResource(R.drawable._unreachable);
				} else if (status.replace(": ", "").equalsIgnoreCase("Hispeed")) {
					holder.mImgStatus.setBackgroundResource(R.drawable._hispeed);
				}
			}

			// Exact text with a leading space, compared without regard to letter case; only then
			// is the map icon hidden.
			if (liveStatusList.getCurrLocation().equalsIgnoreCase(
					" GPS SIGNAL NOT AVAILABLE")) {
				holder.mImgMap.setVisibility(View.INVISIBLE);
			}

			// A new listener per bind, tied to this row's item; it opens the single-vehicle map
			// with the item's fields as extras, coordinates under "lat" and "log".
			holder.mImgMap.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("key", "1");
					bundle.putString("lat", liveStatusList.getCurrLatitude());
					bundle.putString("log", liveStatusList.getCurrLongitude());
					bundle.putString("vehiclename",
							liveStatusList.getCurrVehicleName());
					bundle.putString("status", liveStatusList.getCurrStatus());
					bundle.putString("speed", liveStatusList.getCurrSpeed());
					bundle.putString("distance", liveStatusList.getDistance());
					bundle.putString("location", liveStatusList.getCurrLocation());
					bundle.putBoolean("liveStatus", true);
					bundle.putString("time", liveStatusList.getCurrDateTime());
					bundle.putString("boxId", liveStatusList.getBBID());
					Intent intent = new Intent(LiveStatusActivity.this,
							LocationOnMapSingleVehicleActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return row;
		}

		/**
		 * Holds the looked-up views so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView mTxtVehicleName, mTxtStatus, mTxtLocation, mTxtSpeed,
					mTxtDateTime, mTxtDistanse, mTxtACStatus, mTxtDateTitle,
					mTxtStatusTitle, mTxtSpeedTitle, mTxtDistanceTitle,
					mTxtLocationTitle, mTxtAcTitle;
			ImageView mImgMap, mImgStatus, mImgAcStatus;
		}

	}

	@RequiresApi(api = android.os.Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {

		// Every view this listener gets besides the compact toggle is a status button.
		if (v != mImgCompactView)
			mStatusButton = v;
		// Each status case highlights its own button (colored background, white text), resets the
		// other five (plain background, black text), then fills the adapter from liveStatusList;
		// with no data yet only the highlight changes.
		switch (v.getId()) {

		// All: puts every vehicle back in the list.
		case R.id.txtAll:
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtAll.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtAll.setBackground(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			}

			mTxtAll.setTextColor(getResources().getColor(R.color.white));

			mTxtMoving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtMoving.setTextColor(getResources().getColor(R.color.black));

			mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));

			mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));

			mTxtStopped.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtStopped.setTextColor(getResources().getColor(R.color.black));

			mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));

			if (liveStatusList != null && liveStatusList.size() > 0) {

				mTxtNoRecord.setVisibility(View.GONE);
				mLiveStatusAdapter.clear();
				mLiveStatusAdapter.addAll(liveStatusList);
				mLiveStatusAdapter.notifyDataSetChanged();
			}
			break;
		// Moving: case-insensitive substring match on the status; a miss clears the rows and shows
		// mTxtNoRecord directly.
		case R.id.txtMoving:
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtMoving.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtMoving.setBackground(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			}

			mTxtMoving.setTextColor(getResources().getColor(R.color.white));

			mTxtAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtAll.setTextColor(getResources().getColor(R.color.black));

			mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));

			mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));

			mTxtStopped.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtStopped.setTextColor(getResources().getColor(R.color.black));

			mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));

			if (liveStatusList != null && liveStatusList.size() > 0) {

				if (mSearchList == null) {
					mSearchList = new ArrayList<LiveStatusList>();
				}
				for (LiveStatusList list : liveStatusList) {
					if (list.getCurrStatus()
							.toLowerCase()
							.contains(
									"Moving".toLowerCase()))
						mSearchList.add(list);

				}
				// Logs the match count at error level.
				Log.e("mSearchList ", "is: " + mSearchList.size());

				if (mSearchList.size() > 0) {
					mTxtNoRecord.setVisibility(View.GONE);
					mLiveStatusAdapter.clear();
					mLiveStatusAdapter.addAll(mSearchList);
					mLiveStatusAdapter.notifyDataSetChanged();

					mSearchList = null;
				} else {

					mLiveStatusAdapter.clear();
					mTxtNoRecord.setVisibility(View.VISIBLE);

				}

			}

			break;
		// Ignition ON: matches statuses containing "ignitionon".
		case R.id.txtIgnitionOn:
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtIgnitionOn.setBackground(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			}

			mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.white));

			mTxtAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtAll.setTextColor(getResources().getColor(R.color.black));

			mTxtMoving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtMoving.setTextColor(getResources().getColor(R.color.black));

			mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));

			mTxtStopped.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtStopped.setTextColor(getResources().getColor(R.color.black));

			mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));

			if (liveStatusList != null && liveStatusList.size() > 0) {

				if (mSearchList == null) {
					mSearchList = new ArrayList<LiveStatusList>();
				}
				for (LiveStatusList list : liveStatusList) {
					if (list.getCurrStatus()
							.toLowerCase()
							.contains(
									"IgnitionON".toLowerCase()))
						mSearchList.add(list);

				}
				Log.e("mSearchList ", "is: " + mSearchList.size());

				if (mSearchList.size() > 0) {
					mTxtNoRecord.setVisibility(View.GONE);
					mLiveStatusAdapter.clear();
					mLiveStatusAdapter.addAll(mSearchList);
					mLiveStatusAdapter.notifyDataSetChanged();

					mSearchList = null;
				} else {

					mLiveStatusAdapter.clear();
					mTxtNoRecord.setVisibility(View.VISIBLE);
				}

			}
			break;
		// Unreachable: matches statuses containing "unreachable".
		case R.id.txtUnreachable:
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtUnreachable.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.signal_btn_color_background));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtUnreachable.setBackground(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			}

			mTxtUnreachable.setTextColor(getResources().getColor(R.color.white));

			mTxtAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtAll.setTextColor(getResources().getColor(R.color.black));

			mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));

			mTxtMoving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtMoving.setTextColor(getResources().getColor(R.color.black));

			mTxtStopped.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtStopped.setTextColor(getResources().getColor(R.color.black));

			mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));

			if (liveStatusList != null && liveStatusList.size() > 0) {
				if (mSearchList == null) {
					mSearchList = new ArrayList<LiveStatusList>();
				}
				for (LiveStatusList list : liveStatusList) {
					if (list.getCurrStatus()
							.toLowerCase()
							.contains(
									"Unreachable".toLowerCase()))
						mSearchList.add(list);

				}

				if (mSearchList.size() > 0) {
					mTxtNoRecord.setVisibility(View.GONE);
					mLiveStatusAdapter.clear();
					mLiveStatusAdapter.addAll(mSearchList);
					mLiveStatusAdapter.notifyDataSetChanged();

					mSearchList = null;
				} else {

					mLiveStatusAdapter.clear();
					mTxtNoRecord.setVisibility(View.VISIBLE);
				}

			}
			break;
		// Stopped: matches statuses containing "stopped".
		case R.id.txtStopped:
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtStopped.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtStopped.setBackground(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			}

			mTxtStopped.setTextColor(getResources().getColor(R.color.white));

			mTxtAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtAll.setTextColor(getResources().getColor(R.color.black));

			mTxtMoving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtMoving.setTextColor(getResources().getColor(R.color.black));

			mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));

			mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));

			mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));

			if (liveStatusList != null && liveStatusList.size() > 0) {
				if (mSearchList == null) {
					mSearchList = new ArrayList<LiveStatusList>();
				}
				for (LiveStatusList list : liveStatusList) {
					if (list.getCurrStatus()
							.toLowerCase()
							.contains(
									"Stopped".toLowerCase()))
						mSearchList.add(list);

				}

				if (mSearchList.size() > 0) {
					mTxtNoRecord.setVisibility(View.GONE);
					mLiveStatusAdapter.clear();
					mLiveStatusAdapter.addAll(mSearchList);
					mLiveStatusAdapter.notifyDataSetChanged();

					mSearchList = null;
				} else {

					mLiveStatusAdapter.clear();
					mTxtNoRecord.setVisibility(View.VISIBLE);
				}

			}

			break;
		// HiSpeed: matches statuses containing "hispeed".
		case R.id.txtHiSpeed:

			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			} else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mTxtHiSpeed.setBackground(getResources().getDrawable(
						R.drawable.signal_btn_color_background));
			}

			mTxtHiSpeed.setTextColor(getResources().getColor(R.color.white));

			mTxtAll.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtAll.setTextColor(getResources().getColor(R.color.black));

			mTxtMoving.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtMoving.setTextColor(getResources().getColor(R.color.black));

			mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));

			mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));

			mTxtStopped.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.signal_btn_background));
			mTxtStopped.setTextColor(getResources().getColor(R.color.black));

			if (liveStatusList != null && liveStatusList.size() > 0) {
				if (mSearchList == null) {
					mSearchList = new ArrayList<LiveStatusList>();
				}
				for (LiveStatusList list : liveStatusList) {
					if (list.getCurrStatus()
							.toLowerCase()
							.contains(
									"Hispeed".toLowerCase()))
						mSearchList.add(list);

				}
				if (mSearchList.size() > 0) {

					mTxtNoRecord.setVisibility(View.GONE);
					mLiveStatusAdapter.clear();
					mLiveStatusAdapter.addAll(mSearchList);
					mLiveStatusAdapter.notifyDataSetChanged();

					mSearchList = null;
				} else {

					mLiveStatusAdapter.clear();
					mTxtNoRecord.setVisibility(View.VISIBLE);
				}

			}

			break;
		// Compact toggle: flips isCompactView and its icon (arrow_expand while compact,
		// arrow_shrink otherwise), and notifyDataSetChanged rebinds the visible rows so getView
		// lays them out again. The check at the top keeps it from becoming mStatusButton.
		case R.id.imageView1:

			if (isCompactView) {
				isCompactView = false;
				mImgCompactView
						.setBackgroundResource(R.drawable.arrow_shrink);
			} else {
				isCompactView = true;
				mImgCompactView.setBackgroundResource(R.drawable.arrow_expand);
			}
			mLiveStatusAdapter.notifyDataSetChanged();

			break;

		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending tick so no request starts after the activity is gone.
		handler.removeCallbacks(statusRunnable);
	}

	// Refreshes the live status every minute after the first load
	private Runnable statusRunnable = new Runnable() {
		@Override
		public void run() {
			// Skips one fetch while the first load (or a refresh-button load) may still be
			// pending; the next tick, 60000 ms (one minute) later, fetches even if that load
			// failed or came back empty.
			if (!isFirstTime)
				callServiceForLiveStatus(false);
			else
				isFirstTime = false;
			// Reposts on every run, whether or not it fetched, so the cycle continues until
			// onDestroy removes it.
			handler.postDelayed(this, 60000);
		}
	};
}
