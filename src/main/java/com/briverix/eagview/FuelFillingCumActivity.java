/*
 * Shows a fuel filling or fuel theft report for one vehicle, chosen by the "fuelType" extra, over
 * a date and time range the user picks. onCreate builds the request URL prefix, fills the range
 * with today from 12:00 AM to 11:59 PM and loads the report at once. The submit button reloads it
 * for the edited range. getFuelListing turns the on-screen texts into server-format timestamps and
 * starts a GET through ServiceCallsNew, passing this activity as the listener. onCallComplete
 * parses the JSON into mArrFuelList, and CustFuelAdapter renders those rows.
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

public class FuelFillingCumActivity extends Activity  implements View.OnClickListener,ServiceCallInterface{

	/**
	 * Values callers put in the "fuelType" extra; any value other than FUEL_FILLING, including the
	 * default 0 when no extras arrive, selects the theft report.
	 */
	public static int FUEL_FILLING = 1;
	public static int FUEL_THEFT = 2;
	private ListView mListView;
	private CustFuelAdapter mAdapter;
	private AlertClass alert;
	private TextView mTxtNoRecord,mTxtVehicleTitle;
	/**
	 * Calendar read once in onCreate to set both date fields to today.
	 */
	private Calendar c = Calendar.getInstance();
	private SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
	/**
	 * Shared by the date and time pickers, so each picker opens on the last value chosen in either
	 * one.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private Bundle args;
	private ActionBar actionBar;
	private int fuelType;
	private String URL,bbID,vehicleName,title;
	private DrawerLayout mDrawerLayout;
	private LinearLayout mDrawerList;
	private String mUserID;
	private SharedPreferences prefs;
	private TextView mTxtFromDate,mTxtFromTime,mTxtToDate,mTxtToTime;
	private Button mBtnSubmit;
	String Black_Custmer;
	/**
	 * Collects rows across all entries of one response; submit replaces it with a new list so a
	 * new query does not append to old rows.
	 */
	private ArrayList<FuelFillingCumTheftListItem> mArrFuelList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_fuel_status);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The stored id must be an integer string, since Integer.parseInt throws on anything else,
		// including the empty default.
		mUserID = prefs.getString("customer_id", "");
		if(Integer.parseInt(mUserID) >Constants.NewCustomer)
		{
			Black_Custmer="http://api1.fleet-host.example/";
			
		}
		else
		{
			Black_Custmer="http://api1.fleet-host.example/";	
		}
		args = getIntent().getExtras();
		actionBar = getActionBar();
		actionBar.hide();
		if(args != null){
			bbID = args.getString("BBID");
			fuelType = args.getInt("fuelType");
			vehicleName = args.getString("VehicleName");
		}
		// Example: with no extras, fuelType stays 0, so the theft report URL and title are used.
		if(fuelType == FUEL_FILLING){
			URL = Black_Custmer+ "api/CustomAPI/FuelFillingReport?CustId=";
			title = "Fuel Filling";
		}else{
			URL = Black_Custmer+ "api/CustomAPI/FuelTheftReport?CustId=";
			title = "Fuel Theft";
		}
		
		mTxtFromDate = (TextView)findViewById(R.id.tvfromdate);
		mTxtFromTime = (TextView)findViewById(R.id.tvfromtime);
		mTxtToDate = (TextView)findViewById(R.id.tvtodate);
		mTxtToTime = (TextView)findViewById(R.id.tvtotime);
		mBtnSubmit = (Button)findViewById(R.id.btnsubmit);
		mTxtNoRecord = (TextView)findViewById(R.id.tvnorecord);
		mListView = (ListView)findViewById(R.id.lvfuelreport);
		mTxtVehicleTitle = (TextView)findViewById(R.id.txtVehicleName);

		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_daily_layout);
		mDrawerList = (LinearLayout)findViewById(R.id.right_daily_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);     

		mTxtFromDate.setOnClickListener(this);
		mTxtFromTime.setOnClickListener(this);
		mTxtToDate.setOnClickListener(this);
		mTxtToTime.setOnClickListener(this);
		mBtnSubmit.setOnClickListener(this);

		mAdapter = new CustFuelAdapter(FuelFillingCumActivity.this,R.layout.set_fuel_item);
		mListView.setAdapter(mAdapter);

		

		// Default range covers the whole current day; the texts use the same formats the pickers
		// write and getFuelListing parses.
		String tdate = df.format(c.getTime());
		mTxtFromDate.setText(tdate);
		mTxtToDate.setText(tdate);
		mTxtToTime.setText("11:59 PM");
		mTxtFromTime.setText("12:00 AM");
		mTxtVehicleTitle.setText(vehicleName);
		// The bar was hidden just above, so this branch runs on every create and re-shows it after
		// a delay.
		if (!getActionBar().isShowing()) {


			showActionBar();
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_action_bar);
			TextView tv = (TextView)getActionBar().getCustomView().findViewById(R.id.textView1);
			tv.setText(title);

			getActionBar().setHomeButtonEnabled(true);
			getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));		
		}
		getFuelListing();

	}
	private void showActionBar() {

		// Shows the action bar one second later instead of at once.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				getActionBar().show();
			}
		}, 1000);

	}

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
		case R.id.btnsubmit:
			// Closes the filter drawer before reloading so the refreshed list is visible.
			mDrawerLayout.closeDrawer(mDrawerList);
				if(Network.isNetworkAvailable(FuelFillingCumActivity.this)){
					// Clearing the adapter and starting a new list before the request stops
					// onCallComplete from merging old and new rows.
					mAdapter.clear();
					mArrFuelList = new ArrayList<FuelFillingCumTheftListItem>();
					getFuelListing();
				}else{
					alert = new AlertClass(FuelFillingCumActivity.this, "No Internet Connection");
				}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true only when the start instant is strictly before the end instant; equal instants,
	 * or text that fails to parse, give false.
	 */
	private boolean validateDate()
	{			
		
	    String dateStart = mTxtFromDate.getText()+" "+mTxtFromTime.getText();
	    String dateStop=mTxtToDate.getText()+" "+mTxtToTime.getText();
		// Locale.ENGLISH makes the month and AM/PM markers parse the same way on any device
		// language.
		SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy hh:mma",Locale.ENGLISH);
	
	    Date d1 = null;
	    Date d2 = null;

	    try {
	        d1 = format.parse(dateStart);
	        d2 = format.parse(dateStop);

	        //in milliseconds
	        long diff = d2.getTime() - d1.getTime();

	        long diffHours = TimeUnit.MILLISECONDS.toHours(diff) ;
	        
	      
			if(d1.getTime()<d2.getTime()){
				return true;
			}else{
				return false;
			}
	   

	    } catch (ParseException e) {
	        e.printStackTrace();
	    }

	    return false;
	}
	private void showDateDialog(final String strDateType) {
		// Removes any earlier dialog with the same tag before showing, so only one date picker is
		// attached at a time.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		final Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);
		DatePickerDialog dpd = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePickerDialog view, int year, int month, int day) {
				Calendar date = Calendar.getInstance();
				date.set(Calendar.YEAR, year);
				date.set(Calendar.MONTH, month);
				date.set(Calendar.DAY_OF_MONTH, day);
				mCalendar.set(Calendar.YEAR, year);
				mCalendar.set(Calendar.MONTH, month);
				mCalendar.set(Calendar.DAY_OF_MONTH, day);
				// Formats the picked day through DateFormatter with the "MMM dd, yyyy" pattern.
				String mNewDate = DateFormatter.getCurrentDateTime("MMM dd, yyyy", mCalendar.getTimeInMillis(), null, -1);			
				Date now = new Date();
				SimpleDateFormat mSdf = new SimpleDateFormat("MMM dd, yyyy");
				try{									
					// The parsed text falls at midnight of the picked day. Picking today gives
					// midnight earlier than now and is accepted; picking tomorrow gives a later
					// instant and shows the alert instead of changing the field.
					if(now.compareTo(mSdf.parse(mNewDate))<0){		
						alert =new AlertClass(FuelFillingCumActivity.this, "You are not allowed to select future date");
					}else{
						if(strDateType.equalsIgnoreCase("FromDate"))
						{
							mTxtFromDate.setText(mNewDate);
						}
						if(strDateType.equalsIgnoreCase("ToDate"))
						{
							mTxtToDate.setText(mNewDate);
						}


					}	
				}catch (ParseException e) {
					e.printStackTrace();
				}								
			}
		},mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));
		dpd.show(ft, "date_dialog");
	}
	private void showTimeDialog(final String strTimeType) {

		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment prev = getFragmentManager().findFragmentByTag("time_dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
				Calendar date = Calendar.getInstance();

				date.set(Calendar.HOUR_OF_DAY, hourOfDay);
				date.set(Calendar.MINUTE, minute);
				mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
				mCalendar.set(Calendar.MINUTE, minute);
				// Example: 15:05 is formatted as "3:05 PM" and stored as "3:05PM"; getFuelListing
				// strips spaces too, so both this form and the initial "12:00 AM" parse.
				String mNewTime = DateFormatter.getCurrentDateTime("h:mm a", mCalendar.getTimeInMillis(), null, -1);
				String mNewTime1="";
				mNewTime1=mNewTime.replace(" ", "");

				if(strTimeType.equalsIgnoreCase("FromTime"))
				{
					mTxtFromTime.setText(mNewTime1);
				}
				if(strTimeType.equalsIgnoreCase("ToTime"))
				{
					mTxtToTime.setText(mNewTime1);
				}

			} }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), false,1);
		tpd.show(ft, "time_dialog");
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Menu id 1 toggles the filter drawer and id 2 closes the screen; onOptionsItemSelected
		// switches on these same ids.
		menu.add(0, 1, 1, "").setIcon(R.drawable.ic_filter).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 2, 1, "").setIcon(R.drawable.back).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:

			// Home starts HomeActivity and finishes this screen, while item 2 only finishes.
			Intent in = new Intent(FuelFillingCumActivity.this, HomeActivity.class);

			startActivity(in);
			FuelFillingCumActivity.this.finish();

			return true;
		case 1:
			if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
				mDrawerLayout.closeDrawer(mDrawerList);
			} else {
				mDrawerLayout.openDrawer(mDrawerList);
			}
			return true;
		case 2:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Builds the report request from the four field texts and runs it only when a network is
	 * available; otherwise it only shows an alert.
	 */
	private void getFuelListing()
	{
		String mStartDate = "";
		String mEndDate = "";
		String mStartTime = "";
		String mEndTime = "";
		String mStartD = mTxtFromDate.getText().toString();
		String mEndD = mTxtToDate.getText().toString();
		SimpleDateFormat mSdf;
		mSdf = new SimpleDateFormat("MMM dd, yyyy");
		Date d = new Date();
		Date d1 = new Date();
		// If a date text fails to parse, the matching Date keeps its initial value, the current
		// moment, so the request still goes out for today.
		try {
			d = mSdf.parse(mStartD);
			d1 = mSdf.parse(mEndD);

		} catch (java.text.ParseException e) {

			e.printStackTrace();
		}

		// Example: "Mar 07, 2024" becomes "03-07-2024" for the server.
		mStartDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", d.getTime(), null, -1);
		mEndDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", d1.getTime(), null, -1);

		mStartTime = mTxtFromTime.getText().toString();
		mEndTime = mTxtToTime.getText().toString();
		SimpleDateFormat displayFormat;
		displayFormat = new SimpleDateFormat("hh:mmaa");
		try {

			// Spaces are removed so both "12:00 AM" and "3:05PM" match "hh:mmaa"; on a parse
			// failure the fields keep their display text.
			Date sTime = displayFormat.parse(mStartTime.replace(" ", ""));
			Date eTime = displayFormat.parse(mEndTime.replace(" ", ""));

			// Converts to 24-hour time, e.g. "11:59 PM" becomes "23:59:00" and "12:00 AM" becomes
			// "00:00:00".
			SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss");
			mStartTime = outputFormat.format(sTime);
			mEndTime = outputFormat.format(eTime);

		} catch (ParseException e) {

			e.printStackTrace();
		}
		// Date and time are joined with a space, and the paging parameters are fixed at start 0
		// and length 10.
		String url = URL+mUserID +"&beginDate="+mStartDate+" "+mStartTime+"&endDate="+mEndDate+" "+mEndTime+"&bbid="+bbID+"&downloadType=&reportName=&sEcho=0&iDisplayStart=0&iDisplayLength=10&sSearch=&iSortCol_0=0&sSortDir_0=";
		// Example: "03-07-2024 00:00:00" is sent as "03-07-2024%2000:00:00"; only spaces are
		// encoded here.
		url = url.replaceAll(" ", "%20");

		if (Network.isNetworkAvailable(this)) {
			new ServiceCallsNew(FuelFillingCumActivity.this, this, url, ServiceCallsNew.ServerURLType.HUMBHI, true).execute(ServiceCallsNew.ServerCallType.GET);
		} else {
			alert = new AlertClass(FuelFillingCumActivity.this, "No Network Connection");
		}
	}

	@Override
	public void onCallComplete(Bundle resultBundle) {
		if (resultBundle != null) {
			if (resultBundle.getString("MESSAGE").equalsIgnoreCase("Ok")) {
				try {
					JSONObject mObjJO = new JSONObject(resultBundle.getString("RESPONSE"));
					// A total of zero shows the "No data found" alert and leaves the list as it
					// was.
					if(Integer.parseInt(mObjJO.getString("iTotalRecords"))>0)
					{
						JSONArray mJoResult = mObjJO.getJSONArray("aaData");
						// Each aaData entry carries its own "FuelFillingMainModel" array, and rows
						// from all entries go into the one list.
						for (int i = 0; i < mJoResult.length(); i++)
						{
							JSONObject jSubResult = mJoResult.getJSONObject(i);
							String rowVehicleName = jSubResult.getString("VehicleName");
							JSONArray jArr = jSubResult.getJSONArray("FuelFillingMainModel");
							
							int count = jArr.length();

							if(count>0)
							{
								// The no-record text follows the last entry processed: an empty
								// entry shows it even when earlier entries added rows.
								mTxtNoRecord.setVisibility(View.GONE);

								// The list can still be null on the first load from onCreate,
								// since only submit sets it before the request.
								if(mArrFuelList == null)
									mArrFuelList = new ArrayList<FuelFillingCumTheftListItem>();
								for (int j = 0; j < count; j++) {
                                    JSONObject obj = jArr.getJSONObject(j);

                                    FuelFillingCumTheftListItem item = new FuelFillingCumTheftListItem(
                                    		obj.getString("StartFuelLevel"),
											obj.getString("EndFuelLevel"),
											obj.getString("DifferenceFuelLevel"),
											obj.getString("Duration"),
											obj.getString("Distance"),
											obj.getString("ActualDistance"),
											obj.getString("StartDateTime"),
											obj.getString("EndateTime"),
											obj.getString("StartLocation"),
											obj.getString("EndLocation"));
                                    mArrFuelList.add(item);
                                }
								// The adapter is refilled with the whole accumulated list after
								// each entry, so it always mirrors mArrFuelList.
								mAdapter.clear();
								mAdapter.addAll(mArrFuelList);
								mAdapter.notifyDataSetChanged();
							}
							else
							{
								mTxtNoRecord.setVisibility(View.VISIBLE);
							}
						}
					}
					else
					{
						alert = new AlertClass(FuelFillingCumActivity.this, "No data found");	
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// For any message other than "Ok", the message text itself is shown to the user.
				Toast.makeText(FuelFillingCumActivity.this, resultBundle.getString("MESSAGE"), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(FuelFillingCumActivity.this, "Nothing returned", Toast.LENGTH_SHORT).show();
		}
	}


	@SuppressLint("ResourceAsColor")
	private class CustFuelAdapter extends ArrayAdapter<FuelFillingCumTheftListItem> {

		public CustFuelAdapter(Context context, int resource) {
			super(context, resource);

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View mView = null;

			final ViewHolder viewHolder;
			// Recycles convertView and keeps its ViewHolder in the view tag, so findViewById runs
			// only when a new row view is inflated.
			if (convertView == null) {

				viewHolder = new ViewHolder();
				mView = LayoutInflater.from(getContext()).inflate(R.layout.set_fuel_item, parent, false);

				viewHolder.txtActualDistance = (TextView) mView.findViewById(R.id.tvactualdistance);
				viewHolder.txtDistance = (TextView) mView.findViewById(R.id.tvdistance);
				viewHolder.txtDuration = (TextView) mView.findViewById(R.id.tvduration);
				viewHolder.txtStartFuelLevel = (TextView) mView.findViewById(R.id.tvstartfuellevel);
				viewHolder.txtEndFuelLevel = (TextView) mView.findViewById(R.id.tvendfuellevel);
				viewHolder.txtDiffFuelLevel = (TextView) mView.findViewById(R.id.tvdifferencefuellevel);
				viewHolder.txtStartDT = (TextView) mView.findViewById(R.id.tvstartdatetime);
				viewHolder.txtEndDT = (TextView) mView.findViewById(R.id.tvenddatetime);
				viewHolder.txtStartLocation = (TextView) mView.findViewById(R.id.tvstartlocation);
				viewHolder.txtEndLocation = (TextView) mView.findViewById(R.id.tvendlocation);

				mView.setTag(viewHolder);
			} else {
				mView = convertView;
				viewHolder = (ViewHolder) convertView.getTag();
			}	
			FuelFillingCumTheftListItem vdata = getItem(position);

			// TextUtils.isEmpty treats null and "" alike, so a missing value shows as "-".
			viewHolder.txtActualDistance.setText(TextUtils.isEmpty(vdata.ACTUAL_DISTANCE)?"-":vdata.ACTUAL_DISTANCE);
			viewHolder.txtDistance.setText(TextUtils.isEmpty(vdata.DISTANCE)?"-":vdata.DISTANCE);
			viewHolder.txtDuration.setText(TextUtils.isEmpty(vdata.DURATION)?"-":vdata.DURATION);
			viewHolder.txtStartFuelLevel.setText(TextUtils.isEmpty(vdata.START_FUEL_LEVEL)?"-":vdata.START_FUEL_LEVEL);
			viewHolder.txtEndFuelLevel.setText(TextUtils.isEmpty(vdata.END_FUEL_LEVEL)?"-":vdata.END_FUEL_LEVEL);
			viewHolder.txtDiffFuelLevel.setText(TextUtils.isEmpty(vdata.DIFFERENCE_FUEL_LEVEL)?"-":vdata.DIFFERENCE_FUEL_LEVEL);
			viewHolder.txtStartDT.setText(TextUtils.isEmpty(vdata.START_DATE_TIME)?"-":vdata.START_DATE_TIME);
			viewHolder.txtEndDT.setText(TextUtils.isEmpty(vdata.END_DATE_TIME)?"-":vdata.END_DATE_TIME);
			viewHolder.txtStartLocation.setText(TextUtils.isEmpty(vdata.START_LOCATION)?"-":vdata.START_LOCATION);
			viewHolder.txtEndLocation.setText(TextUtils.isEmpty(vdata.END_LOCATION)?"-":vdata.END_LOCATION);
			return mView;
		}
		/**
		 * Caches the ten row TextViews so a recycled view can be rebound without new lookups.
		 */
		private class ViewHolder{

			TextView txtActualDistance,txtDistance,txtDuration,txtStartFuelLevel,txtEndFuelLevel;
			TextView txtDiffFuelLevel,txtStartDT,txtEndDT,txtStartLocation,txtEndLocation;

		}

	}
}
