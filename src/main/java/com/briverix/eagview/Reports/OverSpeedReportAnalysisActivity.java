/*
 * Shows the over-speed report for the customer id stored in default preferences, filtered by a
 * from/to date and time that the user picks in dialogs. onCreate sets up the action-bar search
 * field, the list and the click listeners, defaults the range to today from 12:00 AM to 11:59 PM,
 * and fetches the first page. Every fetch goes through getOverSpeedReportListing, which builds the
 * query URL from the four range views and the shared fields searchDist, searchpm, DisplayStart and
 * DisplayLimit, then starts OverSpeedReportDetails. That task downloads the response on a
 * background thread and, on the UI thread, appends the parsed rows to CustOverSpeedAdapter and
 * decides whether Load More stays visible.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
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
import com.briverix.eagview.list.OverSpeedReportListItem;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.DateFormatter;
import com.briverix.eagview.util.Network;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverSpeedReportAnalysisActivity extends Activity implements View.OnClickListener{
	
	private ActionBar actionBar;
	private SharedPreferences prefs;
	private String mUserID;
	private EditText OverSpeedSearchView;
	private TextView custtitle;
	/**
	 * Base endpoint ending in '?'; getOverSpeedReportListing appends the complete query string
	 * directly after it.
	 */
	private String URL = "http://api.fleet-reports.example/api/Reportsapi/GetOverSpeedReport?";
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private TextView mTxtFromDate,mTxtFromTime,mTxtToDate,mTxtToTime,mTxtNoRecord; 
	private Button mBtnSubmit;
	private ListView OverSpeedReportList;
	private ArrayList<OverSpeedReportListItem> mArrOverSpeedList;
	private CustOverSpeedAdapter mAdapter;
	private TextView LoadMoreRecord;
	private Button LoadMore;
	private String OverSpeedReportURL;
	private ProgressDialog pDialog;
	/**
	 * Request mode read by getOverSpeedReportListing and onPostExecute: 2 means a text search
	 * (fixed 20 rows, no paging), 0 means a normal paged request.
	 */
	int searchDist;
	/**
	 * Text from the action-bar search field; it is only put into the URL when searchDist is 2.
	 */
	String searchpm;
	private Calendar c = Calendar.getInstance();
	/**
	 * Used only in onCreate to put today's date into both date views, in the same pattern that
	 * getOverSpeedReportListing and the date dialog parse.
	 */
	private 	SimpleDateFormat df = new SimpleDateFormat(
	        "MMM dd, yyyy");
	  /**
	   * Shared by both pickers: each dialog opens at the last date or time chosen in either one,
	   * and each callback writes back into it.
	   */
	  private final Calendar mCalendar = Calendar.getInstance();  
	  private AlertClass alert;
	  /**
	   * Paging window: DisplayStart is the row offset sent as iDisplayStart and DisplayLimit the
	   * page size, so Load More requests rows 0-4, then 5-9, and so on.
	   */
	  int DisplayStart=0;int DisplayLimit=5;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		actionBar.hide();
		setContentView(R.layout.activity_distance_report);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(OverSpeedReportAnalysisActivity.this);
		mUserID = prefs.getString("customer_id", "");
		
		new AnnouncementDetails(OverSpeedReportAnalysisActivity.this, (TextView)findViewById(R.id.tvScroll));
		
		
		// Keeps the soft keyboard closed when the screen opens, even though the search field can
		// take focus.
		this.getWindow().setSoftInputMode( 
		           WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The custom bar with title and search field is set up only when the bar reports it is not
		// showing; OverSpeedSearchView and custtitle are assigned only inside this block.
		if(!getActionBar().isShowing()){
			getActionBar().show();
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_report_actionbar);
			custtitle = (TextView)getActionBar().getCustomView().findViewById(R.id.textView1);
			OverSpeedSearchView = (EditText)getActionBar().getCustomView().findViewById(R.id.edtlivesearch);
			custtitle.setText("OverSpped Analysis");
			OverSpeedSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
		
			OverSpeedSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Acts only on the keyboard's search key; any other editor action returns
					// false so the default handling runs.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						// Existing rows are dropped first because both branches below start a
						// fresh result set rather than appending.
						mAdapter.clear();
						mAdapter.notifyDataSetChanged();
						searchpm = OverSpeedSearchView.getText().toString();
						if (Network.isNetworkAvailable(OverSpeedReportAnalysisActivity.this)) {
							// Empty text falls back to the normal paged report from offset 0, with
							// Load More offered again.
							if(searchpm.isEmpty() || searchpm.length() == 0 || searchpm.equals("") || searchpm == null){
								LoadMore.setVisibility(View.VISIBLE);
								LoadMoreRecord.setVisibility(View.GONE);
								searchDist = 0;	
								DisplayStart=0;
								getOverSpeedReportListing();
							}else{
									// Non-empty text switches to search mode; the URL then uses
									// offset 0 and 20 rows regardless of DisplayStart, so no
									// paging control is shown.
									LoadMore.setVisibility(View.GONE);
								searchDist = 2;
								
								LoadMoreRecord.setVisibility(View.GONE);
								getOverSpeedReportListing();
							}
						} else {
							alert = new AlertClass(OverSpeedReportAnalysisActivity.this,"No Network Connection");
						}
						// Closes the keyboard after every search attempt, including the no-network
						// case.
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;
					}
					return false;
				}
			});
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							android.R.color.white)));
		}
		
		OverSpeedReportList = (ListView)findViewById(R.id.lvdistancereport);
		// The list starts empty; OverSpeedReportDetails adds rows to this adapter after each
		// response.
		mAdapter = new CustOverSpeedAdapter(OverSpeedReportAnalysisActivity.this, R.layout.set_overspeed_report_item);
		OverSpeedReportList.setAdapter(mAdapter);
		
		LoadMore = (Button) findViewById(R.id.load_more);
		LoadMoreRecord = (TextView) findViewById(R.id.load_more_result);
		
		mTxtFromDate = (TextView)findViewById(R.id.tvfromdate);
		mTxtFromTime = (TextView)findViewById(R.id.tvfromtime);
		mTxtToDate = (TextView)findViewById(R.id.tvtodate);
		mTxtToTime = (TextView)findViewById(R.id.tvtotime);
		
		mBtnSubmit = (Button)findViewById(R.id.btnsubmit);
		mTxtNoRecord = (TextView)findViewById(R.id.tvnorecord);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_daily_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.right_daily_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,Gravity.START);
		
		mTxtFromDate.setOnClickListener(OverSpeedReportAnalysisActivity.this);
		mTxtFromTime.setOnClickListener(OverSpeedReportAnalysisActivity.this);
		mTxtToDate.setOnClickListener(OverSpeedReportAnalysisActivity.this);
		mTxtToTime.setOnClickListener(OverSpeedReportAnalysisActivity.this);
		
		mBtnSubmit.setOnClickListener(OverSpeedReportAnalysisActivity.this);
		
		LoadMore.setOnClickListener(OverSpeedReportAnalysisActivity.this);
		// Default range covers the whole current day: today's date with 12:00 AM to 11:59 PM,
		// which getOverSpeedReportListing turns into 00:00:00 and 23:59:00.
		String formattedDate = df.format(c.getTime());
		mTxtFromDate.setText(formattedDate);
		mTxtToDate.setText(formattedDate);
		mTxtToTime.setText("11:59 PM");
		mTxtFromTime.setText("12:00 AM");
		
		// Initial load runs in paged mode with DisplayStart 0, since searchDist is still 0.
		getOverSpeedReportListing();
		
	}
	
	@Override
    public void onClick(View v) {
        	
            switch (v.getId()) {
                case R.id.btnsubmit:
                	// Submit comes from the filter drawer, so the drawer is closed before the list
                	// reloads.
                	mDrawerLayout.closeDrawer(mDrawerList);
                	if (Network.isNetworkAvailable(OverSpeedReportAnalysisActivity.this)) {
            			LoadMore.setVisibility(View.VISIBLE);
            			LoadMoreRecord.setVisibility(View.GONE);
            			searchDist = 0;
            			DisplayStart=0;
            			// Submit restarts paging: the adapter is cleared and DisplayStart reset so
            			// the new range starts from the first page.
            			mAdapter.clear();
            			mArrOverSpeedList = new ArrayList<OverSpeedReportListItem>();
                		getOverSpeedReportListing();
            		} else {
            			alert = new AlertClass(OverSpeedReportAnalysisActivity.this,"No Internet Connection");
            		}
                	break;
                case R.id.load_more:
                	if (Network.isNetworkAvailable(OverSpeedReportAnalysisActivity.this)) {
            			// Load More always returns to paged mode and does not clear the adapter,
            			// so the next page is appended below the rows already shown.
            			searchDist = 0;
            			// With DisplayLimit 5, offsets go 0, 5, 10 on successive taps;
            			// onPostExecute hides the button once the offset plus 5 reaches the total.
            			DisplayStart = DisplayStart + DisplayLimit;
            			getOverSpeedReportListing();
            		} else {
            			alert = new AlertClass(OverSpeedReportAnalysisActivity.this,"No Internet Connection");
            		}
            		break;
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
                default:
                    break;
            }
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 (search toggle) and 2 (filter drawer toggle) are the ones matched in
		// onOptionsItemSelected.
		menu.add(0, 1, 1, "").setIcon(R.drawable.search_filter)
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 2, 1, "").setIcon(R.drawable.ic_filter_drawer)
				.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		mDrawerLayout.closeDrawer(mDrawerList);
		return true;
	}
	
	 @Override
		public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case 1:
					// Search field and title swap places: showing one hides the other, so each tap
					// toggles between the two.
					if(OverSpeedSearchView.getVisibility() == View.VISIBLE){
						OverSpeedSearchView.setVisibility(View.INVISIBLE);
					}else{
						OverSpeedSearchView.setVisibility(View.VISIBLE);
					}
					if(custtitle.getVisibility() == View.VISIBLE){
						custtitle.setVisibility(View.GONE);
					}else{
						custtitle.setVisibility(View.VISIBLE);
					}
					
					return true;
		// Toggles the right-hand filter drawer that holds the date and time views and the submit
		// button.
		case 2:	if(mDrawerLayout.isDrawerOpen(mDrawerList)){
					mDrawerLayout.closeDrawer(mDrawerList);
				}else{
					mDrawerLayout.openDrawer(mDrawerList);
				}
					
					return true;
		case android.R.id.home:
									 // The home button goes to HomeActivity and finishes this
									 // screen instead of returning through the back stack.
									 Intent intent =new Intent(OverSpeedReportAnalysisActivity.this,HomeActivity.class);
									 startActivity(intent);
									 finish();
									 
										return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
		 @Override
		 public void onBackPressed() 
		 {
		        // Back goes to the report menu and finishes this screen, rather than performing
		        // the default back behaviour.
		        getActionBar().hide();
		        startActivity(new Intent(OverSpeedReportAnalysisActivity.this,ReportMenuListActivity.class));
				finish();
		 }
	 
	 
	 /**
	  * DateType selects which view receives the chosen date: "FromDate" or "ToDate", compared
	  * without regard to case.
	  */
	 private void showDateDialog(final String DateType) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");
			// Any dialog still attached under the same tag is removed in the same transaction, so
			// only one date picker exists at a time.
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePickerDialog view, int year,
								int month, int day) {
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.YEAR, year);
							calendar.set(Calendar.MONTH, month);
							calendar.set(Calendar.DAY_OF_MONTH, day);
							// Writing the choice into mCalendar keeps its time-of-day, and the
							// next date or time dialog opens at this date.
							mCalendar.set(Calendar.YEAR, year);
							mCalendar.set(Calendar.MONTH, month);
							mCalendar.set(Calendar.DAY_OF_MONTH, day);
							String _Date = DateFormatter.getCurrentDateTime("MMM dd, yyyy", mCalendar.getTimeInMillis(),
									null, -1);

							// Future-date check: the chosen day, parsed back from text, is
							// midnight of that day. Today's midnight is earlier than now and is
							// accepted, while tomorrow's midnight is later than now and triggers
							// the alert, leaving the view unchanged.
							Date date = new Date();
							SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd, yyyy");
							try {
								 if(date.compareTo(dateformat.parse(_Date)) < 0 ){
									 alert = new AlertClass(OverSpeedReportAnalysisActivity.this,"You are not allowed to select future date");
								 }else{
									 if(DateType.equalsIgnoreCase("FromDate")){
										 mTxtFromDate.setText(_Date);
									 }
									 if(DateType.equalsIgnoreCase("ToDate")){
										 mTxtToDate.setText(_Date);
									 }
								 }
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}
					}, mCalendar.get(Calendar.YEAR), mCalendar
							.get(Calendar.MONTH), mCalendar
							.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show(ft, "date_dialog");
		}

		/**
		 * TimeType selects which view receives the time: "FromTime" or "ToTime". The text is
		 * written in "h:mm a", the pattern getOverSpeedReportListing parses.
		 */
		private void showTimeDialog(final String TimeType) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment prev = getFragmentManager().findFragmentByTag("time_dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
					new TimePickerDialog.OnTimeSetListener() {
						@Override
						public void onTimeSet(RadialPickerLayout view,
								int hourOfDay, int minute) {
							Calendar calendar = Calendar.getInstance();
							calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							calendar.set(Calendar.MINUTE, minute);
							// Only hour and minute change in the shared calendar; the date part
							// chosen earlier is kept.
							mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							mCalendar.set(Calendar.MINUTE, minute);
							String _Time = DateFormatter.getCurrentDateTime("h:mm a", mCalendar.getTimeInMillis(), null, -1);
							if(TimeType.equalsIgnoreCase("FromTime")){
								mTxtFromTime.setText(_Time);
							}
							if(TimeType.equalsIgnoreCase("ToTime")){
								mTxtToTime.setText(_Time);
							}
						}
					}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar
							.get(Calendar.MINUTE), false, 1);
			timePickerDialog.show(ft, "time_dialog");
		}
	
		/**
		 * Must run on the UI thread, because it reads the range views and ends by starting the
		 * AsyncTask. It stores the finished URL in OverSpeedReportURL before the task object is
		 * created, and the task copies that field when it is constructed.
		 */
		private void getOverSpeedReportListing() {
			String vFromDate = mTxtFromDate.getText().toString();
			String vToDate = mTxtToDate.getText().toString();
			
			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
			// If parsing fails, the date stays at the current moment, so the request then uses
			// today's date.
			Date convertedDate = new Date();
			Date convertedDate1 = new Date();
			try {
				convertedDate = sdf.parse(vFromDate);
				convertedDate1 = sdf.parse(vToDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long fromDate = convertedDate.getTime();
			long ToDate = convertedDate1.getTime();
			
			
			// Dates are sent as MM-dd-yyyy, for example "Mar 07" text becomes "03-07" followed by
			// the year.
			String vNewFromDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", fromDate, null, -1);
			String vNewToDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", ToDate, null, -1);
			
			String vFromTime = mTxtFromTime.getText().toString();
			String vToTime = mTxtToTime.getText().toString();
			
			// Times are converted from the 12-hour display text to 24-hour with seconds: "12:00
			// AM" becomes "00:00:00" and "11:59 PM" becomes "23:59:00". If parsing fails, the
			// display text is sent unchanged.
			DateFormat formatter = new SimpleDateFormat("h:mm a");
			Date dateTimeFrom = null;
			Date dateTimeTo = null;
			try {
				dateTimeFrom = formatter.parse(vFromTime);
				dateTimeTo = formatter.parse(vToTime);
				DateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
				vFromTime = dateFormatter.format(dateTimeFrom);
				vToTime = dateFormatter.format(dateTimeTo);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// searchDist 2: search request with the entered text, otherwise a paged request
			if(searchDist == 2){
				// Search request: fixed offset 0 and length 20, with the search text URL-encoded
				// so that characters such as '&' cannot split the query.
				OverSpeedReportURL = URL + "beginDate="+ vNewFromDate + " "+ vFromTime +"&endDate=" + vNewToDate + " "+vToTime +"&bbid=&mode=over&custid=" + mUserID + "&downloadtype=&sEcho=1&iDisplayStart=0&iDisplayLength=20&sSearch="+encodeQueryValue(searchpm)+"&iSortCol_0=1&sSortDir_0=&reportName=";
				// Replaces the spaces left between date and time (and inside unparsed times) with
				// %20. The encoded search text has no literal spaces left, because URLEncoder
				// turns them into '+'.
				OverSpeedReportURL = OverSpeedReportURL.replaceAll(" ", "%20");	
			}else{
				// Paged request: the offset and page size come from DisplayStart and DisplayLimit,
				// and sSearch is left empty.
				OverSpeedReportURL = URL + "beginDate="+ vNewFromDate + " "+ vFromTime +"&endDate=" + vNewToDate + " "+vToTime +"&bbid=&mode=over&custid=" + mUserID + "&downloadtype=&sEcho=1&iDisplayStart="+DisplayStart+"&iDisplayLength="+DisplayLimit+"&sSearch=&iSortCol_0=1&sSortDir_0=&reportName=";
				OverSpeedReportURL = OverSpeedReportURL.replaceAll(" ", "%20");	
			}
			Log.e("OverSpeedReportURL", OverSpeedReportURL);
			if (Network.isNetworkAvailable(OverSpeedReportAnalysisActivity.this)) {
				// Each fetch creates a new task instance, because an AsyncTask can only be
				// executed once.
				new OverSpeedReportDetails().execute();
			} else {
				alert = new AlertClass(OverSpeedReportAnalysisActivity.this,"No Network Connection");
			}
		}

		/**
		 * UTF-8 is a charset every Java platform must support, so the catch only turns the checked
		 * exception into an unchecked one.
		 */
		private static String encodeQueryValue(String value) {
			try {
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		
		/**
		 * Binds OverSpeedReportListItem rows to the set_overspeed_report_item layout. The resource
		 * passed to super is not used for inflation, because getView inflates the layout itself.
		 */
		private class CustOverSpeedAdapter extends ArrayAdapter<OverSpeedReportListItem> {
			
			public CustOverSpeedAdapter(Context mContext, int textViewResourceId) {
				super(mContext, textViewResourceId);
				
			}
			
			
			/**
			 * Caches the six row views so that recycled rows skip the findViewById lookups.
			 */
			private class ViewHolder
			{
				TextView txtVehicleName,txtDriverName,txtTotalOverSpeed,txtOverSpeedLimit,txtMaxSpeed,
						txtTotalOverSpeedDuration;
			}
			
		
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder mViewHolder ;
				
				// A null convertView means there is no recycled row: inflate one and attach a new
				// holder as its tag. Otherwise reuse the holder stored on the view.
				if(convertView == null)
				{
					mViewHolder = new ViewHolder();
					
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.set_overspeed_report_item,parent, false);
					
					mViewHolder.txtVehicleName = (TextView) convertView.findViewById(R.id.vehicle_name);
					mViewHolder.txtDriverName = (TextView) convertView.findViewById(R.id.tvdriver_name);
					mViewHolder.txtTotalOverSpeed = (TextView) convertView.findViewById(R.id.total_overspeed);
					mViewHolder.txtOverSpeedLimit = (TextView) convertView.findViewById(R.id.overspeed_limit);
					mViewHolder.txtMaxSpeed = (TextView) convertView.findViewById(R.id.max_speed);
					mViewHolder.txtTotalOverSpeedDuration = (TextView) convertView.findViewById(R.id.total_overspeed_duration);
					
					convertView.setTag(mViewHolder);
				}
				else
				{
					mViewHolder = (ViewHolder) convertView.getTag();
				}
				
				
				OverSpeedReportListItem mItem = getItem(position);
				/**
				 * show vehicle name
				 */
				mViewHolder.txtVehicleName.setText(mItem.VehicleName);
				/**
				 * Show Driver Name
				 */
				
				if(mItem.DriverName.equalsIgnoreCase("null") || mItem.DriverName.isEmpty())
				{
					// A driver shows as N/A when the field is empty or holds the text "null",
					// which is what org.json getString returns for a JSON null.
					mViewHolder.txtDriverName.setText(": N/A");
				}
				else
				{
					mViewHolder.txtDriverName.setText(": "+mItem.DriverName);
				}
				
				
				mViewHolder.txtTotalOverSpeed.setText(": "+mItem.OverSpeedCount);
				
				
				
				mViewHolder.txtOverSpeedLimit.setText(": "+mItem.OverSpeedLimit);
				
				
				mViewHolder.txtMaxSpeed.setText(": "+mItem.MaxSpeed);
				
				
				mViewHolder.txtTotalOverSpeedDuration.setText(": "+mItem.TotalOverspedDuration);
				return convertView;
			}
		}
		
		/**
		 * Performs one GET for the URL captured at construction. doInBackground returns the raw
		 * body, and onPostExecute parses it and updates the list, the paging controls and the
		 * progress dialog.
		 */
		private class OverSpeedReportDetails extends AsyncTask<Void, Void, String> {

			private static final String LOG_TAG = "ExampleApp";

			/**
			 * Initialised when the task is constructed, so a later URL change does not affect a
			 * task that is already running.
			 */
			String OverURL = OverSpeedReportURL;

			@Override
			protected String doInBackground(Void... params) {

				// On an IOException the partial or empty body is still returned; an empty string
				// then fails JSON parsing in onPostExecute and shows the retry toast.
				StringBuilder jsonResults = new StringBuilder();
				HttpURLConnection conn = null;
				try {
					URL url = new URL(OverURL);
					conn = (HttpURLConnection) url.openConnection();
					InputStreamReader in = new InputStreamReader(conn.getInputStream());

					int read;
					char[] buff = new char[1024];
					// Reads the whole response in 1024-char chunks until end of stream.
					while ((read = in.read(buff)) != -1) {
						jsonResults.append(buff, 0, read);
					}
				} catch (IOException e) {
					Log.e(LOG_TAG, "Error connecting to service", e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}

				return jsonResults.toString();
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				// A new progress dialog is created for every request and stored in the shared
				// field that onPostExecute hides.
				pDialog = new ProgressDialog(OverSpeedReportAnalysisActivity.this);
				pDialog.setMessage("Loading ...");
				pDialog.setCancelable(false);
				pDialog.show();
			}

			@Override
			protected void onPostExecute(String result) {
				JSONObject json;
				try {
					json = new JSONObject(result);
					
					// The response must contain iTotalRecords (the total across all pages) and,
					// when it is positive, an aaData array of row objects; a missing key throws
					// JSONException.
					int TotalRecords = json.getInt("iTotalRecords");
					if (TotalRecords > 0) {
					JSONArray arr = json.getJSONArray("aaData");
					if(arr.length() != 0){
						int arrayLength = arr.length();
							if (arrayLength > 0) {
								// Holds only this response's rows; addAll appends them after the
								// rows already in the adapter, which is how Load More pages
								// accumulate.
								mArrOverSpeedList = new ArrayList<OverSpeedReportListItem>();
								for (int i = 0; i < arrayLength; i++) {
									JSONObject mObject = arr.getJSONObject(i);
									// Keys are read in the constructor's argument order: vehicle,
									// driver, count, limit, max speed, duration. All are read as
									// strings, and a missing key aborts the whole page.
									OverSpeedReportListItem mItem = new OverSpeedReportListItem(mObject.getString("vehname")
											, mObject.getString("driverName")
											, mObject.getString("overspeedCount")
											, mObject.getString("overspeedLimit")
											, mObject.getString("maxSpeed")
											, mObject.getString("overSpeedDuration"));
									mArrOverSpeedList.add(mItem);
								}
								mAdapter.addAll(mArrOverSpeedList);
								mAdapter.notifyDataSetChanged();
								// After any successful load the search field is cleared and
								// hidden, and the title is shown again.
								OverSpeedSearchView.setText("");
								OverSpeedSearchView.setVisibility(View.GONE);
								custtitle.setVisibility(View.VISIBLE);
								// Load More stays visible only in paged mode while rows remain.
								// For example, with 12 total records it is shown at offsets 0 and
								// 5 (5 and 10 are below 12) and hidden at offset 10, because 15 is
								// at least 12.
								if(searchDist == 2 || TotalRecords <= DisplayStart + DisplayLimit){
									LoadMore.setVisibility(View.GONE);
									LoadMoreRecord.setVisibility(View.GONE);
								}else{
									LoadMore.setVisibility(View.VISIBLE);
									LoadMoreRecord.setVisibility(View.GONE);
								}
								pDialog.hide();
							}
							}else{
							// A positive total with an empty page shows the no-record text and
							// removes Load More, the same as a zero total.
							Toast.makeText(OverSpeedReportAnalysisActivity.this,"No record found",
									Toast.LENGTH_LONG).show();
							OverSpeedSearchView.setText("");
							OverSpeedSearchView.setVisibility(View.GONE);
							custtitle.setVisibility(View.VISIBLE);
							LoadMore.setVisibility(View.GONE);
							LoadMoreRecord.setVisibility(View.VISIBLE);
							pDialog.hide();
							}
				}else{
					Toast.makeText(OverSpeedReportAnalysisActivity.this,"No record found",
							Toast.LENGTH_LONG).show();
					OverSpeedSearchView.setText("");
					OverSpeedSearchView.setVisibility(View.GONE);
					custtitle.setVisibility(View.VISIBLE);
					LoadMore.setVisibility(View.GONE);
					LoadMoreRecord.setVisibility(View.VISIBLE);
					pDialog.hide();
				}
				// Reached after every branch that parses successfully, so the dialog is also
				// hidden in the positive-total case where the array turns out to be empty.
				mAdapter.notifyDataSetChanged();
				pDialog.hide();
				} catch (JSONException e) {
					// Malformed, empty or incomplete responses all end here: the dialog is hidden,
					// the list is left as it was, and the retry toast is shown.
					e.printStackTrace();
					pDialog.hide();
					Toast.makeText(OverSpeedReportAnalysisActivity.this, "There was an error connecting to server, Please retry!", Toast.LENGTH_LONG).show();
				}
			}
		}



}
