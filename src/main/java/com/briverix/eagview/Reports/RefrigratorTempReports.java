/*
 * Shows a paged, searchable list of refrigerated-vehicle temperature readings for a chosen date
 * and time range. onCreate builds an action bar with a search box, wires the date and time fields,
 * the submit button and the load-more button to onClick, and fetches the first page.
 * getRefrigratorReportListing turns the range on screen, the paging fields DisplayStart and
 * DisplayLimit, and the searchDist mode into a query URL held in RefrigatorReportURL. It then
 * starts RefrigraorReportDetails, which reads that URL off the UI thread and, in onPostExecute,
 * appends the parsed rows to the adapter and sets load-more visibility. Because a fetch only
 * appends, callers reset the adapter, DisplayStart and searchDist before starting a fresh query.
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
import com.briverix.eagview.list.RefrigratorReportListItem;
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

/**
 * One onClick serves the four date and time fields, the submit button and the load-more button.
 */
public class RefrigratorTempReports extends Activity implements View.OnClickListener{
	/**
	 * Used only to fill both date fields with today's date when the screen opens.
	 */
	private Calendar c = Calendar.getInstance();

	/**
	 * getRefrigratorReportListing parses the date fields back with this same pattern, so any text
	 * written into them must keep this format.
	 */
	private SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");

