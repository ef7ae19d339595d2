/*
 * Shows a paged list of vehicle fuel readings for the customer id stored in shared preferences,
 * with a search box and a load-more button. onCreate wires up the views and starts the first
 * fetch. Each fetch is an AsyncTask that builds its URL when constructed, downloads the body off
 * the UI thread, then parses the JSON and appends rows to the shared CustFuelAdapter. The three
 * tasks share pageIndex, totalrecord, pDialog and the adapter, so the load-more check compares
 * against the total from whichever response arrived last. CustFuelAdapter draws each row with two
 * donut gauges and icons that open the filling or theft screens for that vehicle.
 */
package com.briverix.eagview;

import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.FuelStatusListItem;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.Constants;
import com.briverix.eagview.util.Network;
import com.briverix.eagview.util.PasswordCheckPermission;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FuelStatusActivity extends Activity implements
		ServiceCallInterface {
	/**
	 * Set by the adapter constructor and used as the Context for the intents started from row icon
	 * clicks.
	 */
	private Context mContext;
	private ActionBar actionBar;
	private ListView mList;
	private CustFuelAdapter mAdapter;
	private SharedPreferences prefs;
	private String mUserID;
	/**
	 * mArrFuelList is replaced with a fresh list on every parsed response, so it holds only the
	 * latest batch; the adapter is what accumulates all rows on screen.
	 */
	private ArrayList<FuelStatusListItem> mArrFuelList,mSearchList;
	
	private EditText mEdtSearch;
	private Intent intent;
	private Bundle args;
	private TextView mTxtNoRecord,load_more_result;
	private Button load_more;
	/**
	 * Offset of the first row requested from the server. Each load-more click steps it by 5, and
	 * an empty search resets it to 0.
	 */
	private int pageIndex = 0;
	private AlertClass alert;
	String Black_Custmer ;
	/**
	 * Each task's onPreExecute replaces this with a new dialog, and onPostExecute hides whichever
	 * dialog was created last.
	 */
	private ProgressDialog pDialog ;
	/**
	 * Total row count from the latest response of any of the three tasks; the load-more click
	 * compares pageIndex against it.
	 */
	int totalrecord = 0;
	boolean isLoading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuel_status);

		actionBar = getActionBar();
		// The bar is hidden at start and shown again by showActionBar one second later, once its
		// custom title view has been set up below.
		actionBar.hide();
		getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		prefs = PreferenceManager.getDefaultSharedPreferences(FuelStatusActivity.this);
		// Defaults to an empty string when no customer is stored. It is parsed as an int just
		// below and appended to every request URL.
		mUserID = prefs.getString("customer_id", "");
		
		new PasswordCheckPermission(FuelStatusActivity.this);
		TextView tvScrollText = (TextView) findViewById(R.id.tvScroll);
		new AnnouncementDetails(FuelStatusActivity.this, tvScrollText);
		
		// Picks the base address by comparing the numeric customer id with Constants.NewCustomer;
		// each task appends the url path and query string to it.
		if(Integer.parseInt(mUserID)>Constants.NewCustomer){
			Black_Custmer = "http://api.fleet.example/"; 
		}else{
			Black_Custmer = "http://api.fleet.example/"; 
		}
		load_more = (Button)findViewById(R.id.load_more);
		load_more_result = (TextView)findViewById(R.id.load_more_result);
		load_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// pageIndex is advanced before the check. With totalrecord 12, the first two
				// clicks request offsets 5 and 10. The third click reaches 15, fetches nothing and
				// swaps the button for the end-of-list message.
				pageIndex = pageIndex + 5;
				if(totalrecord>pageIndex){
					if(Network.isNetworkAvailable(FuelStatusActivity.this)){
						// The task reads pageIndex in its field initializer, so it picks up the
						// value just incremented.
						new FuelLoadingMorestatus().execute();
						
					}else{
						alert = new AlertClass(FuelStatusActivity.this,"No Network Connection");
					}
				}else{
					load_more.setVisibility(View.GONE);
					load_more_result.setVisibility(View.VISIBLE);
					load_more_result.setGravity(Gravity.CENTER);
				}
			}
		});
		
		mList = (ListView) findViewById(R.id.lvfuelstatus);
		// The adapter starts empty. Every task appends to it with addAll, and only the search
		// action clears it.
		mAdapter = new CustFuelAdapter(FuelStatusActivity.this, R.layout.set_fuelstatus);
		mList.setAdapter(mAdapter);
		
		mTxtNoRecord = (TextView) findViewById(R.id.tvnorecord);
		
		// Because the bar was hidden above, this branch runs on each creation and sets up the
		// custom title view before the delayed show.
		if (!getActionBar().isShowing()) {
			showActionBar();
			getActionBar().setDisplayShowTitleEnabled(true);
			getActionBar().setDisplayShowCustomEnabled(true);
			getActionBar().setCustomView(R.layout.without_logo_action_bar);
			((TextView) getActionBar().getCustomView().findViewById(
					R.id.textView1)).setText("Fuel Status");
			getActionBar().setHomeButtonEnabled(true);
			 getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		}
		
		mEdtSearch = (EditText) findViewById(R.id.edtlivesearch);
		mEdtSearch.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v,int actionId, KeyEvent event) {
				// Only the keyboard search action is handled; returning false for other actions
				// leaves them to the EditText's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				
							 if (Network.isNetworkAvailable(FuelStatusActivity.this)) {
								 // Load more is hidden because a search returns one page of up to
								 // 10 rows with no follow-up paging.
								 load_more.setVisibility(View.GONE);
								 load_more_result.setVisibility(View.GONE);
								// Clearing first makes a search replace the rows on screen instead
								// of appending to rows already loaded by paging.
								mAdapter.clear();
								mArrFuelList = new ArrayList<FuelStatusListItem>();	
								
								String search_live = mEdtSearch.getText()
										.toString();
								// An empty search reloads the full paged list
								if (search_live.isEmpty() || search_live.length() == 0
										|| search_live.equals("")
										|| search_live == null) {
									// Resetting the offset and showing the button again restarts
									// paging from the first page of five.
									pageIndex = 0 ;
									load_more.setVisibility(View.VISIBLE);
									getAllVehiclesFuelLevel();
								} else {
									
									getSearchVehiclesFuelLevel();
								}
								
							} else {
								alert = new AlertClass(
										FuelStatusActivity.this,
										"No Network Connection");
							}
								
							InputMethodManager in = (InputMethodManager) FuelStatusActivity.this.
						            getSystemService(Context.INPUT_METHOD_SERVICE);
						    // The keyboard is dismissed whether or not a fetch was started, and
						    // returning true marks the action as consumed.
						    in.hideSoftInputFromWindow(v.getWindowToken(), 0);
						    return true;
					}
				
				return false;
			}
		});
		mEdtSearch
				.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.ic_search, 0, 0, 0);
		
		// First page load. It runs after the adapter and views exist because the task's
		// onPostExecute writes to them.
		getAllVehiclesFuelLevel();
		
	}
	
	private void showActionBar() {
		// The Handler is created on the UI thread, so the show runs on the main thread after 1000
		// ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getActionBar().show();
			}
		}, 1000);
	}
	/**
	 * Starts the first-page task only when a network is available; otherwise it shows an alert and
	 * leaves the list unchanged.
	 */
	private void getAllVehiclesFuelLevel() {
		if(Network.isNetworkAvailable(FuelStatusActivity.this)){
			new FuelMainLoadingstatus().execute();
		}
		else{
			alert = new AlertClass(FuelStatusActivity.this,"No Network Connection");
		}
		
	}
	/**
	 * Same network gate as above, for the search task, which reads the search box text when it is
	 * constructed.
	 */
	private void getSearchVehiclesFuelLevel() {
		if(Network.isNetworkAvailable(FuelStatusActivity.this)){
			new searchvehfulestatus().execute();
		}
		else{
			alert = new AlertClass(FuelStatusActivity.this,"No Network Connection");
		}
		
	}


	private class FuelMainLoadingstatus extends AsyncTask<Void, Void, String> {
		/**
		 * Built when the task object is created, so it captures pageIndex at that moment. With
		 * pageIndex 0 the query ends in pagesize=5&pageindex=0&searchVeh= with an empty search
		 * term.
		 */
		String FuelMainStatus = Black_Custmer + url +mUserID +"&pagesize=5&pageindex=" + pageIndex + "&searchVeh=";
		private static final String LOG_TAG = "ExampleApp";

		@Override
		protected String doInBackground(Void... params) {
			// Reads the whole body in 1024-char chunks. On an IOException the error is logged and
			// whatever was read so far, possibly an empty string, is returned; that fails JSON
			// parsing in onPostExecute, which then only hides the dialog.
			HttpURLConnection urlConnection = null;
			StringBuilder response = new StringBuilder();
			try {
				URL url = new URL(FuelMainStatus);
				Log.e("url--Fuel", String.valueOf(url));
				urlConnection = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
				char[] buff = new char[1024];
				int read;
				while ((read = in.read(buff)) != -1) {
					response.append(buff, 0, read);
				}
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to service", e);
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return response.toString();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is non-cancelable, so the list is blocked until onPostExecute hides it.
			pDialog= new ProgressDialog(FuelStatusActivity.this);
			pDialog.setMessage("Loading ...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String json) {
			try {
				JSONObject resultdata = new JSONObject(json);
				// getInt throws JSONException if the key is missing, which lands in the catch
				// below; that catch only hides the dialog.
				totalrecord = resultdata.getInt("totalRecords");
				// A positive total with an empty data array shows a toast, while a zero total
				// shows the end-of-list message instead.
				if (totalrecord>0) {
					JSONArray resultArray = resultdata.getJSONArray("data");
					if (resultArray.length() != 0) {
						int totalRecords = resultArray.length();
						if (totalRecords > 0) {
							mArrFuelList = new ArrayList<FuelStatusListItem>();
							
							// A missing field in any object throws out of this loop before addAll,
							// so none of this page's rows are added.
							for (int i = 0; i < totalRecords; i++) {
								JSONObject jsonObject = resultArray.getJSONObject(i);
								mArrFuelList.add(new FuelStatusListItem(
										jsonObject.getString("VehicleName"),
										jsonObject.getString("BBID"),
										jsonObject.getString("FuelLevel"),
										jsonObject.getString("TankCapacity"),
										jsonObject.getString("fuelFilledToday"),
										jsonObject.getString("fuelTheftToday"),
										jsonObject.getString("Enabled"),
										jsonObject.getString("HistoryFuelLevel")));
							}						
							// addAll appends to rows already in the adapter.
							mAdapter.addAll(mArrFuelList);
							mAdapter.notifyDataSetChanged();
							isLoading = false;
							// With five or fewer rows in total, the first page already holds
							// everything, so both the button and the end message stay hidden. For
							// example, totalrecord 7 shows the button and totalrecord 5 hides it.
							if(totalrecord<=5){
								load_more.setVisibility(View.GONE);
								load_more_result.setVisibility(View.GONE);
							}else
							{
								load_more.setVisibility(View.VISIBLE);
								load_more_result.setVisibility(View.GONE);
							}
							pDialog.hide();
						}
					} else {
						Toast.makeText(FuelStatusActivity.this,"No record found", Toast.LENGTH_LONG).show();
						pDialog.hide();
					}
				}else
				{
					load_more.setVisibility(View.GONE);
					load_more_result.setVisibility(View.VISIBLE);
					load_more_result.setGravity(Gravity.CENTER);
					pDialog.hide();
				}
			

			} catch (JSONException e) {
				e.printStackTrace();
				pDialog.hide();
			}
		}

	}
	
	private class FuelLoadingMorestatus extends AsyncTask<Void, Void, String> {
		/**
		 * Same URL shape as the first page, but it captures the incremented pageIndex; after one
		 * click it requests pageindex=5.
		 */
		String FuelMainMoreStatus = Black_Custmer + url +mUserID +"&pagesize=5&pageindex=" + pageIndex + "&searchVeh=";
		private static final String LOG_TAG = "ExampleApp";

		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection urlConnection = null;
			StringBuilder response = new StringBuilder();
			try {
				URL url = new URL(FuelMainMoreStatus);
				urlConnection = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
				char[] buff = new char[1024];
				int read;
				while ((read = in.read(buff)) != -1) {
					response.append(buff, 0, read);
				}
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to service", e);
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return response.toString();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog= new ProgressDialog(FuelStatusActivity.this);
			pDialog.setMessage("Loading more...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String json) {
			try {
				JSONObject resultdata = new JSONObject(json);
				// Overwrites the shared total, so the next click compares the new pageIndex with
				// this latest count.
				totalrecord = resultdata.getInt("totalRecords");
				if (totalrecord>0) {
					JSONArray resultArray = resultdata.getJSONArray("data");
					if (resultArray.length() != 0) {
						int totalRecords = resultArray.length();
						if (totalRecords > 0) {
							mArrFuelList = new ArrayList<FuelStatusListItem>();
							for (int i = 0; i < totalRecords; i++) {
								JSONObject jsonObject = resultArray.getJSONObject(i);
								mArrFuelList.add(new FuelStatusListItem(
										jsonObject.getString("VehicleName"),
										jsonObject.getString("BBID"),
										jsonObject.getString("FuelLevel"),
										jsonObject.getString("TankCapacity"),
										jsonObject.getString("fuelFilledToday"),
										jsonObject.getString("fuelTheftToday"),
										jsonObject.getString("Enabled"),
										jsonObject.getString("HistoryFuelLevel")));
							}					
							// Appends the next page below the rows already shown. The button is
							// left as is, and the click handler decides when to hide it.
							mAdapter.addAll(mArrFuelList);
							mAdapter.notifyDataSetChanged();
							isLoading = false;
							pDialog.hide();
						}
					} else {
						Toast.makeText(FuelStatusActivity.this,"No record found", Toast.LENGTH_LONG).show();
						pDialog.hide();
					}
					 
				}else
				{
					load_more.setVisibility(View.GONE);
					load_more_result.setVisibility(View.VISIBLE);
					load_more_result.setGravity(Gravity.CENTER);
					pDialog.hide();
				}
			

			} catch (JSONException e) {
				e.printStackTrace();
				pDialog.hide();
			}
		}



	}
	
	private class searchvehfulestatus extends AsyncTask<Void, Void, String> {
		/**
		 * Captured when the task is constructed, which is the moment the search action fires.
		 */
		String searchpm =  mEdtSearch.getText().toString();
		/**
		 * Always asks for the first page of up to 10 matches. Uri.encode escapes the term so
		 * spaces or symbols do not break the query string.
		 */
		String newURLsearch =Black_Custmer + url +mUserID +"&pagesize=10&pageindex=" + 0 + "&searchVeh=" + Uri.encode(searchpm);
		private static final String LOG_TAG = "ExampleApp";

		@Override
		protected String doInBackground(Void... params) {
			HttpURLConnection urlConnection = null;
			StringBuilder response = new StringBuilder();
			try {
				URL url = new URL(newURLsearch);
				urlConnection = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
				char[] buff = new char[1024];
				int read;
				while ((read = in.read(buff)) != -1) {
					response.append(buff, 0, read);
				}
			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to service", e);
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return response.toString();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog= new ProgressDialog(FuelStatusActivity.this);
			pDialog.setMessage("Loading search...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String json) {
			try {
				JSONObject resultdata = new JSONObject(json);
				// Sets the shared total from the search response.
				totalrecord = resultdata.getInt("totalRecords");
				if (totalrecord>0) {
					JSONArray resultArray = resultdata.getJSONArray("data");
					if (resultArray.length() != 0) {
						int totalRecords = resultArray.length();
						if (totalRecords > 0) {
							mArrFuelList = new ArrayList<FuelStatusListItem>();
							for (int i = 0; i < totalRecords; i++) {
								JSONObject jsonObject = resultArray.getJSONObject(i);
								mArrFuelList.add(new FuelStatusListItem(
										jsonObject.getString("VehicleName"),
										jsonObject.getString("BBID"),
										jsonObject.getString("FuelLevel"),
										jsonObject.getString("TankCapacity"),
										jsonObject.getString("fuelFilledToday"),
										jsonObject.getString("fuelTheftToday"),
										jsonObject.getString("Enabled"),
										jsonObject.getString("HistoryFuelLevel")));
							}					
							// The adapter was cleared before this task started, so these rows
							// replace the earlier list.
							mAdapter.addAll(mArrFuelList);
							mAdapter.notifyDataSetChanged();
							isLoading = false;
							pDialog.hide();
						}
					} else {
						Toast.makeText(FuelStatusActivity.this,"No record found", Toast.LENGTH_LONG).show();
						pDialog.hide();
					}
				}else
				{
					// With no matches, the end-of-list message is shown in place of results.
					load_more.setVisibility(View.GONE);
					load_more_result.setVisibility(View.VISIBLE);
					load_more_result.setGravity(Gravity.CENTER);
					pDialog.hide();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				pDialog.hide();
			}
		}

	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home goes to HomeActivity and finishes this activity instead of relying on the back
			// stack.
			Intent intent = new Intent(FuelStatusActivity.this,
					HomeActivity.class);
			startActivity(intent);
			finish();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// Back is handled the same way as the home button, hiding the bar first.
		getActionBar().hide();
		Intent intent = new Intent(FuelStatusActivity.this,
				HomeActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * Page path placed between the base address and the customer id. Tasks read it when
	 * constructed, after the activity's fields have been initialized.
	 */
	private String url = "api/CustomAPI/FuelListWithPaging?custid=";

	@SuppressLint("ResourceAsColor")
	private class CustFuelAdapter extends ArrayAdapter<FuelStatusListItem> {

		/**
		 * The layout id passed to super is not used for inflation, since getView inflates
		 * set_fuelstatus itself.
		 */
		public CustFuelAdapter(Context context, int resource) {
			super(context, resource);
			// Stores the adapter's context into the activity field used by the click handlers.
			mContext = context;
		}

		/**
		 * Caches a row's child views in its tag so recycled rows skip the findViewById lookups.
		 */
		private class ViewHolder {
			TextView txtVehicleName, txtFuelLevel;
			TextView historyfuelText;
			DonutProgress mProgress,historyProgress;
			ImageView imgFuelFilling;
			ImageView imgFuelFillingcheck, imgFuelTheft,imgFuelTheftcheck;
			RelativeLayout ShowFuelHead,FuelLevelShow,FuelShowDetails;
			TextView HideVehicleName;
			RelativeLayout HideFuelHead,HideFuelLeveDetails;

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final FuelStatusListItem item = getItem(position);
			// A null convertView means no recycled row is available, so the row is inflated and
			// its children looked up once; otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.set_fuelstatus, parent, false);

				holder.txtVehicleName = (TextView) convertView
						.findViewById(R.id.txtVehicleName);
				holder.txtFuelLevel = (TextView) convertView
						.findViewById(R.id.txtFuelLevelPercentage);
				holder.historyfuelText = (TextView) convertView.findViewById(R.id.historyfuelText);
				holder.imgFuelFilling = (ImageView) convertView
						.findViewById(R.id.imgFuelFilling);
				holder.imgFuelTheft = (ImageView) convertView
						.findViewById(R.id.imgFuelTheft);
				holder.mProgress = (DonutProgress) convertView
						.findViewById(R.id.donut_progress);
				
				holder.historyProgress = (DonutProgress) convertView
						.findViewById(R.id.historyProgress);
				
				holder.imgFuelTheftcheck = (ImageView) convertView.findViewById(R.id.imgFuelTheftCheck);
				holder.imgFuelFillingcheck = (ImageView) convertView.findViewById(R.id.imgFuelFillingcheck);
				holder.ShowFuelHead = (RelativeLayout) convertView.findViewById(R.id.rlHeader);
				holder.FuelLevelShow = (RelativeLayout) convertView.findViewById(R.id.rlFuelLevel);
				holder.FuelShowDetails = (RelativeLayout)convertView.findViewById(R.id.fuel_level_show);
				holder.HideVehicleName = (TextView)convertView.findViewById(R.id.txtVehicleName_hide);
				holder.HideFuelHead = (RelativeLayout) convertView.findViewById(R.id.rlHeader_hide);
				holder.HideFuelLeveDetails = (RelativeLayout) convertView.findViewById(R.id.rlFuelLevel_hide);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			
			// Enabled switches between the full gauge layout and a compact header carrying only
			// the name. Any value other than true or false leaves whatever visibility the recycled
			// row had.
			if (item.Enable.equalsIgnoreCase("true")) {
				holder.ShowFuelHead.setVisibility(View.VISIBLE);	
				holder.FuelLevelShow.setVisibility(View.VISIBLE);	
				holder.FuelShowDetails.setVisibility(View.VISIBLE);	
				holder.HideFuelHead.setVisibility(View.GONE);
				holder.HideFuelLeveDetails.setVisibility(View.GONE);
			}
			else if(item.Enable.equalsIgnoreCase("false")){
				holder.HideVehicleName.setText(item.VEHICLE_NAME);
				holder.ShowFuelHead.setVisibility(View.GONE);
				holder.FuelLevelShow.setVisibility(View.GONE);	
				holder.FuelShowDetails.setVisibility(View.GONE);	
				holder.HideFuelHead.setVisibility(View.VISIBLE);
				holder.HideFuelLeveDetails.setVisibility(View.VISIBLE);
			}
			// Percentage of tank capacity, truncated by the int cast. FuelLevel 30 with
			// TankCapacity 60 gives 0.5 * 100 = 50; 17 of 60 gives 28.33, which is shown as 28.
			int currentFuelLevel = (int) ((Double.valueOf(Double
					.parseDouble(item.FUEL_STATUS)
					/ Double.parseDouble(item.TANK_CAPCITY)) * 100));
			// Same calculation for the historic level, drawn on the second gauge.
			int historyFueLevel =  (int) ((Double.valueOf(Double
					.parseDouble(item.History)
					/Double.parseDouble(item.TANK_CAPCITY)) * 100));
			holder.txtVehicleName.setText(item.VEHICLE_NAME);
			holder.txtFuelLevel.setText(item.FUEL_STATUS+" Lt");
			
			
			holder.historyfuelText.setText(item.History+" Lt");
			
			// Comparing from the literal side means a null flag simply shows the plain icon.
			if("true".equals(item.FULE_FILL_CHECK)){
				holder.imgFuelFilling.setVisibility(View.GONE);
				holder.imgFuelFillingcheck.setVisibility(View.VISIBLE);
			}
			else{
				holder.imgFuelFilling.setVisibility(View.VISIBLE);
				holder.imgFuelFillingcheck.setVisibility(View.GONE);
			}
			
			holder.mProgress.setProgress(currentFuelLevel);
			holder.historyProgress.setProgress(historyFueLevel);
			if("true".equals(item.FULE_THEFT_CHECK)){
				holder.imgFuelTheft.setVisibility(View.GONE);
				holder.imgFuelTheftcheck.setVisibility(View.VISIBLE);
			}
			else{
				holder.imgFuelTheft.setVisibility(View.VISIBLE);
				holder.imgFuelTheftcheck.setVisibility(View.GONE);
			}
			// Listeners are reset on every getView call because a recycled row may now show a
			// different item; each listener captures this position's final item.
			holder.imgFuelFillingcheck.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// args and intent are activity fields, overwritten on each click.
					args = new Bundle();
					args.putString("BBID", item.BB_ID);
					args.putInt("fuelType", FuelFillingCumActivity.FUEL_FILLING);
					args.putString("VehicleName", item.VEHICLE_NAME);
					intent = new Intent(mContext,FuelFillingCumActivity.class);
					intent.putExtras(args);
					startActivity(intent);
				}
			});
			
			// Both filling icons open the same screen with the same arguments; they differ only in
			// which one is visible for the row.
			holder.imgFuelFilling.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					args = new Bundle();
					args.putString("BBID", item.BB_ID);
					args.putInt("fuelType", FuelFillingCumActivity.FUEL_FILLING);
					args.putString("VehicleName", item.VEHICLE_NAME);
					intent = new Intent(mContext,FuelFillingCumActivity.class);
					intent.putExtras(args);
					startActivity(intent);
				}
			});
			
			holder.imgFuelTheft.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The theft icons mirror the filling ones, opening FuelFillingCumTheftActivity
					// with FUEL_THEFT.
					args = new Bundle();
					args.putString("BBID", item.BB_ID);
					args.putInt("fuelType",FuelFillingCumTheftActivity.FUEL_THEFT);
					args.putString("VehicleName", item.VEHICLE_NAME);
					intent = new Intent(mContext,FuelFillingCumTheftActivity.class);
					intent.putExtras(args);
					startActivity(intent);
				}
			});
			
			holder.imgFuelTheftcheck.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					args = new Bundle();
					args.putString("BBID", item.BB_ID);
					args.putInt("fuelType",FuelFillingCumTheftActivity.FUEL_THEFT);
					args.putString("VehicleName", item.VEHICLE_NAME);
					intent = new Intent(mContext,FuelFillingCumTheftActivity.class);
					intent.putExtras(args);
					startActivity(intent);
				}
			});

			return convertView;
		};
	}
	@Override
	public void onCallComplete(Bundle bundle) {
		if (bundle == null) {
			Toast.makeText(FuelStatusActivity.this, "Nothing returned",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (!bundle.getString("MESSAGE")
				.equalsIgnoreCase("Ok")) {
			Toast.makeText(FuelStatusActivity.this,
					bundle.getString("MESSAGE"), Toast.LENGTH_SHORT)
					.show();
			return;
		}

		try {
			JSONArray resultArray = new JSONArray(
					bundle.getString("RESPONSE"));
			
			// An empty array adds nothing and leaves the list as it was.
			int totalRecords = resultArray.length();
			if (totalRecords > 0) {
				mArrFuelList = new ArrayList<FuelStatusListItem>();

				for (int i = 0; i < totalRecords; i++) {
					JSONObject jsonObject = resultArray.getJSONObject(i);

					mArrFuelList.add(new FuelStatusListItem(jsonObject
							.getString("VehicleName"), jsonObject
							.getString("BBID"), jsonObject
							.getString("FuelLevel"), jsonObject
							.getString("TankCapacity"), jsonObject
							.getString("fuelFilledToday"), jsonObject
							.getString("fuelTheftToday"),
							jsonObject.getString("Enabled"),jsonObject
							.getString("HistoryFuelLevel")));
				}

				// Appends like the paged tasks, but neither clears the adapter nor updates
				// totalrecord or pageIndex.
				mAdapter.addAll(mArrFuelList);
				mAdapter.notifyDataSetChanged();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	
}
