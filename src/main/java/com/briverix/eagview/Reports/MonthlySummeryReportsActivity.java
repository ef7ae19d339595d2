/*
 * Shows a per-vehicle monthly summary report for the customer ID saved in shared preferences,
 * fetched page by page from a web service and listed in a ListView. A filter drawer holds from/to
 * date and time fields. onCreate fills them with the first of the current month through today,
 * 12:00 AM to 11:59 PM, and loads the first page at once. Submit, Load More and the action-bar
 * search each set the shared fields searchDist and DisplayStart, then call
 * getMonthlySummeryListing, which builds the request URL and starts a background task. That task
 * downloads the JSON off the UI thread, then appends rows to the adapter and decides whether Load
 * More stays visible.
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
import com.briverix.eagview.list.MonthlySummeryList;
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

public class MonthlySummeryReportsActivity extends Activity implements View.OnClickListener {

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;

	private ActionBar actionBar;
	private EditText MonthlySummerySearchView;
	private TextView custtitle, mTxtFromDate, mTxtToDate, mTxtFromTime,
			mTxtToTime, mTxtNoRecord;
	private Button mBtnSubmit, LoadMore;
	private TextView LoadMoreRecord;

	private SharedPreferences prefs;
	/**
	 * Holds the last picked date and time. Both pickers open at its value and write back into it,
	 * so a time pick keeps the last picked day and a date pick keeps the last picked hour and
	 * minute.
	 */
	private final Calendar mCalendar = Calendar.getInstance();

	private ProgressDialog pDialog;
	/**
	 * Display pattern for the date fields. getMonthlySummeryListing and the date picker parse the
	 * field text back with this same pattern, so the patterns must stay in step.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
	/**
	 * Taken when the activity is created and used once, for the default end date of today.
	 */
	private Calendar c = Calendar.getInstance();
	AlertClass alert;

	private CustMontlySummeryAdapter mAdapter;
	/**
	 * Rebuilt for each response with only that page's rows; the adapter, not this list, gathers
	 * rows across pages.
	 */
	private ArrayList<MonthlySummeryList> mArrMonthlySummeryList;
	private ListView MonthSummeryReportList;
	/**
	 * Last URL built by getMonthlySummeryListing; each MonthlyReportsActivity task copies it when
	 * the task is constructed.
	 */
	private String MonthReportURL;
	private String mUserID;
	/**
	 * Base endpoint ending in a question mark, so the query parameters are appended directly.
	 */
	private String URL = "http://api1.reports.example/api/Reportsapi/GetMonthlyReport?";
	String searchpm;
	/**
	 * searchDist 2 means a text search: one fixed request of up to 20 rows with no paging. 0 means
	 * normal paging. DisplayStart is the offset of the page to request and grows by DisplayLimit
	 * on each Load More.
	 */
	int searchDist, DisplayStart = 0, DisplayLimit = 5;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		actionBar.hide();
		setContentView(R.layout.activity_distance_report);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Empty when no customer ID has been saved; it is still sent as the custid parameter.
		mUserID = prefs.getString("customer_id", "");

		TextView tvAnnouncement = (TextView) findViewById(R.id.tvScroll);
		new AnnouncementDetails(this, tvAnnouncement);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The bar was hidden just above, so this branch runs on every create and installs the
		// custom bar holding the title and the search box.
		if (!getActionBar().isShowing()) {
			getActionBar().show();
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_report_actionbar);

			custtitle = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);

			MonthlySummerySearchView = (EditText) getActionBar().getCustomView().findViewById(R.id.edtlivesearch);

			custtitle.setText("Monthly Summery");

			MonthlySummerySearchView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_search, 0, 0, 0);

			MonthlySummerySearchView
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {

							// Only the keyboard's search action starts a query; other actions
							// return false so the default handling goes on.
							if (actionId == EditorInfo.IME_ACTION_SEARCH)

							{
								// Clearing first makes search results, or a fresh first page,
								// replace the rows already listed instead of following them.
								mAdapter.clear();
								mAdapter.notifyDataSetChanged();
								searchpm = MonthlySummerySearchView.getText()
										.toString();
								if (Network.isNetworkAvailable(MonthlySummeryReportsActivity.this)) {
									// An empty query falls back to normal paging from offset 0
									// with Load More shown. Any text switches to search mode, in
									// which onPostExecute keeps Load More hidden.
									if (searchpm.isEmpty()
											|| searchpm.length() == 0
											|| searchpm.equals("")
											|| searchpm == null) {
										LoadMore.setVisibility(View.VISIBLE);
										LoadMoreRecord
												.setVisibility(View.GONE);
										searchDist = 0;
										DisplayStart = 0;
										getMonthlySummeryListing();
									} else {
										LoadMore.setVisibility(View.GONE);
										LoadMoreRecord
												.setVisibility(View.GONE);
										searchDist = 2;
										getMonthlySummeryListing();
									}
								} else {
									alert = new AlertClass(MonthlySummeryReportsActivity.this, "No Network Connection");
								}
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								// The keyboard is hidden whether or not a request was started.
								imm.hideSoftInputFromWindow(v.getWindowToken(),0);

								return true;
							}
							return false;
						}

					});

			getActionBar().setHomeButtonEnabled(true);

			getActionBar()
					.setBackgroundDrawable(
							new ColorDrawable(getResources().getColor(
									android.R.color.white)));
		}

		// The adapter must exist before the search listener can run and before the first load at
		// the end of onCreate appends to it.
		MonthSummeryReportList = (ListView) findViewById(R.id.lvdistancereport);
		mAdapter = new CustMontlySummeryAdapter(MonthlySummeryReportsActivity.this,
				R.layout.set_overstoppage_report_item);
		MonthSummeryReportList.setAdapter(mAdapter);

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
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		mTxtFromDate.setOnClickListener(this);
		mTxtFromTime.setOnClickListener(this);
		mTxtToDate.setOnClickListener(this);
		mTxtToTime.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		LoadMore.setOnClickListener(this);

		// set the default date and time
		Calendar cal = Calendar.getInstance();
		// Keeps the current time of day but moves to day 1, so the default range runs from the
		// first of this month to today.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		String date1 = df.format(cal.getTime());
		String date2 = df.format(c.getTime());

		mTxtFromDate.setText(date1);
		mTxtToDate.setText(date2);
		mTxtToTime.setText("11:59 PM");
		mTxtFromTime.setText("12:00 AM");

		// First load with searchDist and DisplayStart still at their initial 0, which requests the
		// first DisplayLimit rows.
		getMonthlySummeryListing();

	}

	@Override
	public void onClick(View v) {

		// Date and time fields open pickers. Submit and Load More go to the network only when a
		// connection is reported.
		switch (v.getId()) {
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

		case R.id.btnsubmit:
			// Submit closes the filter drawer and restarts paging at offset 0 with an empty list,
			// so the new range replaces earlier rows.
			mDrawerLayout.closeDrawer(mDrawerList);
			if (Network.isNetworkAvailable(MonthlySummeryReportsActivity.this)) {
				LoadMore.setVisibility(View.VISIBLE);
				LoadMoreRecord.setVisibility(View.GONE);
				searchDist = 0;
				DisplayStart = 0;
				mAdapter.clear();
				mArrMonthlySummeryList = new ArrayList<MonthlySummeryList>();

				getMonthlySummeryListing();
			} else {
				alert = new AlertClass(MonthlySummeryReportsActivity.this,
						"No Internet Connection");
			}

			break;

		case R.id.load_more:
			if (Network.isNetworkAvailable(MonthlySummeryReportsActivity.this)) {
				searchDist = 0;
				// Moves to the next page, e.g. from 0 to 5 and then 10 with DisplayLimit 5;
				// onPostExecute appends those rows below the ones already shown.
				DisplayStart = DisplayStart + DisplayLimit;
				getMonthlySummeryListing();

			} else {
				alert = new AlertClass(MonthlySummeryReportsActivity.this,
						"No Internet Connection");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the date picker at mCalendar's date; tag names the field that receives the choice. Any
	 * earlier dialog under the same fragment tag is removed in the same transaction, so only one
	 * shows at a time.
	 */
	private void showDateDialog(final String tag) {

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		final DatePickerDialog.OnDateSetListener DateSetListener = new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePickerDialog datePickerDialog, int year,
					int monthOfYear, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// Writes the choice into mCalendar so the next picker, date or time, opens there.
				mCalendar.set(Calendar.YEAR, year);
				mCalendar.set(Calendar.MONTH, monthOfYear);
				mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				// Formatting and then re-parsing with the field pattern yields midnight of the
				// chosen day, which is compared against the current instant below.
				String dateString = DateFormatter.getCurrentDateTime(
						"MMM dd, yyyy", mCalendar.getTimeInMillis(), null, -1);

				 Date date = new Date();
				 
					SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
			 
					try {
					        // desired date
					       Date selectedDate = sdf.parse(dateString);

					       // Today passes because its midnight is not after now. A later day
					       // raises an alert and leaves both fields unchanged.
					       if(date.compareTo(selectedDate)<0) {

							alert = new AlertClass(MonthlySummeryReportsActivity.this,
									"You are not allowed to select future date");
						
					       } else {
					    	if (tag.equalsIgnoreCase("FromDate"))
								mTxtFromDate.setText(dateString);
							if (tag.equalsIgnoreCase("ToDate"))
								mTxtToDate.setText(dateString);

					       }

					    }catch (ParseException ex) {

					        ex.printStackTrace();

					    }
				
			}
		};

		final DatePickerDialog datePickerDialog = DatePickerDialog
				.newInstance(DateSetListener, mCalendar.get(Calendar.YEAR),
						mCalendar.get(Calendar.MONTH),
						mCalendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.show(ft, "date_dialog");
	}

	/**
	 * Same flow as showDateDialog, with a 12-hour picker (the false argument) seeded from
	 * mCalendar's hour and minute. The result is shown as "h:mm a", e.g. 23:59 becomes "11:59 PM",
	 * the pattern that getMonthlySummeryListing parses.
	 */
	private void showTimeDialog(final String tag) {

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("time_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(RadialPickerLayout view, int hourOfDay,
					int minute) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minute);
				mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				mCalendar.set(Calendar.MINUTE, minute);
				String timeString = DateFormatter.getCurrentDateTime("h:mm a",
						mCalendar.getTimeInMillis(), null, -1);

				if (tag.equalsIgnoreCase("FromTime"))
					mTxtFromTime.setText(timeString);
				if (tag.equalsIgnoreCase("ToTime"))
					mTxtToTime.setText(timeString);
			}
		};

		final TimePickerDialog timePickerDialog = TimePickerDialog
				.newInstance(timeSetListener, mCalendar.get(Calendar.HOUR_OF_DAY),
						mCalendar.get(Calendar.MINUTE), false,
						1);

		timePickerDialog.show(ft, "time_dialog");

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Item IDs 1 (search toggle) and 2 (filter drawer) are matched in onOptionsItemSelected.
		menu.add(0, 1, 1, "").setIcon(R.drawable.search_filter).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 2, 1, "").setIcon(R.drawable.ic_filter_drawer).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

		mDrawerLayout.closeDrawer(mDrawerList);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Up navigation opens HomeActivity and finishes this screen.
		case android.R.id.home:
			Intent intent = new Intent(MonthlySummeryReportsActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();
			return true;

		case 1:

			// The search box and the title are toggled in opposite directions so that one takes
			// the other's place in the custom bar.
			if (MonthlySummerySearchView.getVisibility() == View.VISIBLE) {
				MonthlySummerySearchView.setVisibility(View.INVISIBLE);
			} else {
				MonthlySummerySearchView.setVisibility(View.VISIBLE);
			}

			if (custtitle.getVisibility() == View.VISIBLE) {
				custtitle.setVisibility(View.GONE);
			} else {
				custtitle.setVisibility(View.VISIBLE);
			}

			return true;
		case 2:

			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}

			return true;

		default:
			return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * getView inflates set_monthlysummery_report_item itself and reuses recycled rows through a
	 * ViewHolder kept in each row's tag.
	 */
	private class CustMontlySummeryAdapter extends
			ArrayAdapter<MonthlySummeryList> {
		public CustMontlySummeryAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			View v = convertView;
			if (convertView == null) {
				holder = new ViewHolder();
				v = LayoutInflater.from(getContext()).inflate(
						R.layout.set_monthlysummery_report_item, parent, false);
				holder.txtVehicleName = (TextView) v
						.findViewById(R.id.vehicle_name);

				holder.txtTotalDistance = (TextView) v
						.findViewById(R.id.tvtotal_distance);
				holder.txtTotalIgnitionTime = (TextView) v
						.findViewById(R.id.total_ignition_time);

				holder.txtTotalDriverTime = (TextView) v
						.findViewById(R.id.total_driver_time);
				holder.txtTotalStoppageTime = (TextView) v
						.findViewById(R.id.total_stoppage_time);
				holder.txtOverStoppageCount = (TextView) v
						.findViewById(R.id.overstoppage_count);

				v.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MonthlySummeryList monthlySummeryList = getItem(position);

			holder.txtVehicleName.setText(monthlySummeryList.VehicleNo);

			// org.json gives the text "null" for a JSON null, so both that and an empty value show
			// N/A. The other fields are printed as received.
			if (monthlySummeryList.TotalDistancekms
					.equalsIgnoreCase("null")
					|| monthlySummeryList.TotalDistancekms.isEmpty()) {

				holder.txtTotalDistance.setText(": N/A");
			} else {
				holder.txtTotalDistance.setText(": "
						+ monthlySummeryList.TotalDistancekms);
			}

			holder.txtTotalIgnitionTime
					.setText(": " + monthlySummeryList.TotalIgnitionTime);
			holder.txtTotalDriverTime
					.setText(": " + monthlySummeryList.TotalDriverTime);
			holder.txtTotalStoppageTime
					.setText(": " + monthlySummeryList.TotalStoppageTime);
			holder.txtOverStoppageCount
					.setText(": " + monthlySummeryList.OverStoppageCount);

			return v;
		}

		// Create the View Holder class
		private class ViewHolder {
			/**
			 * Row views are looked up once, when a row is inflated, and reused each time the list
			 * recycles that row.
			 */
			TextView txtVehicleName, txtTotalDistance, txtTotalIgnitionTime,
					txtTotalDriverTime, txtTotalStoppageTime,
					txtOverStoppageCount;

		}
	}

	/**
	 * Reads the four filter fields and converts dates from "MMM dd, yyyy" to "MM-dd-yyyy" and
	 * times from "h:mm a" to "HH:mm:ss". It then builds MonthReportURL from searchDist,
	 * DisplayStart and DisplayLimit and starts a MonthlyReportsActivity task.
	 */
	private void getMonthlySummeryListing() {

		String strBeginDate = mTxtFromDate.getText().toString();
		String strEndDate = mTxtToDate.getText().toString();

		//begin date
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
		 
		// Stays at the current date and time if the field text does not parse; the same holds for
		// the end date below.
		Date Startdate = new Date();
		 
		try {
		       // desired date
		       Startdate = sdf.parse(strBeginDate);

		}catch (ParseException ex) {
	        ex.printStackTrace();
	    }
		
		long mBeginDate = Startdate.getTime();
		strBeginDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy",
				mBeginDate, null, -1);
		
		//end Date
		 sdf = new SimpleDateFormat("MMM dd, yyyy");
		 
		 Date Enddate = new Date();
		 
		try {
		       // desired end date
			Enddate = sdf.parse(strEndDate);

		}catch (ParseException ex) {
	        ex.printStackTrace();
	    }
		
		long mEndDate = Enddate.getTime();
		strEndDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy",
				mEndDate , null, -1);
		
		//time
		
		String strBeginTime = mTxtFromTime.getText().toString();
		String strEndTime = mTxtToTime.getText().toString();
		
		SimpleDateFormat smpf = new SimpleDateFormat("h:mm a");
		
		 Date Startime = null;
		
		 Date EndTime = null;
		 
		// Both times are parsed before either is reformatted, so if either parse fails both keep
		// their display text. Normally "12:00 AM" becomes "00:00:00" and "11:59 PM" becomes
		// "23:59:00".
		try {
		       // desired date
			Startime = smpf.parse(strBeginTime);
			EndTime = smpf.parse(strEndTime);

			smpf = new SimpleDateFormat("HH:mm:ss"); 
			strBeginTime = smpf.format(Startime);
			strEndTime = smpf.format(EndTime);
		}catch (ParseException ex) {
	        ex.printStackTrace();
	    }

		// Search mode asks for offset 0 and up to 20 rows and sends the URI-encoded query. The
		// paging branch sends DisplayStart and DisplayLimit with an empty sSearch.
		if (searchDist == 2) {
			MonthReportURL = URL
					+ "beginDate="
					+ strBeginDate
					+ " "
					+ strBeginTime
					+ "&endDate="
					+ strEndDate
					+ " "
					+ strEndTime
					+ "&bbid=" + "&custid="
					+ mUserID
					+ "&CommandName=&downloadtype="
					+ "&sEcho=" + 1 + "&iDisplayStart=" + 0 + "&iDisplayLength="
					+ 20 + "&sSearch=" + Uri.encode(searchpm) + "&iSortCol_0=" + 1
					+ "&sSortDir_0=" + "&reportName=";

			
		} else {
			MonthReportURL = URL
					+ "beginDate="
					+ strBeginDate
					+ " "
					+ strBeginTime
					+ "&endDate="
					+ strEndDate
					+ " "
					+ strEndTime
					+ "&bbid="
					+ "&custid="
					+ mUserID
					+ "&CommandName=&downloadtype="
					+ "&sEcho=" + 1 + "&iDisplayStart=" + DisplayStart
					+ "&iDisplayLength=" + DisplayLimit
					+ "&sSearch=&iSortCol_0=" + 1 + "&sSortDir_0=" + "&reportName=";
		}
		
		// Each date and time pair is joined with a space, and the spaces are encoded here as %20;
		// no other character is changed.
		MonthReportURL = MonthReportURL.replaceAll(" ", "%20");
		Log.e("MonthReportURL", MonthReportURL);
		
		if (Network.isNetworkAvailable(MonthlySummeryReportsActivity.this)) {
			new MonthlyReportsActivity().execute();
		} else {
			alert = new AlertClass(MonthlySummeryReportsActivity.this,
					"No Network Connection");
		}
	}

	/**
	 * Runs one report request: it shows a progress dialog, downloads the response body off the UI
	 * thread, then parses it and updates the list on the UI thread.
	 */
	private class MonthlyReportsActivity extends AsyncTask<Void, Void, String> {

		private static final String LOG_TAG = "ExampleApp";

		/**
		 * Copied when the task is created, so a later call that rebuilds MonthReportURL does not
		 * change the URL of a request already started.
		 */
		String MonthlyURL = MonthReportURL;
		@Override
		protected String doInBackground(Void... params) {
			StringBuilder builder = new StringBuilder();
			HttpURLConnection client = null;
			try {
				URL url = new URL(MonthlyURL);
				Log.e("CleanUrl", MonthlyURL);

				client = (HttpURLConnection) url.openConnection();

				InputStreamReader in = new InputStreamReader(
						client.getInputStream());

				char[] cBuffer = new char[1024];
				int cNumRead = -1;
				// Reads the body in chunks of up to 1024 chars until the end of the stream,
				// decoding with the platform default charset.
				while ((cNumRead = in.read(cBuffer)) != -1)
					builder.append(cBuffer, 0, cNumRead);
			} catch (IOException e) {
				// On failure the text read so far is returned, often empty. onPostExecute then
				// fails to parse it and shows the retry toast.
				Log.e(LOG_TAG, "Error connecting to service", e);
			} finally {
				if (client != null)
					client.disconnect();
			}

			return builder.toString();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// A non-cancelable dialog covers the screen until onPostExecute hides it; each task
			// creates a new one in pDialog.
			pDialog = new ProgressDialog(MonthlySummeryReportsActivity.this);
			pDialog.setMessage("Loading ...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String MonthlyReportData) {
			try {

				JSONObject object = new JSONObject(MonthlyReportData);
				// getInt throws JSONException if the key is missing, which sends the response to
				// the error toast.
				int totalRecords = object.getInt("iTotalRecords");

				if (totalRecords > 0) {


					JSONArray monthlyArray = object.getJSONArray("aaData");

					// A positive total with an empty page is handled like having no records.
					if (monthlyArray.length() == 0) {
						Toast.makeText(MonthlySummeryReportsActivity.this, "No record found", Toast.LENGTH_LONG).show();
						MonthlySummerySearchView.setText("");
						MonthlySummerySearchView.setVisibility(View.GONE);
						custtitle.setVisibility(View.VISIBLE);
						LoadMore.setVisibility(View.GONE);
						LoadMoreRecord.setVisibility(View.VISIBLE);
						pDialog.hide();
					} else if (monthlyArray.length() > 0) {
						int MonthlyCount = monthlyArray.length();

						mArrMonthlySummeryList = new ArrayList<MonthlySummeryList>();

						for (int i = 0; i < MonthlyCount; i++) {
							JSONObject jsonMonthObject = monthlyArray
									.getJSONObject(i);
							// getString throws if any key is missing, which moves the whole page
							// into the catch branch before anything reaches the adapter.
							mArrMonthlySummeryList
									.add(new MonthlySummeryList(
											jsonMonthObject
													.getString("VehicleNo"),
											jsonMonthObject
													.getString("DistanceTravelled"),
											jsonMonthObject
													.getString("IgnitionOnHours"),
											jsonMonthObject
													.getString("DrivingTime"),
											jsonMonthObject
													.getString("StoppageTime"),
											jsonMonthObject.getString("OverStoppageCount")));
						}

						// Appended after the existing rows, which is how Load More grows the list;
						// submit and search clear the adapter beforehand.
						mAdapter.addAll(mArrMonthlySummeryList);
						mAdapter.notifyDataSetChanged();
						MonthlySummerySearchView.setText("");
						MonthlySummerySearchView.setVisibility(View.GONE);
						custtitle.setVisibility(View.VISIBLE);
						// Load More stays only in paging mode while records remain past this page.
						// With 12 records it stays after offsets 0 and 5 (12 > 5, 12 > 10) and
						// hides after offset 10 (12 <= 15).
						if (searchDist == 2 || totalRecords <= DisplayStart + DisplayLimit) {
							LoadMore.setVisibility(View.GONE);
							LoadMoreRecord.setVisibility(View.GONE);
						} else {
							LoadMore.setVisibility(View.VISIBLE);
							LoadMoreRecord.setVisibility(View.GONE);
						}
					}

				} else {
					Toast.makeText(MonthlySummeryReportsActivity.this,
							"No record found", Toast.LENGTH_LONG).show();
					MonthlySummerySearchView.setText("");
					MonthlySummerySearchView.setVisibility(View.GONE);
					custtitle.setVisibility(View.VISIBLE);
					LoadMore.setVisibility(View.GONE);
					LoadMoreRecord.setVisibility(View.VISIBLE);
					pDialog.hide();
				}
				// Reached by every outcome that did not throw, so the list refreshes and the
				// dialog closes even on the no-record paths.
				mAdapter.notifyDataSetChanged();
				pDialog.hide();
			} catch (JSONException e) {
				e.printStackTrace();
				pDialog.hide();
				Toast.makeText(MonthlySummeryReportsActivity.this, "There was an error connecting to server, Please retry!", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Back opens ReportMenuListActivity and finishes this screen instead of returning to the
	 * previous one.
	 */
	@Override
	public void onBackPressed() {

		getActionBar().hide();
		Intent intent = new Intent(MonthlySummeryReportsActivity.this,
				ReportMenuListActivity.class);
		startActivity(intent);
		finish();
	}

}