	/**
	 * Rebuilt for each response and then handed to the adapter as one batch.
	 */
	private ArrayList<RefrigratorReportListItem> mArrRefrigratorList;
	/**
	 * Created anew in each fetch's onPreExecute and hidden in its onPostExecute.
	 */
	private ProgressDialog pDialog;
	/**
	 * Base endpoint; getRefrigratorReportListing appends the query parameters to it.
	 */
	private String URL="http://api.fleet-reports.example/api/Reportsapi/GetRefTempReport?";
	private ActionBar actionBar;

	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private CustRefrigratorAdapter mAdapter;
	private ListView RefrigratorReportList;
	private Button LoadMore;
	private String mUserID;
	/**
	 * Offset of the first record to request; load more adds DisplayLimit to it, so taps give
	 * offsets 0, 5, 10 and so on.
	 */
	int DisplayStart=0;
	/**
	 * Page size for paged browsing; search mode ignores it and asks for 20 rows.
	 */
	int DisplayLimit=5;
	private TextView LoadMoreRecord;
	private TextView mTxtNoRecord;
	private SharedPreferences prefs;
	private TextView mTxtFromDate,mTxtFromTime;
	private Button mBtnSubmit;
	private TextView mTxtToDate,mTxtToTime;
	/**
	 * Built by getRefrigratorReportListing and copied when a RefrigraorReportDetails is
	 * constructed, so it must be set before the task is created.
	 */
	private String RefrigatorReportURL;
	private AlertClass alert;
	private EditText RefrigratorSearchView;
	/**
	 * 2 means search mode (a single request with no paging); 0 means paged browsing.
	 */
	int searchDist;
	/**
	 * Text from the search box, sent URL-encoded as sSearch in search mode.
	 */
	String searchpm;
	private TextView custtitle; 
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar=getActionBar();
		// After hide(), the isShowing check below passes, so the custom title and search bar get
		// built.
		actionBar.hide();
		setContentView(R.layout.activity_distance_report);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Customer id from preferences, sent as custid in every report query.
		mUserID= prefs.getString("customer_id", "");
		new AnnouncementDetails(RefrigratorTempReports.this, (TextView)findViewById(R.id.tvScroll));
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (!getActionBar().isShowing())
		{
			getActionBar().show();
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_report_actionbar);
			custtitle=(TextView) getActionBar().getCustomView().findViewById(R.id.textView1);
			RefrigratorSearchView=(EditText) getActionBar().getCustomView().findViewById(R.id.edtlivesearch);
			custtitle.setText("Refrigrator Report");
			RefrigratorSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
			RefrigratorSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					// Only the keyboard's search action is handled; returning false for other
					// actions leaves them to default handling.
					if(actionId==EditorInfo.IME_ACTION_SEARCH)
					{

						// Results are appended by the fetch, so the list is emptied first to show
						// only the new query's rows.
						mAdapter.clear();
						mAdapter.notifyDataSetChanged();
						searchpm=RefrigratorSearchView.getText().toString();
						if(Network.isNetworkAvailable(RefrigratorTempReports.this))
						{
							// Empty text returns to paged browsing from the first page; any other
							// text switches to search mode, where load more stays hidden.
							if(searchpm.isEmpty() || searchpm.length()==0 || searchpm.equals("") || searchpm==null)
							{

								LoadMore.setVisibility(View.VISIBLE);
								LoadMoreRecord.setVisibility(View.GONE);
								searchDist=0;
								DisplayStart=0;
								getRefrigratorReportListing();
							}
							else
							{
								LoadMore.setVisibility(View.GONE);
								LoadMoreRecord.setVisibility(View.GONE);
								// DisplayStart is left as it is because the search URL always
								// requests from offset 0.
								searchDist=2;
								getRefrigratorReportListing();	
							}
						}
						else
						{
							alert = new AlertClass(RefrigratorTempReports.this, "No Network Connection");
						}
						// The keyboard is dismissed whether or not the network was available.
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						return true;
					}
					return false;
				}
			});
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		}

		// Initialising the report list, the date and time fields and the drawer
		RefrigratorReportList=(ListView) findViewById(R.id.lvdistancereport);
		// The adapter stays empty until the first response arrives through onPostExecute.
		mAdapter =new CustRefrigratorAdapter(RefrigratorTempReports.this, R.layout.set_refrigrator_report_item);
		RefrigratorReportList.setAdapter(mAdapter);
		LoadMore=(Button) findViewById(R.id.load_more);
		LoadMoreRecord=(TextView) findViewById(R.id.load_more_result);
		mTxtFromDate = (TextView) findViewById(R.id.tvfromdate);
		mTxtFromTime = (TextView) findViewById(R.id.tvfromtime);
		mTxtToDate = (TextView) findViewById(R.id.tvtodate);
		mTxtToTime = (TextView) findViewById(R.id.tvtotime);
		mBtnSubmit =(Button) findViewById(R.id.btnsubmit);
		mTxtNoRecord =(TextView) findViewById(R.id.tvnorecord);
		mDrawerLayout=(DrawerLayout) findViewById(R.id.drawer_daily_layout);
		mDrawerList=(LinearLayout) findViewById(R.id.right_daily_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		mTxtFromDate.setOnClickListener(this);
		mTxtFromTime.setOnClickListener(this);
		mTxtToDate.setOnClickListener(this);
		mTxtToTime.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		LoadMore.setOnClickListener(this);
		// Both dates default to today, and the times span the whole day from 12:00 AM to 11:59 PM,
		// before the first page is fetched.
		String current_date=df.format(c.getTime());

		mTxtFromDate.setText(current_date);
		mTxtToDate.setText(current_date);
		mTxtToTime.setText("11:59 PM");
		mTxtFromTime.setText("12:00 AM");
		getRefrigratorReportListing();

	}

	/**
	 * Shared by the date and time pickers: it keeps the last chosen date and time, so each dialog
	 * reopens at the previous choice.
	 */
	private final Calendar mCalendar = Calendar.getInstance();

	/**
	 * Removes any dialog still tagged date_dialog in the same transaction, so only one date picker
	 * is shown; DateType "FromDate" or "ToDate" picks the field to update.
	 */
	private void showDateDialog(final String DateType) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePickerDialog view, int year,
							int monthOfYear, int dayOfMonth) {
						Calendar newDate = Calendar.getInstance();
						newDate.set(Calendar.YEAR, year);
						newDate.set(Calendar.MONTH, monthOfYear);
						newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						mCalendar.set(Calendar.YEAR, year);
						mCalendar.set(Calendar.MONTH, monthOfYear);
						mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

						// Formatted with the same pattern as the date fields, then parsed back so
						// it can be compared with the current moment.
						final String formattedDate = DateFormatter.getCurrentDateTime(
								"MMM dd, yyyy", mCalendar.getTimeInMillis(), null, -1);

						Date today = new Date();
						SimpleDateFormat df = new SimpleDateFormat(
								"MMM dd, yyyy");
						try {
							// The parsed value is midnight of the chosen day, so picking today
							// falls before now and is accepted, while picking tomorrow falls after
							// now and is rejected.
							if((today.compareTo(df.parse(formattedDate)))<0)
							{
								alert=new AlertClass(RefrigratorTempReports.this, "You are not allowed to select future date");
							}
							else
							{
								if(DateType.equalsIgnoreCase("FromDate"))
								{
									mTxtFromDate.setText(formattedDate);
								}
								if(DateType.equalsIgnoreCase("ToDate"))
								{
									mTxtToDate.setText(formattedDate);
								}
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}


					}
				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show(ft, "date_dialog");
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 (search toggle) and 2 (filter drawer) are matched in onOptionsItemSelected.
		menu.add(0, 1, 1, "").setIcon(R.drawable.search_filter).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 2, 1, "").setIcon(R.drawable.ic_filter_drawer).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Makes sure the filter drawer starts closed whenever the menu is built.
		mDrawerLayout.closeDrawer(mDrawerList);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId())
		{
		// The action bar's home button opens HomeActivity and finishes this screen.
		case android.R.id.home:
			Intent homeIntent= new Intent(RefrigratorTempReports.this,HomeActivity.class);
			startActivity(homeIntent);
			finish();
			return true;
		case 1:
			// The search box and the title are toggled separately; after a fetch the box is hidden
			// and the title shown, so a tap swaps the two.
			if(RefrigratorSearchView.getVisibility()==View.VISIBLE)
				RefrigratorSearchView.setVisibility(View.INVISIBLE);
			else
				RefrigratorSearchView.setVisibility(View.VISIBLE);


			if(custtitle.getVisibility()==View.VISIBLE)
				custtitle.setVisibility(View.GONE);
			else
				custtitle.setVisibility(View.VISIBLE);


			return true;
		case 2:
			// Toggles the right-hand drawer that holds the date and time filter and the submit
			// button.
			if(mDrawerLayout.isDrawerOpen(mDrawerList))
			{
				mDrawerLayout.closeDrawer(mDrawerList);
			}
			else
			{
				mDrawerLayout.openDrawer(mDrawerList);
			}


			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	@Override
	public void onBackPressed() 
	{
		// Back is overridden to open the report menu and finish this screen, instead of popping
		// the back stack.
		getActionBar().hide();
		Intent reportMenuIntent= new Intent(RefrigratorTempReports.this,ReportMenuListActivity.class);
		startActivity(reportMenuIntent);
		finish();
	}
	/**
	 * Follows the same remove-then-show pattern as showDateDialog, using the tag time_dialog;
	 * TimeType "FromTime" or "ToTime" picks the target field.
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
						Calendar newCal = Calendar.getInstance();
						newCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						newCal.set(Calendar.MINUTE, minute);

						// Only the hour and minute are set, so the date part of mCalendar keeps
						// the last picked date.
						mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
						mCalendar.set(Calendar.MINUTE, minute);

						// getRefrigratorReportListing parses this "h:mm a" text back; for example,
						// hour 14 and minute 5 become "2:05 PM".
						final String formattedTime = DateFormatter.getCurrentDateTime(
								"h:mm a", mCalendar.getTimeInMillis(), null, -1);
						if(TimeType.equalsIgnoreCase("FromTime"))
						{
							mTxtFromTime.setText(formattedTime);
						}
						if(TimeType.equalsIgnoreCase("ToTime"))
						{
							mTxtToTime.setText(formattedTime);
						}
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY),
				mCalendar.get(Calendar.MINUTE), false,
				1);
		timePickerDialog.show(ft, "time_dialog");
	}
	// Download JSON data from URL
	private class RefrigraorReportDetails extends AsyncTask<Void, Void, String>{

		private static final String LOG_TAG = "ExampleApp";
		/**
		 * Captured when the task is created, so a later rebuild of RefrigatorReportURL does not
		 * change the request of a task already running.
		 */
		String RefgURL=RefrigatorReportURL;


		/**
		 * Reads the whole response body in 1024-char chunks; on an IOException it returns whatever
		 * was read, and onPostExecute reports a server error when that text is not valid JSON.
		 */
		@Override
		protected String doInBackground(Void... Params) { 
			StringBuilder buffer = new StringBuilder();
			HttpURLConnection connection =null;
			try{
				URL url= new URL(RefgURL);
				connection = (HttpURLConnection) url.openConnection();
				InputStreamReader isr= new InputStreamReader(connection.getInputStream());
				char[] chars= new char[1024];
				int charsRead=0;
				while((charsRead=isr.read(chars))!= -1) {
					buffer.append(chars, 0, charsRead);	
				}

		
			}
		catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to service", e);
			}
			finally 
			{
				// Disconnecting in finally releases the connection on success and on failure
				// alike.
				if (null != connection) {
					connection.disconnect();	
				}
			}
			return buffer.toString();  
		} 

		/**
		 * Runs on the UI thread; the non-cancelable dialog blocks input while the request is in
		 * flight.
		 */
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(RefrigratorTempReports.this);
			pDialog.setMessage("Loading ...");
			pDialog.setCancelable(false);
			pDialog.show();
		}


		/**
		 * iTotalRecords is the server's count of all matching rows, while aaData holds only the
		 * requested page.
		 */
		protected void onPostExecute(String RefgReportResult)
		{
			try {
				JSONObject RefgJsonObj= new JSONObject(RefgReportResult.toString());
				int totalRecords = RefgJsonObj.getInt("iTotalRecords");
				if (totalRecords>0) {

					JSONArray RefgJsonarray= RefgJsonObj.getJSONArray("aaData");
					if (RefgJsonarray.length()!=0) 
					{
						int Len=RefgJsonarray.length();

						if(Len>0)
						{
							mArrRefrigratorList =  new ArrayList<RefrigratorReportListItem>();

							for(int i=0;i<Len;i++)
							{
								JSONObject outObj= RefgJsonarray.getJSONObject(i);
								// Every row must carry all five keys; a missing one throws a
								// JSONException, which drops the whole page and shows the error
								// toast.
								mArrRefrigratorList.add(new RefrigratorReportListItem(outObj.getString("VehicleName"),outObj.getString("CurrentTemperature"),outObj.getString("HighestTemperature"),
										outObj.getString("LowestTemperature"),outObj.getString("Enabled")));
							}
							// Appending rather than replacing lets each load-more page extend the
							// rows already shown.
							mAdapter.addAll(mArrRefrigratorList);
							mAdapter.notifyDataSetChanged();
							RefrigratorSearchView.setText("");
							RefrigratorSearchView.setVisibility(View.GONE);
							custtitle.setVisibility(View.VISIBLE);
							// Load more is hidden in search mode or once this page reaches the
							// total: with 12 records, DisplayStart 10 and limit 5, 12 <= 15 hides
							// it, while at DisplayStart 5, 12 <= 10 is false, so it stays visible.
							if(searchDist==2 || totalRecords<=DisplayStart+DisplayLimit)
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
						// Covers a positive total that comes with an empty page of rows.
						Toast.makeText(RefrigratorTempReports.this, "No record found", Toast.LENGTH_LONG).show();
						RefrigratorSearchView.setText("");
						RefrigratorSearchView.setVisibility(View.GONE);
						custtitle.setVisibility(View.VISIBLE);
						LoadMore.setVisibility(View.GONE);
						LoadMoreRecord.setVisibility(View.VISIBLE);
						pDialog.hide();
					}
				} else {
					Toast.makeText(RefrigratorTempReports.this, "No record found", Toast.LENGTH_LONG).show();
					RefrigratorSearchView.setText("");
					RefrigratorSearchView.setVisibility(View.GONE);
					custtitle.setVisibility(View.VISIBLE);
					LoadMore.setVisibility(View.GONE);
					LoadMoreRecord.setVisibility(View.VISIBLE);
					pDialog.hide();
				}

				mAdapter.notifyDataSetChanged();
				// Hides the dialog again after every branch that completes without an exception.
				pDialog.hide();
			}
			catch (JSONException e) 
			{
				e.printStackTrace();
				// The dialog is not cancelable, so it must not stay open on a bad response
				pDialog.hide();
				// The error toast also appears when the response text was empty because the
				// request failed.
				Toast.makeText(RefrigratorTempReports.this, "There was an error connecting to server, Please retry!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Rows are built in getView from a cached ViewHolder; the resource passed to the constructor
	 * is not used for inflation.
	 */
	private class CustRefrigratorAdapter extends ArrayAdapter<RefrigratorReportListItem> {

		/**
		 * Constructor
		 * 
		 * @param context
		 * @param resource row layout resource
		 */
		public CustRefrigratorAdapter(Context context, int resource) {
			super(context, resource);
		}
		/**
		 * Holds one row's views, so findViewById runs only when a row is first inflated.
		 */
		private class ViewHolder {
			TextView txtVehicleName;
			TextView txtCurrentTemp;
			TextView HideVehicleName;
			TextView txtHighestTemp;
			TextView txtLowestTemp;
			LinearLayout ShowDetails;
			LinearLayout HideDetails;
		}

		/**
		 * Dynamically creates layout for each row for the list and also
		 * initializes / assigns the value for each UI components.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when the list has no recycled view to reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.set_refrigrator_report_item, parent, false);
				holder.txtVehicleName = (TextView) convertView.findViewById(R.id.vehicle_name);
				holder.txtCurrentTemp=(TextView) convertView.findViewById(R.id.tvcurrent_temp);
				holder.txtHighestTemp=(TextView) convertView.findViewById(R.id.tvhighest_temp);
				holder.txtLowestTemp=(TextView) convertView.findViewById(R.id.tvlowest_temp);
				holder.ShowDetails=(LinearLayout) convertView.findViewById(R.id.show_details);
				holder.HideDetails=(LinearLayout) convertView.findViewById(R.id.hide_details);
				holder.HideVehicleName=(TextView) convertView.findViewById(R.id.vehicle_name_hide);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Retrieve the row object
			RefrigratorReportListItem item = getItem(position);
			// "true" shows the details panel and "false" shows the compact panel with only the
			// name; any other value leaves a recycled row's panels as they were.
			if(item.Enabled.equalsIgnoreCase("true"))
			{
				holder.ShowDetails.setVisibility(View.VISIBLE);
				holder.HideDetails.setVisibility(View.GONE);
			}
			else if(item.Enabled.equalsIgnoreCase("false"))
			{
				holder.HideVehicleName.setText(item.VehicleName);
				holder.ShowDetails.setVisibility(View.GONE);
				holder.HideDetails.setVisibility(View.VISIBLE);
			}
			// Set values for the respective elements in the row
			holder.txtVehicleName.setText(item.VehicleName);
			// "null", "N/A" or empty text shows as ": N/A"; any other value gets a degree suffix,
			// so "4.5" becomes ": 4.5 °C".
			if(item.CurrentTemp.equalsIgnoreCase("null") || item.CurrentTemp.equalsIgnoreCase("N/A") || item.CurrentTemp.isEmpty())
				holder.txtCurrentTemp.setText(": " + "N/A");
			else
				holder.txtCurrentTemp.setText(": " + item.CurrentTemp + " " + "\u00B0"+"C");
			if(item.HighestTemp.equalsIgnoreCase("null") || item.HighestTemp.equalsIgnoreCase("N/A") || item.HighestTemp.isEmpty())
				holder.txtHighestTemp.setText(": " + "N/A");
			else
				holder.txtHighestTemp.setText(": " + item.HighestTemp + " " + "\u00B0"+"C");
			if(item.LowestTemp.equalsIgnoreCase("null") || item.LowestTemp.equalsIgnoreCase("N/A") || item.LowestTemp.isEmpty())
				holder.txtLowestTemp.setText(": " + "N/A");
			else
				holder.txtLowestTemp.setText(": " + item.LowestTemp + " " + "\u00B0"+"C");
			return convertView;
		}
	}
	/**
	 * Converts the on-screen range into the query format: dates become MM-dd-yyyy and times become
	 * HH:mm:ss, so "11:59 PM" turns into "23:59:00". If the dates fail to parse, the current
	 * moment is used for them.
	 */
	private void getRefrigratorReportListing()
	{
		String BeginDate=mTxtFromDate.getText().toString();
		String EndDate=mTxtToDate.getText().toString();
		SimpleDateFormat outdf = new SimpleDateFormat("MMM dd, yyyy");
		Date cBegindate=new Date();
		Date cEnddate=new Date();

		try {
			cBegindate=outdf.parse(BeginDate);
			cEnddate=outdf.parse(EndDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long FromDateInMilli=cBegindate.getTime();
		long ToDateInMilli=cEnddate.getTime();
		String FromDate=DateFormatter.getCurrentDateTime("MM-dd-yyyy", FromDateInMilli, null, -1);
		String ToDate=DateFormatter.getCurrentDateTime("MM-dd-yyyy", ToDateInMilli, null, -1);
		String FromTime=mTxtFromTime.getText().toString();
		String ToTime=mTxtToTime.getText().toString();
		SimpleDateFormat DefaultTimeformat = new SimpleDateFormat("h:mm a");
		try {
			Date FromTimed=DefaultTimeformat.parse(FromTime);
			Date ToTimed=DefaultTimeformat.parse(ToTime);
			SimpleDateFormat Timeformatfinal = new SimpleDateFormat("HH:mm:ss");
			FromTime=Timeformatfinal.format(FromTimed);
			ToTime=Timeformatfinal.format(ToTimed);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Search mode asks for up to 20 matches from offset 0; browsing mode asks for DisplayLimit
		// rows starting at DisplayStart.
		if(searchDist==2)
		{
			RefrigatorReportURL=URL+ "beginDate="+FromDate+" "+FromTime+"&endDate="+ToDate+" "+ToTime+"&bbid=&custid="+ mUserID +"&CommandName=&downloadtype=&sEcho=1&iDisplayStart=0&iDisplayLength=20&sSearch="+Uri.encode(searchpm)+"&iSortCol_0=1&sSortDir_0=&reportName=";
		}else{
			RefrigatorReportURL=URL+ "beginDate="+FromDate+" "+FromTime+"&endDate="+ToDate+" "+ToTime+"&bbid=&custid="+ mUserID +"&CommandName=&downloadtype=&sEcho=1&iDisplayStart="+DisplayStart+"&iDisplayLength="+DisplayLimit+"&sSearch=&iSortCol_0=1&sSortDir_0=&reportName=";
		}

		// Encodes the space between the date and the time in each range value, so "00:00:00" is
		// sent after "%20".
		RefrigatorReportURL=RefrigatorReportURL.replaceAll(" ", "%20");
		Log.e("RefrigatorReportURL",RefrigatorReportURL);
		if(Network.isNetworkAvailable(RefrigratorTempReports.this))
		{
			// Each call starts a new task, which copies RefrigatorReportURL as it is constructed.
			new RefrigraorReportDetails().execute();
		}
		else
		{
			alert = new AlertClass(RefrigratorTempReports.this, "No Network Connection");
		}
	}
	/**
	 * Dispatches on view id; date and time fields open pickers that only update their text, and a
	 * new fetch starts only from submit or load more.
	 */
	@Override
	public void onClick(View v) {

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
		// Submit closes the drawer, then resets paging, search mode and the list before fetching
		// the first page of the new range.
		case R.id.btnsubmit:
			mDrawerLayout.closeDrawer(mDrawerList);
			if(Network.isNetworkAvailable(RefrigratorTempReports.this))
			{
				LoadMore.setVisibility(View.VISIBLE);
				LoadMoreRecord.setVisibility(View.GONE);
				searchDist=0;
				DisplayStart=0;
				mAdapter.clear();
				mArrRefrigratorList=new ArrayList<RefrigratorReportListItem>();
				getRefrigratorReportListing();
			}
			else
			{
				alert = new AlertClass(RefrigratorTempReports.this, "No Internet Connection");
			}
			break;
		// Load more keeps the current rows and advances the offset by one page, so the next fetch
		// appends rows 5 through 9 after the first 5.
		case R.id.load_more:
			if(Network.isNetworkAvailable(RefrigratorTempReports.this))
			{
				searchDist=0;
				DisplayStart=DisplayStart+DisplayLimit;
				getRefrigratorReportListing();
			}
			else
			{
				alert = new AlertClass(RefrigratorTempReports.this, "No Internet Connection");
			}
			break;

		default:
			break;
		}


		
	}
}
