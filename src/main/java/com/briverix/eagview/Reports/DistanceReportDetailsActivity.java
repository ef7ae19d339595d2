/*
 * Android screen that fetches a paged distance report from a web API for a chosen date and time
 * range and lists vehicle name, driver name and total distance. onCreate builds the action-bar
 * search field, sets today's whole day as the default range and loads the first page. The submit,
 * load-more and search handlers set the shared paging and search fields (DisplayStart,
 * DisplayLimit, searchDist, searchpm) before calling getDistanceReportListing. That method turns
 * the four range text fields into a query URL and starts the DistanceReportDetails task. The
 * task's onPostExecute parses the JSON, appends rows to CustDistanceAdapter and decides whether
 * Load More stays visible.
 */
package com.briverix.eagview.Reports;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.briverix.eagview.HomeActivity;
import com.briverix.eagview.R;
import com.briverix.eagview.list.DistanceReportListItem;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.DateFormatter;
import com.briverix.eagview.util.Network;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistanceReportDetailsActivity extends Activity implements
		View.OnClickListener {

	private TextView mTxtFromDate, mTxtFromTime;
	private TextView mTxtToDate, mTxtToTime, mTxtNoRecord;
	private Button mBtnSubmit;

	private ProgressDialog pDialog;

	/**
	 * Read once when the activity is created, only to seed both date fields with today.
	 */
	private Calendar c = Calendar.getInstance();
	/**
	 * Display pattern for the date fields; showDateDialog and getDistanceReportListing parse the
	 * field text with this same pattern, so all three must change together.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");

	private ActionBar actionBar;
	/**
	 * Shared by both pickers: date picks set its year, month and day and time picks set its hour
	 * and minute, so every dialog opens at the last value picked in any field, not at the value of
	 * the field being edited.
	 */
	private final Calendar mCalendar = Calendar.getInstance();

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;

	private ListView DistanceReportList;
	/**
	 * Rebuilt on each response to hold only that batch; the adapter holds the rows gathered across
	 * pages.
	 */
	private ArrayList<DistanceReportListItem> mArrDistanceList;
	private CustDistanceAdapter mAdapter;

	private SharedPreferences prefs;
	private String mUserID;
	private TextView LoadMoreRecord,custtitle;
	private Button LoadMore;
	private String DistanceReportURL;
	private EditText DistanceSearchView;
	private AlertClass alert;

	/**
	 * Base endpoint ending in "?", so getDistanceReportListing appends the query parameters
	 * directly.
	 */
	private String URL = "http://api1.reports.example/api/AddOnAPI/DistanceReport?";

	/**
	 * Offset of the page to request; submit and an empty search reset it to 0, and Load More adds
	 * DisplayLimit to it.
	 */
	int DisplayStart = 0;
	int DisplayLimit = 7;
	/**
	 * Mode flag read by getDistanceReportListing and onPostExecute: 2 means search mode (one
	 * request of up to 30 filtered rows, no paging), 0 means paged listing.
	 */
	int searchDist;
	String searchpm;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		actionBar.hide();
		setContentView(R.layout.activity_distance_report);
		// customer_id from the default preferences, or empty when unset; it is sent as the custid
		// parameter.
		prefs = PreferenceManager.getDefaultSharedPreferences(DistanceReportDetailsActivity.this);
		mUserID = prefs.getString("customer_id", "");

		new AnnouncementDetails(DistanceReportDetailsActivity.this,(TextView)findViewById(R.id.tvScroll));
		// Keep the soft keyboard hidden on start
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);



		// The bar was hidden just above, so this branch runs during creation and installs the
		// custom view; the search field and title it finds are used later by the menu and by
		// onPostExecute.
		if(!getActionBar().isShowing()) {
			getActionBar().show();
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_report_actionbar);
			custtitle = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);

			DistanceSearchView = (EditText) getActionBar().getCustomView().findViewById(R.id.edtlivesearch);
			custtitle.setText("Distance Report");
			DistanceSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
			DistanceSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
											  KeyEvent event) {
					// Only the keyboard's search action is handled; returning false for any other
					// action leaves it to default handling.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						// The list is emptied before either request, so the results replace the
						// current rows instead of being appended to them.
						mAdapter.clear();
						mAdapter.notifyDataSetChanged();

						searchpm ="" + DistanceSearchView.getText().toString();

						if(Network.isNetworkAvailable(DistanceReportDetailsActivity.this))
						{
							// An empty query falls back to the paged listing from offset 0 with
							// Load More shown; any other text switches to search mode and hides
							// both paging controls.
							if (searchpm.isEmpty() || searchpm.length() == 0 || searchpm.equals("") || searchpm == null)
							{
								LoadMore.setVisibility(View.VISIBLE);
								LoadMoreRecord.setVisibility(View.GONE);
								searchDist=0;
								DisplayStart=0;
								getDistanceReportListing();
							}
							else
							{
								LoadMore.setVisibility(View.GONE);
								LoadMoreRecord.setVisibility(View.GONE);
								// DisplayStart is left as it is here, because search mode always
								// requests offset 0.
								searchDist=2;
								getDistanceReportListing();
							}
						}
						else
						{
							alert = new AlertClass(DistanceReportDetailsActivity.this,"No Network Connection");
						}
						// The keyboard is hidden after every search action, and returning true
						// consumes the event.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;
					}
					return false;
				}
			});

			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor( android.R.color.white)));
		}



		DistanceReportList = (ListView) findViewById(R.id.lvdistancereport);
		// Starts empty; rows are only added in onPostExecute.
		mAdapter = new CustDistanceAdapter(this,R.layout.set_distance_report_item);
		DistanceReportList.setAdapter(mAdapter);

		LoadMore = (Button) findViewById(R.id.load_more);
		LoadMoreRecord = (TextView) findViewById(R.id.load_more_result);

		mTxtFromDate = (TextView) findViewById(R.id.tvfromdate);
		mTxtFromTime = (TextView) findViewById(R.id.tvfromtime);

		mTxtToDate = (TextView) findViewById(R.id.tvtodate);
		mTxtToTime = (TextView) findViewById(R.id.tvtotime);

		mBtnSubmit = (Button) findViewById(R.id.btnsubmit);

		mTxtNoRecord = (TextView) findViewById(R.id.tvnorecord);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_daily_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.right_daily_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		mTxtFromDate.setOnClickListener(this);
		mTxtFromTime.setOnClickListener(this);

		mTxtToDate.setOnClickListener(this);
		mTxtToTime.setOnClickListener(this);

		mBtnSubmit.setOnClickListener(this);

		LoadMore.setOnClickListener(this);

		// Default range is the whole current day; the time strings must match the "h:mm a" pattern
		// that getDistanceReportListing parses.
		mTxtFromDate.setText(df.format(c.getTime()));
		mTxtToDate.setText(df.format(c.getTime()));
		mTxtToTime.setText("11:59 PM");
		mTxtFromTime.setText("12:00 AM");

		// First load runs with searchDist 0 and DisplayStart 0, so it requests the first 7 rows.
		getDistanceReportListing();
	}

	/**
	 * Opens the date picker after removing any earlier dialog tagged "date_dialog"; mDateFlag
	 * ("FromDate" or "ToDate") picks which field receives the date.
	 */
	private void showDateDialog(final String mDateFlag){
		final FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		// Create and show the dialog.

		final DatePickerDialog datePickerDialog =
				DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.YEAR, year);
						c.set(Calendar.MONTH, monthOfYear);
						c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						// mCalendar is updated before the future-date check, so a rejected date
						// still becomes the starting point of the next picker.
						mCalendar.set(Calendar.YEAR, year);
						mCalendar.set(Calendar.MONTH, monthOfYear);
						mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						// The pick is formatted and parsed back, which yields midnight of that
						// day; a day counts as future only if its midnight is later than now.
						// Example: at 3 PM, picking today parses to 00:00 today, compareTo is
						// positive and the pick is accepted; picking tomorrow is negative and
						// shows the alert.
						String currentDate = DateFormatter.getCurrentDateTime(
								"MMM dd, yyyy", mCalendar.getTimeInMillis(), null, -1);
						Date curDate = new Date();
						SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
						try {

							if (curDate.compareTo(sdf.parse(currentDate)) < 0){
								alert = new AlertClass(DistanceReportDetailsActivity.this,"You are not allowed to select future date");
							} else {
								if (mDateFlag.equalsIgnoreCase("FromDate")) {
									mTxtFromDate.setText(currentDate);
								}
								if (mDateFlag.equalsIgnoreCase("ToDate")) {
									mTxtToDate.setText(currentDate);
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.show(ft, "date_dialog");
	}

	/**
	 * Opens the time picker after removing any earlier "time_dialog"; mTimeFlag picks the field.
	 * No range check is made here.
	 */
	private void showTimeDialog(final String mTimeFlag) {
		final FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("time_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		final TimePickerDialog timePickerDialog =
				TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
						Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, hourOfDay);
						c.set(Calendar.MINUTE, minute);
						mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mCalendar.set(Calendar.MINUTE, minute);
						// Output uses the 12-hour "h:mm a" pattern because
						// getDistanceReportListing parses the field text with that same pattern.
						String currentTime = DateFormatter.getCurrentDateTime(
								"h:mm a", mCalendar.getTimeInMillis(), null, -1);
						if (mTimeFlag.equalsIgnoreCase("FromTime")) {
							mTxtFromTime.setText(currentTime);
						}
						if (mTimeFlag.equalsIgnoreCase("ToTime")) {
							mTxtToTime.setText(currentTime);
						}
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false, 1);
		timePickerDialog.show(ft, "time_dialog");
	}

	/**
	 * Item 1 toggles the search field and item 2 toggles the filter drawer; the drawer is closed
	 * whenever the menu is built.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, 1, 1, "")
				.setIcon(R.drawable.search_filter).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menu.add(Menu.NONE, 2, 1, "")
				.setIcon(R.drawable.ic_filter_drawer).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		mDrawerLayout.closeDrawer(mDrawerList);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case 1:
				// Each press flips the search field and the title separately, between visible and
				// hidden.
				if (DistanceSearchView.getVisibility() == View.VISIBLE){
					DistanceSearchView.setVisibility(View.INVISIBLE);
				}else {
					DistanceSearchView.setVisibility(View.VISIBLE);
				}
				if (custtitle.getVisibility() == View.VISIBLE){
					custtitle.setVisibility(View.GONE);
				}else {
					custtitle.setVisibility(View.VISIBLE);
				}

				break;
			case 2:
				if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
					mDrawerLayout.closeDrawer(mDrawerList);
				} else {
					mDrawerLayout.openDrawer(mDrawerList);
				}
				break;

			// Home opens HomeActivity and finishes this screen, so it is not left on the back
			// stack.
			case android.R.id.home:

				Intent i = new Intent(this, HomeActivity.class);

				startActivity(i);

				finish();
				return true;

			default:
				return super.onOptionsItemSelected(menuItem);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		getActionBar().hide();
		startActivity(new Intent(DistanceReportDetailsActivity.this,ReportMenuListActivity.class));
		finish();
	}

	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
			case R.id.tvfromdate:
				showDateDialog("FromDate");
				break;
			case R.id.tvfromtime:
				showTimeDialog("FromTime");
				break;
			case R.id.tvtodate:
				showDateDialog("ToDate");
				break;
			case R.id.tvtotime:
				showTimeDialog("ToTime");
				break;
			// Submit starts a fresh paged query: offset 0, paging mode, empty adapter; Load More
			// stays visible until the response decides otherwise.
			case R.id.btnsubmit:
				mDrawerLayout.closeDrawer(mDrawerList);
				if(Network.isNetworkAvailable(DistanceReportDetailsActivity.this))
				{
					LoadMore.setVisibility(View.VISIBLE);
					LoadMoreRecord.setVisibility(View.GONE);
					searchDist=0;
					DisplayStart=0;
					mAdapter.clear();
					mArrDistanceList = new ArrayList<DistanceReportListItem>();
					getDistanceReportListing();
				}
				else
				{
					alert = new AlertClass(DistanceReportDetailsActivity.this,"No Internet Connection");
				}

				break;
			// Load More steps the offset by the page size (0, 7, 14, ...) and keeps the adapter,
			// so the new page is appended. Setting searchDist to 0 keeps an earlier search from
			// turning this into a 30-row search request.
			case R.id.load_more:
				if(Network.isNetworkAvailable(DistanceReportDetailsActivity.this))
				{
					searchDist=0;
					DisplayStart = DisplayStart + DisplayLimit;
					getDistanceReportListing();
				}
				else
				{
					alert = new AlertClass(DistanceReportDetailsActivity.this,"No Internet Connection");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds the request URL from the four range fields and the paging and search state, then
	 * starts the fetch. Times are converted from "h:mm a" to "HH:mm:ss" (for example "12:00 AM"
	 * becomes "00:00:00" and "11:59 PM" becomes "23:59:00"), and dates from the display pattern to
	 * "MM-dd-yyyy".
	 */
	private void getDistanceReportListing() {

		String fromdate = mTxtFromDate.getText().toString();
		String todate = mTxtToDate.getText().toString();

		SimpleDateFormat dates = new SimpleDateFormat("MMM dd, yyyy");
		// If parsing fails, the date that failed (and, for a bad from-date, the to-date too) stays
		// at the current moment's date.
		Date fromDate = new Date(), toDate = new Date();
		try {
			fromDate = dates.parse(fromdate);
			toDate = dates.parse(todate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long mFromDate = fromDate.getTime();
		long mToDate = toDate.getTime();

		String formdate = DateFormatter.getCurrentDateTime("MM-dd-yyyy",
				mFromDate, null, -1);
		String tdate = DateFormatter.getCurrentDateTime("MM-dd-yyyy",
				mToDate, null, -1);

		String ftime = mTxtFromTime.getText().toString();
		String ttime = mTxtToTime.getText().toString();

		SimpleDateFormat mFTimeSDF = new SimpleDateFormat("h:mm a");
		SimpleDateFormat mTTimeSDF = new SimpleDateFormat("h:mm a");
		Date mFTime, mTTime;
		// Both strings are reassigned only after both parses succeed, so if either time fails,
		// both keep their display form.
		try {
			mFTime = mFTimeSDF.parse(ftime);
			mTTime = mTTimeSDF.parse(ttime);

			SimpleDateFormat mFTimeSDFOut = new SimpleDateFormat("HH:mm:ss");
			SimpleDateFormat mTTimeSDFOut = new SimpleDateFormat("HH:mm:ss");
			ftime = mFTimeSDFOut.format(mFTime);
			ttime = mTTimeSDFOut.format(mTTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Search mode always asks for offset 0 and up to 30 rows with the encoded search text;
		// paged mode uses DisplayStart and DisplayLimit with an empty search.
		if(searchDist == 2 )
		{
			DistanceReportURL = URL +"beginDate="+formdate+" "+ftime+"&endDate="+tdate+" "+ttime+"&bbid=&custid="+mUserID+"&downloadtype=&sEcho=1&iDisplayStart=0&iDisplayLength=30&sSearch="+Uri.encode(searchpm)+"&iSortCol_0=1&sSortDir_0=&reportName=";
			// Replaces the spaces between each date and time; the search text has already been
			// encoded by Uri.encode.
			DistanceReportURL = DistanceReportURL.replaceAll(" ", "%20");
		}
		else
		{
			DistanceReportURL = URL +"beginDate="+formdate+" "+ftime+"&endDate="+tdate+" "+ttime+"&bbid=&custid="+mUserID+"&downloadtype=&sEcho=1&iDisplayStart="+DisplayStart+"&iDisplayLength="+DisplayLimit+"&sSearch=&iSortCol_0=1&sSortDir_0=&reportName=";
			DistanceReportURL = DistanceReportURL.replaceAll(" ", "%20");
		}


		Log.e("distanceReport",DistanceReportURL);
		// The task copies DistanceReportURL into DistURL when it is constructed, so later changes
		// to the field do not affect a task that is already running.
		if(Network.isNetworkAvailable(DistanceReportDetailsActivity.this))
		{
			new DistanceReportDetails().execute();
		}
		else
		{
			alert = new AlertClass(DistanceReportDetailsActivity.this,"No Network Connection");
		}

	}

	/**
	 * Fetches the raw response body in the background and turns it into list rows on the UI
	 * thread.
	 */
	private class DistanceReportDetails extends AsyncTask<Void, Void, String> {
		private static final String LOG_TAG = "ExampleApp";
		String DistURL = DistanceReportURL;

		@Override
		protected String doInBackground(Void... params) {

			// Declared outside the try so the finally block can disconnect it.
			HttpURLConnection urlConnection = null;

			// Will contain the raw JSON response as a string.
			StringBuilder jsonStr = new StringBuilder();

			try {
				// On IOException the text read so far is returned, possibly empty; onPostExecute
				// then fails to parse it and shows the retry toast.
				URL url = new URL(DistURL);
				urlConnection = (HttpURLConnection) url.openConnection();
				InputStreamReader isr = new InputStreamReader(
						urlConnection.getInputStream());
				// Reads up to 1024 characters per call until the stream reports end of input (-1).
				char[] buffer = new char[1024];
				int len;
				while ((len = isr.read(buffer)) != -1) {
					jsonStr.append(buffer, 0, len);
				}
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to service", e);
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}

			return jsonStr.toString();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DistanceReportDetailsActivity.this);
			pDialog.setMessage("Loading ...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject jObj = new JSONObject(result);
				int iTotalRecords = jObj.getInt("iTotalRecords");

				if (iTotalRecords > 0) {

					JSONArray jArr = jObj.getJSONArray("aaData");
					if (jArr.length() != 0) {

						int arrayLength = jArr.length();

						if (arrayLength > 0) {
							// The rows are collected first and then passed to addAll in one call,
							// which appends them after any rows already in the adapter.
							mArrDistanceList = new ArrayList<DistanceReportListItem>();
							for (int i = 0; i < arrayLength; i++) {
								JSONObject mTrackingObj = jArr.getJSONObject(i);
								String mVehicleName = mTrackingObj.getString("VehicleName");
								String mDriverName = mTrackingObj.getString("DriverName");
								String mDistance = mTrackingObj.getString("TotalDistance");

								DistanceReportListItem item = new DistanceReportListItem(
										mVehicleName, mDriverName, mDistance);
								mArrDistanceList.add(item);
							}
							mAdapter.addAll(mArrDistanceList);
							mAdapter.notifyDataSetChanged();
							// After rows arrive, the search field is cleared and hidden and the
							// title is shown again.
							DistanceSearchView.setText("");
							DistanceSearchView.setVisibility(View.GONE);
							custtitle.setVisibility(View.VISIBLE);
							// Load More hides in search mode or once the window has reached the
							// total. Example: total 10, start 7, limit 7, and 10 <= 14 hides it;
							// with start 0, 10 <= 7 is false and it stays visible.
							if(searchDist==2 || iTotalRecords<=DisplayStart+DisplayLimit)
							{
								LoadMore.setVisibility(View.GONE);
								LoadMoreRecord.setVisibility(View.GONE);
							}
							else
							{
								LoadMore.setVisibility(View.VISIBLE);
								LoadMoreRecord.setVisibility(View.GONE);
							}

							pDialog.hide();
						}
					}
					else
					{
						// A positive total with an empty page shows "No record found" and the
						// no-more-results text.
						Toast.makeText(DistanceReportDetailsActivity.this, "No record found", Toast.LENGTH_LONG).show();
						DistanceSearchView.setText("");
						DistanceSearchView.setVisibility(View.GONE);
						custtitle.setVisibility(View.VISIBLE);
						LoadMore.setVisibility(View.GONE);
						LoadMoreRecord.setVisibility(View.VISIBLE);
						pDialog.hide();
					}
				}
				else
				{
					Toast.makeText(DistanceReportDetailsActivity.this, "No record found", Toast.LENGTH_LONG).show();
					DistanceSearchView.setText("");
					DistanceSearchView.setVisibility(View.GONE);
					custtitle.setVisibility(View.VISIBLE);
					LoadMore.setVisibility(View.GONE);
					LoadMoreRecord.setVisibility(View.VISIBLE);
					pDialog.hide();
				}

				mAdapter.notifyDataSetChanged();
				pDialog.hide();

			} catch (JSONException e) {
				e.printStackTrace();
				pDialog.hide();
				Toast.makeText(DistanceReportDetailsActivity.this, "There was an error connecting to server, Please retry!", Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Shows vehicle name, driver name and total distance for each report row.
	 */
	private class CustDistanceAdapter extends ArrayAdapter<DistanceReportListItem> {

		public CustDistanceAdapter(Context context, int resource) {
			super(context, resource);
		}

		/**
		 * Inflates a row only when no recycled view is given, and caches the row's TextViews in
		 * its tag for reuse.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View mView = null;
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(getContext());
				mView = inflater.inflate(R.layout.set_distance_report_item, parent,
						false);

				viewHolder.txtVehicleName = (TextView) mView.findViewById(R.id.vehicle_name);
				viewHolder.txtDriverName = (TextView) mView.findViewById(R.id.tvdriver_name);
				viewHolder.txtDistance = (TextView) mView.findViewById(R.id.total_distance);

				mView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				mView = convertView;
			}

			DistanceReportListItem item = getItem(position);
			viewHolder.txtVehicleName.setText(item.VehicleName);

			// JSONObject.getString returns the text "null" for a JSON null, so both that text and
			// an empty name are shown as N/A.
			if(item.DriverName.equalsIgnoreCase("null") || item.DriverName.isEmpty() )
			{
				viewHolder.txtDriverName.setText(": N/A");
			}
			else
			{
				viewHolder.txtDriverName.setText(": "+item.DriverName);
			}
			// The distance is shown exactly as the server sent it, after the ": " prefix used on
			// every row.
			viewHolder.txtDistance.setText(": "+item.Distance);
			return mView;
		}

		/**
		 * Cached row views, stored as the row's tag so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView txtVehicleName;
			TextView txtDriverName;
			TextView txtDistance;
		}
	}

}
