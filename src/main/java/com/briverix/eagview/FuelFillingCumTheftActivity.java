/*
 * Shows a fuel filling or fuel theft report for one vehicle over a chosen date and time range.
 * onCreate picks the report endpoint from the fuelType extra. It fills the range fields with today
 * from 12:00 AM to 11:59 PM and fetches at once, and the submit button fetches again with whatever
 * the user picked. getFuelListing turns the displayed date and time text into a query string and
 * starts a GET request whose reply comes back through onCallComplete, which parses the JSON into
 * list items for CustFuelAdapter. The date and time dialogs share one Calendar, mCalendar, so each
 * opens at the last date or time picked.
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
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker1.date.DatePickerDialog;
import com.android.datetimepicker1.time.RadialPickerLayout;
import com.android.datetimepicker1.time.TimePickerDialog;
import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.FuelFillingCumTheftListItem;
import com.briverix.eagview.network.ServiceCallsNew;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.Constants;
import com.briverix.eagview.util.DateFormatter;
import com.briverix.eagview.util.Network;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Customer Fuel Status (Filling / Theft ) class displays the fuel status of the customer
 *
 */
public class FuelFillingCumTheftActivity extends Activity implements View.OnClickListener, ServiceCallInterface {

	/**
	 * Values for the fuelType extra. onCreate treats 1 as filling and every other value as theft,
	 * including the 0 left when no extras arrive.
	 */
	public static int FUEL_FILLING = 1;
	public static int FUEL_THEFT = 2;
	
