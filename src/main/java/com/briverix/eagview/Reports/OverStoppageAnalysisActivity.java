/*
 * Lists, per vehicle, the over-stoppage count, limit and total stoppage duration for a date and
 * time range, fetched page by page from a reports web service. The four drawer fields hold the
 * range. onClick and the search action reset or advance the paging state (DisplayStart,
 * searchDist, searchpm) and then call getOverStoppageListing, which converts the range, builds the
 * query and starts an OverStoppageReport task. That task downloads the body off the main thread,
 * then back on it appends rows to the one adapter bound in onCreate and decides whether load more
 * stays visible. Submit and search clear the adapter before asking again, while load more appends.
 */
package com.briverix.eagview.Reports;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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
import com.briverix.eagview.list.OverStoppageListItem;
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
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Over-stoppage report: per vehicle, the stops longer than the limit in the chosen range, with
 * the drawer's dates and times, search and load more, as in the other reports.
 */
public class OverStoppageAnalysisActivity extends Activity implements View.OnClickListener {

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private EditText OverStoppageSearchView;
	private TextView custtitle, mTxtFromDate, mTxtToDate, mTxtFromTime, mTxtToTime;
	private Button LoadMore;
	private TextView LoadMoreRecord;
	/**
	 * Both pickers share this calendar. Each dialog opens on the last value chosen, and a date
	 * pick keeps the hour and minute set earlier.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private ProgressDialog pDialog;
	/**
	 * Text format of both date fields. It is reused to parse a picked date for the future check,
	 * and getOverStoppageListing parses the same text with a combined date and time pattern.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
	AlertClass alert;

	private CustOverStoppageAdapter mAdapter;
	private String OverStoppageURL;
	private String mUserID;
	/**
	 * Base of every request; the query parameters are appended directly after its trailing "?".
	 */
	private String URL = "http://api1.reports.example/api/Reportsapi/GetOverStoppageReport?";
	String searchpm;
	/**
	 * DisplayStart is the offset of the next page and DisplayLimit its size. searchDist equal to 2
	 * marks a name search, which always asks for the first 20 matches instead of a page.
	 */
	int searchDist, DisplayStart = 0, DisplayLimit = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distance_report);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mUserID = prefs.getString("customer_id", "");
		new AnnouncementDetails(this, (TextView) findViewById(R.id.tvScroll));

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.without_logo_report_actionbar);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		custtitle = (TextView) actionBar.getCustomView().findViewById(R.id.textView1);
		custtitle.setText("Over Stoppage");
		OverStoppageSearchView = (EditText) actionBar.getCustomView().findViewById(R.id.edtlivesearch);
		OverStoppageSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
		OverStoppageSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId != EditorInfo.IME_ACTION_SEARCH)
					return false;
				// Clears the rows first, because results are appended to whatever the adapter
				// holds.
				mAdapter.clear();
				searchpm = OverStoppageSearchView.getText().toString();
				// An empty query falls back to the paged listing from offset 0 with load more
				// shown. Any text switches to search mode, where paging is off.
				searchDist = searchpm.isEmpty() ? 0 : 2;
				DisplayStart = 0;
				LoadMore.setVisibility(searchpm.isEmpty() ? View.VISIBLE : View.GONE);
				LoadMoreRecord.setVisibility(View.GONE);
				getOverStoppageListing();
				return true;
			}
		});

		ListView OverStoppageReportList = (ListView) findViewById(R.id.lvdistancereport);
		mAdapter = new CustOverStoppageAdapter(this, R.layout.set_overstoppage_report_item);
		OverStoppageReportList.setAdapter(mAdapter);

		LoadMore = (Button) findViewById(R.id.load_more);
		LoadMoreRecord = (TextView) findViewById(R.id.load_more_result);
		mTxtFromDate = (TextView) findViewById(R.id.tvfromdate);
		mTxtFromTime = (TextView) findViewById(R.id.tvfromtime);
		mTxtToDate = (TextView) findViewById(R.id.tvtodate);
		mTxtToTime = (TextView) findViewById(R.id.tvtotime);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_daily_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.right_daily_drawer);

		mTxtFromDate.setOnClickListener(this);
		mTxtFromTime.setOnClickListener(this);
		mTxtToDate.setOnClickListener(this);
		mTxtToTime.setOnClickListener(this);
		findViewById(R.id.btnsubmit).setOnClickListener(this);
		LoadMore.setOnClickListener(this);

		// from the first of the month to today
		Calendar cal = Calendar.getInstance();
		mTxtToDate.setText(df.format(cal.getTime()));
		cal.set(Calendar.DAY_OF_MONTH, 1);
		mTxtFromDate.setText(df.format(cal.getTime()));
		// Times keep the space before AM or PM, matching the "h:mm a" form the time picker writes
		// and getOverStoppageListing parses.
		mTxtFromTime.setText("12:00 AM");
		mTxtToTime.setText("11:59 PM");

		getOverStoppageListing();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvfromdate:
		case R.id.tvtodate:
			// The clicked field itself is passed on as the one the picked value is written to.
			showDateDialog((TextView) v);
			break;
		case R.id.tvfromtime:
		case R.id.tvtotime:
			showTimeDialog((TextView) v);
			break;
		case R.id.btnsubmit:
			mDrawerLayout.closeDrawer(mDrawerList);
			// Submit restarts the paged listing at offset 0 with search mode off and old rows
			// cleared. The reply may hide load more again.
			LoadMore.setVisibility(View.VISIBLE);
			LoadMoreRecord.setVisibility(View.GONE);
			searchDist = 0;
			DisplayStart = 0;
			mAdapter.clear();
			getOverStoppageListing();
			break;
		case R.id.load_more:
			searchDist = 0;
			// Appends the next page: with a limit of 5, the offsets go 0, 5, 10 and so on.
			DisplayStart = DisplayStart + DisplayLimit;
			getOverStoppageListing();
			break;
		}
	}

	private void showDateDialog(final TextView target) {
		DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
				// set(year, month, day) leaves the hour and minute of mCalendar as they were.
				mCalendar.set(year, monthOfYear, dayOfMonth);
				String dateString = DateFormatter.getCurrentDateTime("MMM dd, yyyy", mCalendar.getTimeInMillis(), null, -1);
				try {
					// The picked date parses to midnight, so today passes. A later day brings an
					// alert, and the field keeps its old text.
					if (new Date().compareTo(df.parse(dateString)) < 0)
						alert = new AlertClass(OverStoppageAnalysisActivity.this, "You are not allowed to select future date");
					else
						target.setText(dateString);
				} catch (ParseException ex) {
					ex.printStackTrace();
				}
			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH))
				.show(getFragmentManager().beginTransaction(), "date_dialog");
	}

	private void showTimeDialog(final TextView target) {
		TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
				mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				mCalendar.set(Calendar.MINUTE, minute);
				// Example: 21:05 is written as "9:05 PM".
				target.setText(DateFormatter.getCurrentDateTime("h:mm a", mCalendar.getTimeInMillis(), null, -1));
			}
		}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false, 1)
				.show(getFragmentManager().beginTransaction(), "time_dialog");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 1 toggles the search field in the action bar, and item 2 toggles the filter drawer.
		menu.add(0, 1, 1, "").setIcon(R.drawable.search_filter).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 2, 1, "").setIcon(R.drawable.ic_filter_drawer).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		mDrawerLayout.closeDrawer(mDrawerList);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			startActivity(new Intent(this, HomeActivity.class));
			finish();
			return true;
		case 1:
			// While the search field is visible the title is gone; a second tap hides the field
			// and brings the title back.
			boolean searching = OverStoppageSearchView.getVisibility() == View.VISIBLE;
			OverStoppageSearchView.setVisibility(searching ? View.INVISIBLE : View.VISIBLE);
			custtitle.setVisibility(searching ? View.VISIBLE : View.GONE);
			return true;
		case 2:
			if (mDrawerLayout.isDrawerOpen(mDrawerList))
				mDrawerLayout.closeDrawer(mDrawerList);
			else
				mDrawerLayout.openDrawer(mDrawerList);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private class CustOverStoppageAdapter extends ArrayAdapter<OverStoppageListItem> {
		public CustOverStoppageAdapter(Context context, int resource) {
			super(context, resource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but every text view is looked up again on each call.
			if (convertView == null)
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.set_overstoppage_report_item, parent, false);
			// A driver name that is empty or the text "null" shows as ": N/A"; the other values
			// get the ": " prefix as received.
			OverStoppageListItem mItem = getItem(position);
			((TextView) convertView.findViewById(R.id.vehicle_name)).setText(mItem.VehicleName);
			((TextView) convertView.findViewById(R.id.tvdriver_name)).setText(
					mItem.DriverName.equalsIgnoreCase("null") || mItem.DriverName.isEmpty() ? ": N/A" : ": " + mItem.DriverName);
			((TextView) convertView.findViewById(R.id.overstoppage_count)).setText(": " + mItem.OverStoppageCount);
			((TextView) convertView.findViewById(R.id.overstoppage_limit)).setText(": " + mItem.OverStoppageLimit);
			((TextView) convertView.findViewById(R.id.total_stoppage_duration)).setText(": " + mItem.TotalStoppageDuration);
			return convertView;
		}
	}

	private void getOverStoppageListing() {
		// Joins each date with its time, such as "Mar 01, 2024 12:00 AM".
		String strBeginDate = mTxtFromDate.getText() + " " + mTxtFromTime.getText();
		String strEndDate = mTxtToDate.getText() + " " + mTxtToTime.getText();
		// shown "MMM dd, yyyy" and "h:mm a", sent as "MM-dd-yyyy HH:mm:ss"
		SimpleDateFormat shown = new SimpleDateFormat("MMM dd, yyyy h:mm a");
		SimpleDateFormat sent = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		// Example: "Mar 01, 2024 12:00 AM" becomes "03-01-2024 00:00:00". If the begin date fails
		// to parse, both ends are sent as shown; if only the end date fails, just that end is.
		try {
			strBeginDate = sent.format(shown.parse(strBeginDate));
			strEndDate = sent.format(shown.parse(strEndDate));
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		// In search mode the query asks for 20 rows from offset 0 with the encoded text in
		// sSearch. Otherwise it asks for DisplayLimit rows from DisplayStart with sSearch empty.
		OverStoppageURL = URL + "beginDate=" + strBeginDate + "&endDate=" + strEndDate
				+ "&bbid=&custid=" + mUserID + "&CommandName=&downloadtype=&sEcho=1"
				+ "&iDisplayStart=" + (searchDist == 2 ? 0 : DisplayStart)
				+ "&iDisplayLength=" + (searchDist == 2 ? 20 : DisplayLimit)
				+ "&sSearch=" + (searchDist == 2 ? Uri.encode(searchpm) : "")
				+ "&iSortCol_0=1&sSortDir_0=&reportName=";
		// Escapes the space between date and time. Uri.encode has already turned spaces in the
		// search text into %20.
		OverStoppageURL = OverStoppageURL.replaceAll(" ", "%20");
		Log.e("OverStoppageURL", OverStoppageURL);

		if (Network.isNetworkAvailable(this)) {
			new OverStoppageReport().execute();
		} else {
			// Without a network only an alert appears, and the list keeps its current rows.
			alert = new AlertClass(this, "No Network Connection");
		}
	}

	private class OverStoppageReport extends AsyncTask<Void, Void, String> {

		/**
		 * Copies the URL when the task is created on the main thread, so a later
		 * getOverStoppageListing call cannot change what this task fetches.
		 */
		String OverURL = OverStoppageURL;

		@Override
		protected void onPreExecute() {
			pDialog = new ProgressDialog(OverStoppageAnalysisActivity.this);
			pDialog.setMessage("Loading ...");
			// Not cancelable, so the screen stays blocked until onPostExecute dismisses the
			// dialog.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			StringBuilder builder = new StringBuilder();
			HttpURLConnection client = null;
			try {
				client = (HttpURLConnection) new URL(OverURL).openConnection();
				// Reads the body in chunks of up to 1024 chars using the platform default charset.
				InputStreamReader in = new InputStreamReader(client.getInputStream());
				char[] cBuffer = new char[1024];
				int cNumRead;
				while ((cNumRead = in.read(cBuffer)) != -1)
					builder.append(cBuffer, 0, cNumRead);
			} catch (IOException e) {
				// After an I/O error the text read so far is returned. An empty result makes the
				// JSON parse in onPostExecute throw, which is caught there, so no rows are added.
				Log.e("OverStoppageReport", "Error connecting to service", e);
			} finally {
				if (client != null)
					client.disconnect();
			}
			return builder.toString();
		}

		@Override
		protected void onPostExecute(String OverStoppageData) {
			// Dismissed before parsing, so a bad reply still releases the screen.
			pDialog.dismiss();
			try {
				JSONObject object = new JSONObject(OverStoppageData);
				// iTotalRecords counts all matches across pages.
				int totalRecords = object.getInt("iTotalRecords");
				JSONArray parseStoppageAllList = object.getJSONArray("aaData");
				for (int i = 0; i < parseStoppageAllList.length(); i++) {
					JSONObject mObject = parseStoppageAllList.getJSONObject(i);
					// Rows are added after the current ones, which is how load more extends the
					// list.
					mAdapter.add(new OverStoppageListItem(mObject.getString("VehicleName"),
							mObject.getString("DriverName"), mObject.getString("OverStoppageCount"),
							mObject.getString("OverStoppageLimit"), mObject.getString("TotalStoppageDuration")));
				}
				// Each reply clears and hides the search field and brings back the title.
				OverStoppageSearchView.setText("");
				OverStoppageSearchView.setVisibility(View.GONE);
				custtitle.setVisibility(View.VISIBLE);
				// An empty page, on first load or after load more, hides load more and shows the
				// no-more-records text.
				if (parseStoppageAllList.length() == 0) {
					Toast.makeText(OverStoppageAnalysisActivity.this, "No record found", Toast.LENGTH_LONG).show();
					LoadMore.setVisibility(View.GONE);
					LoadMoreRecord.setVisibility(View.VISIBLE);
				} else {
					// More pages remain while totalRecords exceeds DisplayStart + DisplayLimit.
					// Example: with 12 records, offset 5 keeps the button (12 > 10) and offset 10
					// hides it (12 <= 15). In search mode it is always hidden.
					LoadMore.setVisibility(totalRecords <= DisplayStart + DisplayLimit || searchDist == 2 ? View.GONE : View.VISIBLE);
					LoadMoreRecord.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onBackPressed() {
		getActionBar().hide();
		// Back returns to the report menu and finishes this screen rather than popping the back
		// stack.
		startActivity(new Intent(this, ReportMenuListActivity.class));
		finish();
	}
}
