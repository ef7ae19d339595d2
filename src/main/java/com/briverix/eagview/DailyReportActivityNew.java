/*
 * Shows a per-vehicle daily report for one chosen date and time window, fetched from the report
 * service and listed with a vehicle-name filter. onCreate wires up the date, from-time and to-time
 * fields and the submit button. It fills them with today and a full-day window and starts a first
 * fetch through callForPostService. That method turns the displayed texts into a query path for
 * ServiceCalls, which answers in onCallComplete, where the JSON becomes DailyReportList rows bound
 * by the inner DailyReportAdapter. Both picker dialogs share mCalendar, so whatever date or time
 * was picked last seeds the next dialog.
 */
package com.briverix.eagview;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker1.date.DatePickerDialog;
import com.android.datetimepicker1.time.RadialPickerLayout;
import com.android.datetimepicker1.time.TimePickerDialog;
import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.DailyReportList;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.DateFormatter;
import com.briverix.eagview.util.Network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the filter inputs and as the ServiceCallInterface receiver
 * for the report request.
 */
public class DailyReportActivityNew extends Activity implements
		View.OnClickListener, ServiceCallInterface {

	TextView mTxtSelectDate;
	TextView mTxtFromTime;
	TextView mTxtToTime;
	Button mBtnSubmit;
	TextView mTxtNoRecord;
	AlertClass alert;

	/**
	 * Shared by both picker dialogs: each one opens on this calendar's current fields and writes
	 * the picked fields back, so a picked date keeps the last picked time of day and the reverse.
	 */
	private final Calendar mCalendar = Calendar.getInstance();

	EditText mEdtSearch;
	public DailyReportAdapter mDailyReportAdapter;
	ListView mListView;
	/**
	 * Holds all rows from the last successful response; the search watcher reads it but never
	 * changes it, so it can rebuild the list on every keystroke.
	 */
	ArrayList<DailyReportList> mDailyReportList;
	SharedPreferences mPrefs;

	/**
	 * Scratch list for one filter pass; it is set back to null after a non-empty match so the next
	 * keystroke starts from a fresh list.
	 */
	ArrayList<DailyReportList> mSearchList;

	/**
	 * Per-row scratch values filled while parsing a response; mUserID is read once in onCreate and
	 * goes into every request.
	 */
	String mVehicleName, mDriverName, mDistance, mMaxSpeed, mStoppageTime,
			mOverStoppages, mOverSpeedings, mStartLoc, mStopLoc,
			mIgnitionStartTime, mIgnitionStopTime, mUserID;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;

	ActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		// The bar is hidden at once; the block further down styles it and has showActionBar reveal
		// it after a delay.
		actionBar.hide();
		setContentView(R.layout.activity_dailyreport);

		mTxtSelectDate = (TextView) findViewById(R.id.tvdailydate);
		mTxtFromTime = (TextView) findViewById(R.id.tvdailyfromtime);
		mTxtToTime = (TextView) findViewById(R.id.tvdailytotime);
		mBtnSubmit = (Button) findViewById(R.id.btndailysubmit);
		mTxtNoRecord = (TextView) findViewById(R.id.tvdailyreportnorecord);
		mListView = (ListView) findViewById(R.id.lvdailyreport);
		mEdtSearch = (EditText) findViewById(R.id.edtdailysearch);
		TextView bottomView = (TextView) findViewById(R.id.tvScroll);
		new AnnouncementDetails(this, bottomView);

		inItViews(savedInstanceState);

		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		// With no stored customer id this is an empty string, and it is sent as is in the custid
		// parameter.
		mUserID = mPrefs.getString("customer_id", "");

		mTxtSelectDate.setOnClickListener(this);
		mTxtFromTime.setOnClickListener(this);
		mTxtToTime.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		// Defaults to today and the full day from 12:00AM to 11:59PM; these texts must keep the
		// patterns callForPostService parses, MMM dd, yyyy for the date and hh:mmaa for the times.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
		String formattedDate = df.format(c.getTime());
		mTxtSelectDate.setText(formattedDate);
		mTxtToTime.setText("11:59PM");
		mTxtFromTime.setText("12:00AM");

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Because the bar was hidden at the start of onCreate, this branch sets the custom title
		// view and white background and schedules its reveal.
		if (!getActionBar().isShowing()) {
			showActionBar();
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_action_bar);
			TextView textView = (TextView) getActionBar().getCustomView()
					.findViewById(R.id.textView1);
			textView.setText("Daily Report");
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(
					android.R.color.white)));
		}

		mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);

		mEdtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Filtering only runs once a response has filled mDailyReportList; before that,
				// typing leaves the list alone.
				if (mDailyReportList != null && mDailyReportList.size() > 0) {
					if (mSearchList == null) {
						mSearchList = new ArrayList<DailyReportList>();
					}

					// Case-insensitive substring match on the vehicle name; for example "ab" keeps
					// a row named "TRUCK AB1". An empty query matches every row, so deleting the
					// text brings back the full list.
					for (DailyReportList dailyreport : mDailyReportList) {
						if (dailyreport.getVehicleName().toLowerCase()
								.contains(s.toString().toLowerCase())) {
							mSearchList.add(dailyreport);
						}
					}

					// With matches, the adapter is refilled with only those rows; with none, it is
					// emptied and the no-record text becomes the list's empty view.
					if (mSearchList.size() > 0) {
						mDailyReportAdapter.clear();
						mDailyReportAdapter.addAll(mSearchList);
						mDailyReportAdapter.notifyDataSetChanged();
						mSearchList = null;
					} else {
						mDailyReportAdapter.clear();
						mListView.setEmptyView(mTxtNoRecord);
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// hide the search icon while the field has text
				if (s.toString().length() > 0) {
					mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					mEdtSearch.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_search, 0, 0, 0);
				}

			}
		});

		// The first fetch uses the default date and full-day window set above.
		callForPostService();

	}

	/**
	 * A Handler built with no argument posts to the current thread's looper, here the main thread,
	 * so the bar is shown on the UI thread after 1000 ms.
	 */
	private void showActionBar() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getActionBar().show();
			}
		}, 1000);
	}

	@SuppressLint("NewApi")
	private void inItViews(final Bundle savedInstanceState) {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_daily_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.right_daily_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
	}

	@Override
	public void onClick(View v) {

		// The date and time fields open picker dialogs; submit closes the filter drawer, empties
		// the stored rows and fetches again from the current field texts.
		switch (v.getId()) {

		case R.id.tvdailydate:
			showDateDialog("date");
			break;

		case R.id.tvdailyfromtime:
			showTimeDialog("Time", "FromTime");
			break;
		case R.id.tvdailytotime:
			showTimeDialog("Time", "ToTime");
			break;

		case R.id.btndailysubmit:
			mDrawerLayout.closeDrawer(mDrawerList);
			// With an empty list the search watcher does nothing until the new response has filled
			// it again.
			mDailyReportList = new ArrayList<DailyReportList>();
			callForPostService();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the request path from the three displayed texts, sending the day as yyyy-MM-dd and
	 * the times as 24-hour HH:mm:ss, and starts the request.
	 */
	private void callForPostService() {

		String mSelectDate = mTxtSelectDate.getText().toString();

		SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
		Date dateobj = new Date();
		// If the date text does not parse, dateobj keeps the current moment, so the request falls
		// back to today.
		try {
			dateobj = format.parse(mSelectDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		String CommonDate = DateFormatter.getCurrentDateTime("yyyy-MM-dd",
				dateobj.getTime(), null, -1);

		String mFromtime = mTxtFromTime.getText().toString();
		String mToTime = mTxtToTime.getText().toString();

		SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa");
		Date fromtimedate = null, totimedate = null;

		// For example "12:00AM" parses and becomes "00:00:00" and "11:59PM" becomes "23:59:00". If
		// either text fails to parse, both times go out exactly as displayed.
		try {
			fromtimedate = sdf.parse(mFromtime);
			totimedate = sdf.parse(mToTime);

			sdf = new SimpleDateFormat("HH:mm:ss");
			mFromtime = sdf.format(fromtimedate);
			mToTime = sdf.format(totimedate);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both bounds use the same day, so the window never crosses midnight; each bound joins
		// date and time with a space.
		String url = "report/daily/?fromdate=" + CommonDate + " "
				+ mFromtime + "&Todate=" + CommonDate + " " + mToTime
				+ "&custid=" + mUserID;

		// Only spaces are percent-encoded; every other character of the path is sent as built.
		url = url.replaceAll(" ", "%20");

		// The request goes out only when a network is available; its result arrives later in
		// onCallComplete.
		if (Network.isNetworkAvailable(this)) {
			new ServiceCalls(this, this, url, ServiceCalls.ServerURLType.HUMBHI, true)
					.execute(new Integer[] { ServiceCalls.ServerCallType.GET });
		} else {
			alert = new AlertClass(this, "No Network Connection");
		}
	}

	/**
	 * Removes any earlier dialog tagged date_dialog before showing a new one, so only one date
	 * picker is attached at a time.
	 */
	private void showDateDialog(String from) {

		final FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		DatePickerDialog newFragment = DatePickerDialog.newInstance(
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePickerDialog datePickerDialog,
							int year, int monthOfYear, int dayOfMonth) {

						Calendar c = Calendar.getInstance();
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						// The shared calendar is written before the check below, so even a refused
						// future day becomes the start point of the next date dialog.
						mCalendar.set(Calendar.YEAR, year);
						mCalendar.set(Calendar.MONTH, monthOfYear);
						mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						String date = DateFormatter.getCurrentDateTime(
								"MMM dd, yyyy", mCalendar.getTimeInMillis(),
								null, -1);

						// The picked day is parsed back at midnight and compared with the current
						// moment: today is never later than now and is accepted. Any later day is
						// refused with an alert, and the field keeps its previous text.
						Date actualDate = new Date();
						SimpleDateFormat format = new SimpleDateFormat(
								"MMM dd, yyyy");

						try {
							Date dateobj = format.parse(date);
							if (actualDate.compareTo(dateobj) < 0)
								alert = new AlertClass(DailyReportActivityNew.this,
										"You are not allowed to select future date");
							else
								mTxtSelectDate.setText(date);
						} catch (ParseException e1) {

							e1.printStackTrace();
						}

					}
				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH)

		);
		newFragment.show(ft, "date_dialog");
	}

	/**
	 * Uses the same one-dialog replacement as showDateDialog under the time_dialog tag; callerType
	 * chooses which field receives the picked time.
	 */
	private void showTimeDialog(String from, String callerType) {

		final String CallerType = callerType;
		final FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("time_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		// Create and show the dialog.
		TimePickerDialog newFragment = TimePickerDialog.newInstance(
				new TimePickerDialog.OnTimeSetListener() {

					@Override
					public void onTimeSet(RadialPickerLayout view,
							int hourOfDay, int minute) {

						Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, hourOfDay);
						c.set(Calendar.MINUTE, minute);

						// The picked hour and minute go into the shared calendar and are formatted
						// as h:mm a with the space removed, so 15:05 gives "3:05PM". That text
						// matches the hh:mmaa pattern callForPostService parses.
						mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mCalendar.set(Calendar.MINUTE, minute);

						String time = DateFormatter.getCurrentDateTime(
								"h:mm a", mCalendar.getTimeInMillis(), null, -1)
								.replace(" ", "");

						if (CallerType.equalsIgnoreCase("FromTime")) {
							mTxtFromTime.setText(time);
						}

						if (CallerType.equalsIgnoreCase("ToTime")) {
							mTxtToTime.setText(time);
						}

					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar
						.get(Calendar.MINUTE), false, 1

		);
		newFragment.show(ft, "time_dialog");
	}

	/* Menu Layouts */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// add items to action bar
		menu.add(0, 1, 1, "").setIcon(R.drawable.ic_filter)
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {

		// Item 1 is the filter icon added in onCreateOptionsMenu; it toggles the filter drawer.
		case 1:
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			return true;

		// Home starts HomeActivity and finishes this screen, the same as onBackPressed.
		case android.R.id.home:
			Intent in = new Intent(this, HomeActivity.class);
			startActivity(in);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);

		}

	}

	/**
	 * Handles the ServiceCalls result. A MESSAGE containing OK means RESPONSE holds JSON with an
	 * objDailyReport array; any other MESSAGE shows a connectivity alert, and a null bundle shows
	 * a short toast.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onCallComplete(Bundle b) {
		if (b != null) {
			String message = b.getString("MESSAGE");

			if (message.contains("OK")) {

				try {
					JSONObject jo = new JSONObject(b.getString("RESPONSE"));
					JSONArray ja = jo.getJSONArray("objDailyReport");

					// An empty array only shows the no-record text; the earlier adapter and rows
					// stay as they were.
					if (ja.length() > 0) {

						mDailyReportList = new ArrayList<DailyReportList>();

						JSONObject temp;
						for (int i = 0; i < ja.length(); i++) {
							temp = ja.getJSONObject(i);

							// Both empty strings and the literal text "null" count as missing. In
							// that case a field stays empty for this row, except DriverName,
							// which is set to "-".
							mVehicleName = mDistance = mMaxSpeed = mStoppageTime = mOverStoppages
									= mOverSpeedings = mStartLoc = mStopLoc = "";
							// getString throws JSONException when a key is absent, and the catch
							// below then drops the whole response before anything is bound, so
							// every row must carry all nine keys.
							if (!TextUtils.isEmpty(temp.getString(
									"VehicleName").toString())
									&& !temp.getString("VehicleName")
											.equalsIgnoreCase("null")) {
								mVehicleName = temp.get("VehicleName")
										.toString();
							}
							if (!TextUtils.isEmpty(temp.getString("DriverName"))
									&& !temp.getString("DriverName")
											.equalsIgnoreCase("null")) {
								mDriverName = (temp.get("DriverName"))
										.toString();
							} else {
								mDriverName = "-";
							}
							if (!TextUtils.isEmpty(temp.getString("Distance"))
									&& !temp.getString("Distance")
											.equalsIgnoreCase("null")) {
								mDistance = temp.get("Distance").toString();
							}
							if (!TextUtils.isEmpty(temp.getString("MaxSpeed"))
									&& !temp.getString("MaxSpeed")
											.equalsIgnoreCase("null")) {
								mMaxSpeed = (temp.get("MaxSpeed")).toString();
							}
							if (!TextUtils.isEmpty(temp.getString("StoppageTime"))
									&& !temp.getString("StoppageTime")
											.equalsIgnoreCase("null")) {
								mStoppageTime = (temp.get("StoppageTime"))
										.toString();
							}
							if (!TextUtils.isEmpty(temp.getString("OverStoppages"))
									&& !temp.getString("OverStoppages")
											.equalsIgnoreCase("null")) {
								mOverStoppages = (temp.get("OverStoppages"))
										.toString();
							}
							if (!TextUtils.isEmpty(temp.getString("OverSpeedings"))
									&& !temp.getString("OverSpeedings")
											.equalsIgnoreCase("null")) {

								mOverSpeedings = temp.get("OverSpeedings")
										.toString();
							}
							if (!TextUtils.isEmpty(temp.getString("StartLocation"))
									&& !temp.getString("StartLocation")
											.equalsIgnoreCase("null")) {

								mStartLoc = temp.get("StartLocation").toString();
							}
							if (!TextUtils.isEmpty(temp.getString("StopLocation"))
									&& !temp.getString("StopLocation")
											.equalsIgnoreCase("null")) {
								mStopLoc = temp.get("StopLocation").toString();
							}

							mDailyReportList.add(new DailyReportList(
									mVehicleName, mDriverName, mDistance,
									mMaxSpeed, mStoppageTime, mOverStoppages,
									mOverSpeedings, mStartLoc, mStopLoc));
						}

						// A fresh adapter is built on each non-empty response and attached to the
						// list; the search watcher reads mDailyReportAdapter, so it filters the
						// adapter from the latest response.
						mDailyReportAdapter = new DailyReportAdapter(this,
								R.layout.set_dailyreportlistview);
						mDailyReportAdapter.clear();
						mDailyReportAdapter.addAll(mDailyReportList);
						mDailyReportAdapter.notifyDataSetChanged();
						mListView.setAdapter(mDailyReportAdapter);
						mTxtNoRecord.setVisibility(View.GONE);
					} else {
						mTxtNoRecord.setVisibility(View.VISIBLE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {

				alert = new AlertClass(this,
						"Internet Connectivity issue, Please retry!");

			}

		} else {
			// A null bundle means the call produced no result.
			Toast("nothing returned");
		}
	}

	private void Toast(String msg) {
		Toast.makeText(DailyReportActivityNew.this, msg, Toast.LENGTH_SHORT)
				.show();

	}

	/**
	 * Binds each DailyReportList to a set_dailyreportlistview row, prefixing values with ": " and
	 * adding units to distance and max speed.
	 */
	public class DailyReportAdapter extends ArrayAdapter<DailyReportList> {

		private Context context;

		public DailyReportAdapter(Context context, int layout) {
			super(context, layout);
			this.context = context;
		}

		/**
		 * Caches a row's eight TextViews in the row's tag so a recycled row skips the findViewById
		 * lookups.
		 */
		private class ViewHolder {
			TextView mTxtVehicleName, mTxtDistance, mTxtMaxSpeed,
					mTxtStoppageTime, mTxtOverStoppages, mTxtOverSpeedings,
					mTxtStartLoc, mTxtStopLoc;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder = null;

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// A null convertView means there is no recycled row, so a new one is inflated and
			// tagged with a new holder; otherwise the holder stored on the recycled row is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				row = inflater.inflate(R.layout.set_dailyreportlistview,
						parent, false);
				holder.mTxtVehicleName = (TextView) row
						.findViewById(R.id.tvdailyVehicleName);
				holder.mTxtDistance = (TextView) row
						.findViewById(R.id.tvdailydistance);
				holder.mTxtMaxSpeed = (TextView) row
						.findViewById(R.id.tvdailymaxSpeed);
				holder.mTxtStoppageTime = (TextView) row
						.findViewById(R.id.tvdailystoppagetime);
				holder.mTxtOverStoppages = (TextView) row
						.findViewById(R.id.tvdailyoverstoppages);
				holder.mTxtOverSpeedings = (TextView) row
						.findViewById(R.id.tvdailyoverspeedings);
				holder.mTxtStartLoc = (TextView) row
						.findViewById(R.id.tvdailystartloc);
				holder.mTxtStopLoc = (TextView) row
						.findViewById(R.id.tvdailystoploc);
				row.setTag(holder);

			} else {
				holder = (ViewHolder) row.getTag();
			}

			DailyReportList data = getItem(position);

			holder.mTxtVehicleName.setText(data.getVehicleName());
			// For example a distance of "12.5" shows as ": 12.5 km" and a max speed of "60" as ":
			// 60 km/h".
			holder.mTxtDistance.setText(": " + data.getDistance() + " km");
			holder.mTxtMaxSpeed.setText(": " + data.getMaxSpeed() + " km/h");
			holder.mTxtStoppageTime.setText(": " + data.getStoppageTime());
			holder.mTxtOverStoppages.setText(": " + data.getOverStoppages());
			holder.mTxtOverSpeedings.setText(": " + data.getOverSpeedings());
			// Locations are checked again for empty or "null" text, so a missing start or stop
			// location shows only ": ".
			if (!TextUtils.isEmpty(data.getStartLoc())
					&& !data.getStartLoc().equalsIgnoreCase("null")) {
				holder.mTxtStartLoc.setText(": " + data.getStartLoc());
			} else {
				holder.mTxtStartLoc.setText(": ");
			}
			if (!TextUtils.isEmpty(data.getStopLoc())
					&& !data.getStopLoc().equalsIgnoreCase("null")) {
				holder.mTxtStopLoc.setText(": " + data.getStopLoc());
			} else {
				holder.mTxtStopLoc.setText(": ");
			}
			return row;

		}

	}

	/**
	 * Back leaves through HomeActivity: it hides the bar, starts the home screen and finishes this
	 * one.
	 */
	@Override
	public void onBackPressed() {
		getActionBar().hide();
		Intent intent = new Intent(this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

}