	/**
	 * Base address of the report service, chosen in onCreate by comparing the customer id with
	 * Constants.NewCustomer. Both report URLs are built on it.
	 */
	String Black_Custmer;
	/**
	 * bbID and vehicleName come from the launching Intent. URL ends with "CustId=", so
	 * getFuelListing appends the customer id directly after it.
	 */
	private String bbID, mUserID, vehicleName, URL, title;
	private SharedPreferences prefs;
	private ActionBar actionBar;
	private AlertClass alert;
	private Bundle args;
	private TextView mTxtFromDate, mTxtFromTime, mTxtToDate, mTxtToTime, mTxtNoRecord, mTxtVehicleTitle;
	private Button mBtnSubmit;
	private ListView mListView;
	private int fuelType;
	/**
	 * Rows collected from replies. onCallComplete appends to this list and reloads the adapter
	 * with all of it, so the submit handler replaces it before each new fetch to keep old rows
	 * out.
	 */
	private ArrayList<FuelFillingCumTheftListItem> mArrFuelList;
	private CustFuelAdapter mAdapter;
	/**
	 * c and df give today's date as "MMM dd, yyyy" text for both date fields, and getFuelListing
	 * parses that same pattern back.
	 */
	private Calendar c = Calendar.getInstance();
	private SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
	
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_fuel_status);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// customer_id must hold an integer, because parseInt below throws NumberFormatException on
		// the empty default or on any other non-numeric text.
		mUserID = prefs.getString("customer_id", "");
		
		 if(Integer.parseInt(mUserID)>Constants.NewCustomer){
			 Black_Custmer = "https://api1.vehicle-reports.example/";
		}else{
			 Black_Custmer = "https://api1.vehicle-reports.example/";
		}
		 
		args = getIntent().getExtras();
		actionBar = getActionBar();
		actionBar.hide();

		// Without extras, bbID and vehicleName stay null and fuelType stays 0, which selects the
		// theft report.
		if (args != null) {
			bbID = args.getString("BBID");
			fuelType = args.getInt("fuelType");
			vehicleName = args.getString("VehicleName");
		}

		if (fuelType == FUEL_FILLING) {
			URL = Black_Custmer+"api/CustomAPI/FuelFillingReport?CustId=";
			title = "Fuel Filling";
		} else {
			URL = Black_Custmer+"api/CustomAPI/FuelTheftReport?CustId=";
			title = "Fuel Theft";
			
		}
		
		mTxtFromDate = (TextView) findViewById(R.id.tvfromdate);
		mTxtFromTime = (TextView) findViewById(R.id.tvfromtime);
		mTxtToDate = (TextView) findViewById(R.id.tvtodate);
		mTxtToTime = (TextView) findViewById(R.id.tvtotime);
		mBtnSubmit = (Button) findViewById(R.id.btnsubmit);
		mTxtNoRecord = (TextView) findViewById(R.id.tvnorecord);
		mListView = (ListView) findViewById(R.id.lvfuelreport);
		mTxtVehicleTitle = (TextView) findViewById(R.id.txtVehicleName);
		
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_daily_layout);
		mDrawerList = (LinearLayout) findViewById(R.id.right_daily_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		mTxtFromDate.setOnClickListener(this);
		mTxtFromTime.setOnClickListener(this);
		mTxtToDate.setOnClickListener(this);
		mTxtToTime.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);
		
		mAdapter = new CustFuelAdapter(this, R.layout.set_fuel_item_theft);
		mListView.setAdapter(mAdapter);

		
		// The default range is today from 12:00 AM to 11:59 PM, written in the same text forms
		// that the dialogs produce and getFuelListing parses.
		String strFDate = df.format(c.getTime());
		
		mTxtFromDate.setText(strFDate);
		mTxtToDate.setText(strFDate);
		mTxtToTime.setText("11:59 PM");
		mTxtFromTime.setText("12:00 AM");
		mTxtVehicleTitle.setText(vehicleName);
		// The bar was hidden just above, so this branch runs on each create: it sets the custom
		// title layout now, and showActionBar reveals the bar one second later.
		if (!getActionBar().isShowing()) {

			showActionBar();
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_action_bar);
			TextView text = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);
			
			
				text.setText(title);
			
			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));

		}
        // Fetches the default range at once. mArrFuelList is still null here, and onCallComplete
        // creates it.
        getFuelListing();
		
	}

	private void showActionBar() {

		// The Handler is created on the main thread, so the delayed show runs there after 1000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getActionBar().show();

			}
		}, 1000);
	}

	/**
	 * Performs all available actions like date,time chooser and etc.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvfromdate:
			
			showDateDialog("FromDate");
			
			break;

		case R.id.tvtodate:
			showDateDialog("ToDate");
			
			break;

		case R.id.tvfromtime:
			showTimeDialog("FromTime");
			
			
			break;

		case R.id.tvtotime:
			showTimeDialog("ToTime");
			
			break;

		case R.id.btnsubmit:
			mDrawerLayout.closeDrawer(mDrawerList);
			
			if (Network.isNetworkAvailable(this)) {
				// Clearing the adapter and starting a fresh list keeps rows from the previous
				// range out of the new result.
				mAdapter.clear();
				mArrFuelList = new ArrayList<FuelFillingCumTheftListItem>();
				
					getFuelListing();

			} else {
				alert = new AlertClass(this, "No Internet Connection");
			}
			break;

		}

	}

	/**
	 * Method to check start date and end date are correct ot not
	 */
	private boolean validateDate() {
		// Builds "date time" strings from the four fields and parses them with the pattern below.
		// It returns true only when the start is strictly before the end, and false when they are
		// equal, reversed or either fails to parse.
		String strFromDate = mTxtFromDate.getText() + " " + mTxtFromTime.getText();
		String strToDate = mTxtToDate.getText() + " " + mTxtToTime.getText();

		SimpleDateFormat format = new SimpleDateFormat("MM dd, yyyy hh:mma", Locale.ENGLISH);
		try {
			Date fromDate = format.parse(strFromDate);
			Date toDate = format.parse(strToDate);

			long difference = toDate.getTime() - fromDate.getTime();
			long totalDifference = TimeUnit.MILLISECONDS.toHours(difference);

			if (fromDate.getTime() < toDate.getTime()) {
				return true;
			}

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Method to show date dialog
	 */
	private void showDateDialog(final String type) {

		// Any date dialog still attached is removed in the same transaction before the new one is
		// shown, so only one stays open.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");

		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				// The pick is stored in the shared mCalendar before it is checked, so the next
				// date dialog opens on it even when it is rejected as a future date.
				mCalendar.set(Calendar.YEAR, year);
				mCalendar.set(Calendar.MONTH, monthOfYear);
				mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				
				String strDate = DateFormatter.getCurrentDateTime("MMM dd, yyyy", mCalendar.getTimeInMillis(), null, -1);

				Date date = new Date();
				SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd, yyyy");
				Date date1;
				try {
					date1 = formatter1.parse(strDate);
					// strDate parses back to midnight of the picked day. Today therefore compares
					// below the current moment and is accepted, while any later day compares above
					// it and is rejected.
					if (date.compareTo(date1)<0) {

						alert = new AlertClass(FuelFillingCumTheftActivity.this, "You are not allowed to select future date");

					} else {
						
						// type decides which field gets the date. A type other than "FromDate" or
						// "ToDate" leaves both fields unchanged.
						if (type.equalsIgnoreCase("FromDate"))
							mTxtFromDate.setText(strDate);
						if (type.equalsIgnoreCase("ToDate"))
							mTxtToDate.setText(strDate);
						
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			
				
			}

		};

		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dateSetListener, 
				mCalendar.get(Calendar.YEAR),  mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));

		datePickerDialog.show(ft, "date_dialog");
	}
	
	
	 /**
	  * Shared by both dialogs: the date listener writes its year, month and day, the time listener
	  * writes its hour and minute, and each dialog opens at the values stored here. Field
	  * initialisers run at construction, so it is set before onCreate even though it is declared
	  * below the methods.
	  */
	 private final Calendar mCalendar = Calendar.getInstance();
	 
	 /**
		 * Method to show time dialog
		 */
	private void showTimeDialog(final String strType) {


		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("time_dialog");

		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		
		// Create and show the dialog.
		TimePickerDialog.OnTimeSetListener timeListener = new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minutes) {

				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				calendar.set(Calendar.MINUTE, minutes);

				// Only hour and minute change here, so the date last picked stays in mCalendar.
				// The text uses the pattern "h:mm a", which getFuelListing later parses after
				// dropping the space.
				mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				mCalendar.set(Calendar.MINUTE, minutes);
				String strDate = DateFormatter.getCurrentDateTime("h:mm a", mCalendar.getTimeInMillis(), null, -1);

				if (strType.equalsIgnoreCase("FromTime"))
					mTxtFromTime.setText(strDate);
				if (strType.equalsIgnoreCase("ToTime"))
					mTxtToTime.setText(strDate);
			}

		};
		// The picker opens at the hour and minute currently held in mCalendar.
		TimePickerDialog.newInstance(timeListener, mCalendar.get(Calendar.HOUR_OF_DAY),  mCalendar.get(Calendar.MINUTE), false, 1).show(ft, "time_dialog");
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Item ids 1 and 2 are matched in onOptionsItemSelected: 1 is the filter icon and 2 is the
		// back icon.
		MenuItem item = menu.add(Menu.NONE, 1, 1, "");
		item.setIcon(R.drawable.ic_filter).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
		// The filter drawer is opened whenever the options menu is built, so the range controls
		// are shown with it.
		mDrawerLayout.openDrawer(mDrawerList);
		
		MenuItem item1 = menu.add(Menu.NONE, 2, 1, "");

		item1.setIcon(R.drawable.back).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		
		case 1:
			// The filter item toggles the drawer: it closes it when open and opens it otherwise.
			if(mDrawerLayout.isDrawerOpen(mDrawerList)){
				mDrawerLayout.closeDrawer(mDrawerList);
				
			}else{
			mDrawerLayout.openDrawer(mDrawerList);
			}
			
			return (true);

		// Back button
		case 2:
			finish();
			return true;

		
		case android.R.id.home: {

			// The home button starts HomeActivity and finishes this screen, so back does not
			// return here.
			Intent intent = new Intent(FuelFillingCumTheftActivity.this, HomeActivity.class);
			startActivity(intent);
			finish();

		}
			return true;
		default:
			break;
		}

		return (super.onOptionsItemSelected(item));

	}

private void getFuelListing(){
	
	String strFDate=mTxtFromDate.getText().toString();
	String strEndDate=mTxtToDate.getText().toString();
	// Both default to now and keep that value if the displayed text fails to parse.
	Date FromDate=new Date();
	Date toDate=new Date();
	SimpleDateFormat formatter1 = new SimpleDateFormat("MMM dd, yyyy");
	
	try {
		FromDate=formatter1.parse(strFDate);
		toDate=formatter1.parse(strEndDate);
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	long longFDate =FromDate.getTime();
	long longEDate =toDate.getTime();
	// The displayed "MMM dd, yyyy" dates are reformatted to "MM-dd-yyyy" for the query.
	strFDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", longFDate, null,-1);
	strEndDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", longEDate, null,-1);

	String fTime=mTxtFromTime.getText().toString();
	String tTime=mTxtToTime.getText().toString();
	
	// "hh:mmaa" expects no space before AM/PM, so the space is dropped first ("12:00 AM" parses as
	// "12:00AM"). When parsing fails, fTime and tTime keep their original display text.
	SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa");
	try
    {
		Date fTimeDate = sdf.parse(fTime.replace(" ", ""));
		Date tTimeDate = sdf.parse(tTime.replace(" ", ""));
		
		SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

		// Converts to 24-hour form for the query: for example, "12:00AM" becomes "00:00:00" and
		// "11:59PM" becomes "23:59:00".
		fTime=sdfTime.format(fTimeDate);
		tTime=sdfTime.format(tTimeDate);
		
    
     }catch(ParseException ex)
     {
   	  ex.printStackTrace();
     }
	
	// The query carries the customer id, begin and end each as a date plus a time, bbid, and fixed
	// paging parameters starting at 0 with a length of 10.
	String url=URL+mUserID+"&beginDate="+strFDate+" "+fTime+"&endDate="+strEndDate+" "+tTime+"&bbid="+bbID+"&downloadType=&reportName=&sEcho=0&iDisplayStart=0&iDisplayLength=10&sSearch=&iSortCol_0=0&sSortDir_0=";
	
	// For both report kinds spaces become %20, so each date and time stay separated.
	url = url.replaceAll(" ", "%20");
	
    if (Network.isNetworkAvailable(this)) {
    	
		// This activity is passed as the ServiceCallInterface callback, so the reply reaches
		// onCallComplete.
		new ServiceCallsNew(FuelFillingCumTheftActivity.this, this, url, ServiceCallsNew.ServerURLType.HUMBHI, true).execute(ServiceCallsNew.ServerCallType.GET);
	} else {
		alert = new AlertClass(this, "No Network Connection");
	}
}
	/**
	 * Adding the day fuel status items into the list
	 *
	 */
	@SuppressLint("ResourceAsColor")
	private class CustFuelAdapter extends ArrayAdapter<FuelFillingCumTheftListItem> {

		/**
		 * Rows are added only through clear and addAll in onCallComplete. The resource id passed
		 * here is the same row layout that getView inflates itself.
		 */
		public CustFuelAdapter(Context context, int resource) {
			super(context, resource);

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			// A recycled row reuses the holder stored in its tag, so the ten findViewById lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.set_fuel_item_theft, parent, false);

				holder.txtActualDistance = (TextView) convertView.findViewById(R.id.tvactualdistance);
				holder.txtDistance = (TextView) convertView.findViewById(R.id.tvdistance);
				holder.txtDuration= (TextView) convertView.findViewById(R.id.tvduration);
				holder.txtStartFuelLevel= (TextView) convertView.findViewById(R.id.tvstartfuellevel);
				holder.txtEndFuelLevel = (TextView) convertView.findViewById(R.id.tvendfuellevel);
				holder.txtDiffFuelLevel= (TextView) convertView.findViewById(R.id.tvdifferencefuellevel);
				holder.txtStartDT= (TextView) convertView.findViewById(R.id.tvstartdatetime);
				holder.txtEndDT= (TextView) convertView.findViewById(R.id.tvenddatetime);
				holder.txtStartLocation= (TextView) convertView.findViewById(R.id.tvstartlocation);
				holder.txtEndLocation= (TextView) convertView.findViewById(R.id.tvendlocation);
				
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			FuelFillingCumTheftListItem item = getItem(position);
			
			// TextUtils.isEmpty is true for both null and empty text, so a missing value shows as
			// "-".
			holder.txtActualDistance.setText(TextUtils.isEmpty(item.ACTUAL_DISTANCE) ?  "-" : item.ACTUAL_DISTANCE);
			holder.txtDistance.setText(TextUtils.isEmpty(item.DISTANCE) ?  "-" : item.DISTANCE);
			holder.txtDuration.setText(TextUtils.isEmpty(item.DURATION) ?  "-" : item.DURATION);
			holder.txtStartFuelLevel.setText(TextUtils.isEmpty(item.START_FUEL_LEVEL) ?  "-" : item.START_FUEL_LEVEL);
			holder.txtEndFuelLevel .setText(TextUtils.isEmpty(item.END_FUEL_LEVEL) ?  "-" : item.END_FUEL_LEVEL);
			holder.txtDiffFuelLevel .setText(TextUtils.isEmpty(item.DIFFERENCE_FUEL_LEVEL) ?  "-" : item.DIFFERENCE_FUEL_LEVEL);
			holder.txtStartDT .setText(TextUtils.isEmpty(item.START_DATE_TIME) ?  "-" : item.START_DATE_TIME);
			holder.txtEndDT .setText(TextUtils.isEmpty(item.END_DATE_TIME) ?  "-" : item.END_DATE_TIME);
			holder.txtStartLocation .setText(TextUtils.isEmpty(item.START_LOCATION) ?  "-" : item.START_LOCATION);
			holder.txtEndLocation .setText(TextUtils.isEmpty(item.END_LOCATION) ?  "-" : item.END_LOCATION);
			

			return convertView;
		}

		/**
		 * View holder class for fuel data listing
		 *
		 */
		private class ViewHolder {

			private TextView txtActualDistance, txtDistance, txtDuration, txtStartFuelLevel, txtEndFuelLevel, txtDiffFuelLevel, txtStartDT, txtEndDT, txtStartLocation, txtEndLocation;

		}

	}
	
	@Override
	public void onCallComplete(Bundle bundle) {

		// A null bundle means no reply was delivered, so a toast is shown and the list is left as
		// it was.
		if (bundle == null) {
			Toast.makeText(this, "Nothing returned", Toast.LENGTH_SHORT).show();
			return;
		}
		// MESSAGE is compared with "Ok" ignoring case. Any other message is shown as a toast.
		if (bundle.getString("MESSAGE").equalsIgnoreCase("Ok")) {

			try {

				JSONObject jsRoot = new JSONObject(bundle.getString("RESPONSE"));
				// iTotalRecords is read as a string and parsed. A value of zero or less shows the
				// "No data found" alert and leaves the list unchanged.
				int totalcount = Integer.parseInt(jsRoot.getString("iTotalRecords"));
				if (totalcount > 0) {
					
					JSONArray aaData = jsRoot.getJSONArray("aaData");
					// Each aaData entry carries its own FueltheftMainModel array, and rows from
					// all entries are appended to mArrFuelList in order.
					for(int i=0;i<aaData.length();i++){
						
						JSONObject jsondata = aaData.getJSONObject(i);
						String VehicleName = jsondata.getString("VehicleName");
						
						
						JSONArray arrFT = jsondata.getJSONArray("FueltheftMainModel");
						
						int counts = arrFT.length();
						// The no-record label is set per entry, so its final state follows the
						// last entry processed.
						if (counts > 0) {

							mTxtNoRecord.setVisibility(View.GONE);
							// This is null on the first reply after onCreate. The submit handler
							// replaces it with an empty list before later fetches.
							if (mArrFuelList == null)
								mArrFuelList = new ArrayList<FuelFillingCumTheftListItem>();

							for (int j = 0; j < counts; j++) {
								JSONObject jsObjItem = arrFT.getJSONObject(j);
								
								// Keys are read as they stand, including "EndateTime". A missing
								// key throws, and parsing ends in the catch below.
								FuelFillingCumTheftListItem item = new FuelFillingCumTheftListItem(jsObjItem.getString("StartFuelLevel"), 
										  jsObjItem.getString("EndFuelLevel"), jsObjItem.getString("DifferenceFuelLevel"), 
										  jsObjItem.getString("Duration"), jsObjItem.getString("Distance"), jsObjItem.getString("ActualDistance"), 
										  jsObjItem.getString("StartDateTime"), jsObjItem.getString("EndateTime"), 
										  jsObjItem.getString("StartLocation"), jsObjItem.getString("EndLocation"));

								mArrFuelList.add(item);

							}
							// The adapter is refilled with the whole accumulated list after each
							// entry, so rows from earlier entries are not added twice.
							mAdapter.clear();
							mAdapter.addAll(mArrFuelList);
							mAdapter.notifyDataSetChanged();

						} else {

							mTxtNoRecord.setVisibility(View.VISIBLE);
						}

					}

				} else {
					alert = new AlertClass(this, "No data found");

				}
			} catch (Exception e) {
				// Any JSON or number error lands here. Rows already added to mArrFuelList remain,
				// but the adapter shows only what was loaded up to the last complete entry.
				e.printStackTrace();

			}
		} else {
			Toast.makeText(this, bundle.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
		}
		
	}

}
