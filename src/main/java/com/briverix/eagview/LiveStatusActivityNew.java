/*
 * Runs a live vehicle-status screen. Rows come from a paged web service into list, and
 * LiveStatusAdapter draws them in mListView. Status filter buttons, a page-size spinner, text or
 * voice search, a refresh icon and a load-more button each set the shared query state (statuscode,
 * start, limit) and clear list when needed, then start one of three AsyncTasks. Those tasks
 * download JSON on a background thread and append parsed rows on the UI thread. After a first page
 * with rows, a fourth task fetches per-status counts for the button labels. Each task builds its
 * URL in a field initializer when it is constructed, so the query fields must be set before new
 * ...Task() is called.
 */
package com.briverix.eagview;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.briverix.eagview.Adapter.LiveStatusAdapter;
import com.briverix.eagview.model.LiveStatus;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.Constants;
import com.briverix.eagview.util.Network;
import com.briverix.eagview.util.PasswordCheckPermission;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the compact-view icon, the seven status buttons, the
 * load-more button and the voice icon; onClick tells them apart by view id.
 */
public class LiveStatusActivityNew extends Activity implements OnClickListener{
	/**
	 * Read in onCreate for customer_id and, when leaving the screen, for is_sub_user, which picks
	 * the home screen to return to.
	 */
	SharedPreferences prefs;
	ImageView mImgCompactView;
	ActionBar actionBar;
	ImageView imgRefresh;
	TextView mTxtAll,mTxtMoving,mTxtIgnitionOn,mTxtUnreachable,mTxtStopped,mTxtHiSpeed,mTxtTowed;
	EditText mEdtSearch;
	Spinner navSelectionSpiner,navSpinner;
	/**
	 * Customer id string taken from preferences; every request URL sends it as custid.
	 */
	public String mUserID;
	/**
	 * Draws list; every code path that changes list calls notifyDataSetChanged on this adapter
	 * afterwards so the ListView picks up the change.
	 */
	public LiveStatusAdapter adapter;
	ListView mListView;
	AlertClass alert;

	private TextView load_more_result;
	int sdk;
	/**
	 * Rows on screen, shared by the adapter and every task. A new query clears it before its task
	 * starts, and each task's onPostExecute appends parsed rows, so load-more pages pile up after
	 * the earlier ones.
	 */
	public ArrayList<LiveStatus> list = new ArrayList<LiveStatus>();
	
	/**
	 * totalRecords holds iTotalRecords from the last response, start is the row offset sent as
	 * iDisplayStart, and limit is the page size sent as iDisplayLength. limit stays 0 until the
	 * page-size spinner reports its first selection.
	 */
	int totalRecords=0,start=0,limit;
	String currStatus,currLatitude,currLongitude;
	String currSpeed,currDateTime,currLocation,distance;
	int Ignition,Moving,Stopped,Unreachable;
	String Black_Custmer,blackBoxID,currVehicleName;
	/**
	 * Page sizes offered by navSelectionSpiner, in the same order as the limit values its listener
	 * sets: position 0 gives 5 and position 4 gives 100.
	 */
	final String[] textSelect = { "5", "10", "25", "50", "100"};
	/**
	 * Labels for navSpinner. The icon array below is read with the same position, so the two
	 * arrays must keep the same length and order.
	 */
	final String[] text = { "All", "Moving", "Ignition ON", "Unreachable", "Stopped", "HiSpeed","Towed"};
    final int[] icon = { R.drawable.marker_all, R.drawable._moving, R.drawable._ignitionon, R.drawable._unreachable, R.drawable._stopped, R.drawable._hispeed, R.drawable._towed};
	private ImageView VoiceRecording;
	 /**
	  * One dialog slot shared by all tasks. Each task's onPreExecute puts a new dialog here, and
	  * its onPostExecute hides whichever dialog the field holds at that moment.
	  */
	 private ProgressDialog pDialog;
	 
	private Button load_more;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar = getActionBar();
		actionBar.hide();
		setContentView(R.layout.activity_live_status_new);
		Log.e("TAGGG", "kjshdfsdf");
		mImgCompactView = (ImageView)findViewById(R.id.imageView1);
		mImgCompactView.setOnClickListener(this);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to an empty string when customer_id was never stored.
		mUserID = prefs.getString("customer_id", "");
		
		// The stored id must be an integer string for this parse. The comparison with
		// Constants.NewCustomer only chooses Black_Custmer, the base address that every request
		// URL begins with.
		if(Integer.parseInt(mUserID)>Constants.NewCustomer){
			Black_Custmer = "https://api1.fleet.example/";
		}else{
			Black_Custmer = "https://api1.fleet.example/";
		}
		new AnnouncementDetails(this,(TextView)findViewById(R.id.tvScroll));
		mListView = (ListView)findViewById(R.id.lvlivestatus);
		
		// Built while list is still empty and before the other views are looked up; rows only
		// arrive later through the tasks.
		adapter = newAdapter();
		mListView.setAdapter(adapter);
		VoiceRecording = (ImageView) findViewById(R.id.voice_recording);
		mEdtSearch = (EditText) findViewById(R.id.edtlivesearch);
		load_more = (Button) findViewById(R.id.load_more);
		load_more_result = (TextView) findViewById(R.id.load_more_result);
		mTxtAll = (TextView) findViewById(R.id.txtAll);
		mTxtMoving = (TextView) findViewById(R.id.txtMoving);
		mTxtIgnitionOn = (TextView) findViewById(R.id.txtIgnitionOn);
		mTxtUnreachable = (TextView) findViewById(R.id.txtUnreachable);
		mTxtStopped = (TextView) findViewById(R.id.txtStopped);
		mTxtHiSpeed = (TextView) findViewById(R.id.txtHiSpeed);
		mTxtTowed = (TextView) findViewById(R.id.txtTowed);
		mTxtAll.setOnClickListener(this);
		mTxtMoving.setOnClickListener(this);
		mTxtIgnitionOn.setOnClickListener(this);
		mTxtUnreachable.setOnClickListener(this);
		mTxtStopped.setOnClickListener(this);
		mTxtHiSpeed.setOnClickListener(this);
		mTxtTowed.setOnClickListener(this);
		load_more.setOnClickListener(this);
		VoiceRecording.setOnClickListener(this);
		// Cached once. The branches that set backgrounds compare it with JELLY_BEAN because
		// View.setBackground exists only from API 16, and older systems need
		// setBackgroundDrawable.
		sdk = android.os.Build.VERSION.SDK_INT;
		if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
			mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

		} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mTxtAll.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
		}
		
		// After the hide() at the top of onCreate the bar is not showing, so showActionBar brings it
		// back about one second later.
		if(!getActionBar().isShowing())
			showActionBar();
		// The custom action-bar view replaces the title. The refresh icon and both spinners are
		// looked up inside it, so setCustomView must run before those lookups.
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
		
		getActionBar().setCustomView(R.layout.actionbar_item);
		View vw = getActionBar().getCustomView();
		TextView tx = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);
		tx.setText("Live Status");
		imgRefresh = (ImageView) vw.findViewById(R.id.imgRefresh);
		// Refresh goes back to the unfiltered view: it clears the search text, rows and status
		// highlight, sets start to 0, keeps the current limit and reloads only if a network is
		// available.
		imgRefresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard(LiveStatusActivityNew.this);
				mEdtSearch.setText("");
				list.clear();
				adapter.notifyDataSetChanged();
		        // Reset before the task is constructed, because LiveStatusTask reads statuscode
		        // and start into its URL at construction.
		        statuscode = "";
		        start=0;
		        if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
		        	mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

		        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		        	mTxtAll.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
		        }
		        mTxtAll.setTextColor(getResources().getColor(R.color.white));
		        mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtMoving.setTextColor(getResources().getColor(R.color.black));
		        mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
		        mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
		        mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtStopped.setTextColor(getResources().getColor(R.color.black));
		        mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
		        mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtTowed.setTextColor(getResources().getColor(R.color.black));
		        // Shows load-more again, since an earlier end of list or a text search may have
		        // hidden it.
		        load_more.setVisibility(View.VISIBLE);
				load_more_result.setVisibility(View.GONE);
				// When no network is available, the rows stay cleared and only the alert is shown.
				if (Network.isNetworkAvailable(LiveStatusActivityNew.this)) {
					new LiveStatusTask().execute();
				} else {
					alert = new AlertClass(LiveStatusActivityNew.this,"No Network Connection");
				}
			}
		});
		// The page-size spinner. Picking a size clears the rows and reloads the first page with
		// the new limit and the current statuscode.
		navSelectionSpiner = (Spinner) vw.findViewById(R.id.spinner2);
		navSelectionSpiner.setVisibility(View.VISIBLE);
		navSelectionSpiner.setAdapter(new NavSelectionAdapter(this, R.layout.set_livespinnerview, textSelect));
		navSelectionSpiner.setOnItemSelectedListener(new OnItemSelectedListener(){ 
            @Override
		    public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
		    	
		    	// Android calls this once when the adapter is first set, so position 0 also makes
		    	// the first load with limit 5. A new size starts again from the first page.
		    	start=0;
		    	// Example: picking "25" (position 2) clears the rows, sets limit to 25 and
		    	// requests rows 0 to 24, so iDisplayStart=0 and iDisplayLength=25.
		    	switch (position) {
				case 0:
					
					if (Network.isNetworkAvailable(LiveStatusActivityNew.this)) {
						list.clear();
						adapter.notifyDataSetChanged();
						// limit has to be assigned before new LiveStatusTask() runs, because the
						// task copies it into its URL at that moment; the later cases follow the
						// same order.
						limit=5;
						new LiveStatusTask().execute();
					} else {
						alert = new AlertClass(LiveStatusActivityNew.this,"No Network Connection");
					}

					break;
				case 1:
					
					if (Network.isNetworkAvailable(LiveStatusActivityNew.this)) {
						list.clear();
						adapter.notifyDataSetChanged();
						limit=10;
						new LiveStatusTask().execute();
					} else {
						alert = new AlertClass(LiveStatusActivityNew.this,"No Network Connection");
					}

					break;
				case 2:
					
					if (Network.isNetworkAvailable(LiveStatusActivityNew.this)) {
						list.clear();
						adapter.notifyDataSetChanged();
						limit=25;
						new LiveStatusTask().execute();
					} else {
						alert = new AlertClass(LiveStatusActivityNew.this,"No Network Connection");
					}

					break;
				case 3:
					
					if (Network.isNetworkAvailable(LiveStatusActivityNew.this)) {
						list.clear();
						adapter.notifyDataSetChanged();
						limit=50;
						new LiveStatusTask().execute();
					} else {
						alert = new AlertClass(LiveStatusActivityNew.this,"No Network Connection");
					}

					break;

				case 4:
					
					if (Network.isNetworkAvailable(LiveStatusActivityNew.this)) {
						list.clear();
						adapter.notifyDataSetChanged();
						limit=100;
						new LiveStatusTask().execute();
					} else {
						alert = new AlertClass(LiveStatusActivityNew.this,"No Network Connection");
					}

					break;
				}
		    }
                
            @Override
		    public void onNothingSelected(AdapterView<?> parent) {
                //Nothing Selected...
			}
		});
		
		// The status spinner in the action bar. It only shows labels and icons; filtering is done
		// by the buttons below the bar.
		navSpinner = (Spinner) vw.findViewById(R.id.spinner1);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// Display width in pixels. Screens wider than 700 get a 200-pixel spinner and narrower
		// ones get 100, since layout-param widths are in pixels.
		if(size.x>700){
			navSpinner.getLayoutParams().width = 200;
		}else{
			navSpinner.getLayoutParams().width = 100;
		}
		
		navSpinner.setAdapter(new NavAdapter(this, R.layout.set_livespinnerview, text, icon));
		
		// Selecting an entry here has no effect on the query.
		navSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){  
                  @Override
		    public void onItemSelected(AdapterView<?> parent, View v, int position, long id){
		    }
                
                  @Override
		    public void onNothingSelected(AdapterView<?> parent){
                //Nothing Selected...
			}
		}); 
		// All starts out highlighted, which matches the initial empty statuscode.
		mTxtAll.setTextColor(getResources().getColor(R.color.white));
		// Looked up here but not used anywhere else in this class.
		mTxtNoRecord = (TextView) findViewById(R.id.tvnorecord);
		
		// Keeps the soft keyboard closed when the window takes focus, so the search box does not
		// pop it up on entry.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mEdtSearch.setCompoundDrawablesWithIntrinsicBounds( R.drawable.ic_search, //left
				0, //top
				0, //right
				0); //bottom
		
		// Only the keyboard's search action runs a query; returning true marks it as handled, and
		// any other action returns false so the default handling goes on.
		mEdtSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The rows are cleared before either branch, so a search always starts from an
					// empty list.
					list.clear();
					adapter.notifyDataSetChanged();
					String search=mEdtSearch.getText().toString();
					
					// An empty box acts like refresh: All is highlighted, the code is empty, start
					// is 0, and the current limit is reused. This branch starts the task without a
					// network check.
					if(search.isEmpty() || search.length()==0 || search.equals("") || search==null){
						statuscode = "";
						start=0;
						if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
							mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

						} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mTxtAll.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
						}
						mTxtAll.setTextColor(getResources().getColor(R.color.white));
						mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtMoving.setTextColor(getResources().getColor(R.color.black));
						mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
						mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
						mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtStopped.setTextColor(getResources().getColor(R.color.black));
						mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
						mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtTowed.setTextColor(getResources().getColor(R.color.black));
						load_more.setVisibility(View.VISIBLE);
						load_more_result.setVisibility(View.GONE);
						// Built after statuscode and start are reset, so its URL carries the
						// unfiltered first page.
						new LiveStatusTask().execute();
					}else{
						
						// A non-empty box highlights All because the search request sends no
						// status code. Load-more is hidden because search results come back as one
						// page of at most 20 rows, with no paging.
						if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
							mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

						} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mTxtAll.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
						}
						mTxtAll.setTextColor(getResources().getColor(R.color.white));
						mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtMoving.setTextColor(getResources().getColor(R.color.black));
						mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
						mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
						mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtStopped.setTextColor(getResources().getColor(R.color.black));
						mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
						mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtTowed.setTextColor(getResources().getColor(R.color.black));
						load_more.setVisibility(View.GONE);
						load_more_result.setVisibility(View.GONE);
						
						if (Network.isNetworkAvailable(LiveStatusActivityNew.this)) {
							// LiveStatusSearchFilter reads the box text when it is constructed, so
							// the text must already be final here.
							new LiveStatusSearchFilter().execute();
						} else {
							alert = new AlertClass(LiveStatusActivityNew.this,"No Network Connection");
						}
						
					}
					
					// Hides the keyboard using the token of the edited view itself.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
	}

	/** The rows' adapter over list; the sub-user's screen lists through its own. */
	protected LiveStatusAdapter newAdapter() {
		// Called from onCreate before the search box, buttons and spinners are looked up, so an
		// override must not depend on those view fields.
		return new LiveStatusAdapter(this, list);
	}

	// Function to hide soft keyboard
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the keyboard through the window token of the view that currently has focus in the
		// given activity.
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
	
	private void showActionBar() {
		// The Handler is created during onCreate on the UI thread, so run() shows the action bar
		// on that thread after 1000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				getActionBar().show();
			}
		}, 1000);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up (home) leaves the screen the same way as back. Every other menu item goes to the
		// superclass.
		switch (item.getItemId()) {
		case android.R.id.home:
			// This is called when the Home (Up) button is pressed
			// in the Action Bar.
			getActionBar().hide();
			Intent parentActivityIntent = null;
			// Sub-users go back to ParentHome and everyone else to HomeActivity.
			if(prefs.getBoolean("is_sub_user", false)){				
				parentActivityIntent = new Intent(this, ParentHome.class);
			} else{
				parentActivityIntent = new Intent(this, HomeActivity.class);
			}
			startActivity(parentActivityIntent);
			// Finishing removes this screen, so the home screen it starts does not have this one
			// behind it.
			this.finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	TextView mTxtNoRecord;
	@Override
	protected void onResume() {
		super.onResume();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
						
			}
		});
	}
	int Hispeed=0;

	final Handler handler = new Handler();
	private Runnable statusRunnable;
	private String statuscode="";
	boolean loadingMore = false;
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View view) {
		// Every status button takes the same steps: highlight itself and reset the other six,
		// clear the search box, clear the rows, set its statuscode, set start to 0 and start
		// LiveStatusTask with the current limit. These paths do not check the network first.
		switch (view.getId()) {
		
		case R.id.imageView1:
			// Flips the adapter's compact flag and switches the icon; notifyDataSetChanged below
			// makes the list redraw its rows with the new flag.
			if (adapter.isCompactView) {
				adapter.isCompactView = false;
				mImgCompactView.setBackgroundResource(R.drawable.arrow_shrink);
			} else {
				adapter.isCompactView = true;
				mImgCompactView.setBackgroundResource(R.drawable.arrow_expand);
			}
			adapter.notifyDataSetChanged();
			break;

			case R.id.txtAll:
				if(sdk<Build.VERSION_CODES.JELLY_BEAN){
					mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));
					
				}else if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					mTxtAll.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
				}
				hideSoftKeyboard(this);
		        mEdtSearch.setText("");
		        mTxtAll.setTextColor(getResources().getColor(R.color.white));
		        mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtMoving.setTextColor(getResources().getColor(R.color.black));
		        mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
		        mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
		        mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtStopped.setTextColor(getResources().getColor(R.color.black));
		        mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
		        mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtTowed.setTextColor(getResources().getColor(R.color.black));
		        list.clear();
		        adapter.notifyDataSetChanged();
		        // An empty statuscode sends StatusCode= with no value. The other buttons send
		        // Moving M, Ignition ON I, Unreachable U, Stopped P, HiSpeed H and Towed T.
		        statuscode = "";
		        start=0;
		        // Constructed after statuscode and start are set, since the URL is fixed at
		        // construction.
		        new LiveStatusTask().execute();

				break;

			case R.id.txtMoving:
				if(sdk<Build.VERSION_CODES.JELLY_BEAN){
					mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

				}else if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					mTxtMoving.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
				}
				hideSoftKeyboard(this);
		        mEdtSearch.setText("");
		        mTxtMoving.setTextColor(getResources().getColor(R.color.white));
		        mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtAll.setTextColor(getResources().getColor(R.color.black));
		        mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
		        mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
		        mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtStopped.setTextColor(getResources().getColor(R.color.black));
		        mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
		        mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtTowed.setTextColor(getResources().getColor(R.color.black));
		        list.clear();
		        adapter.notifyDataSetChanged();
		        // Set before new LiveStatusTask() so the request carries StatusCode=M.
		        statuscode = "M";
		        start=0;
		        new LiveStatusTask().execute();
				break;

			case R.id.txtIgnitionOn:
				if(sdk<Build.VERSION_CODES.JELLY_BEAN){
					mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

				}else if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					mTxtIgnitionOn.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
				}
				hideSoftKeyboard(this);
				mEdtSearch.setText("");
				mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.white));
		        mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtAll.setTextColor(getResources().getColor(R.color.black));
		        mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtMoving.setTextColor(getResources().getColor(R.color.black));
		        mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
		        mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtStopped.setTextColor(getResources().getColor(R.color.black));
		        mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
		        mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtTowed.setTextColor(getResources().getColor(R.color.black));
				list.clear();
				adapter.notifyDataSetChanged();
				statuscode = "I";
				start=0;
				new LiveStatusTask().execute();
				break;
				
			case R.id.txtUnreachable:
				if(sdk<Build.VERSION_CODES.JELLY_BEAN){
					mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

				}else if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					mTxtUnreachable.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
				}
				hideSoftKeyboard(this);
				mEdtSearch.setText("");
				mTxtUnreachable.setTextColor(getResources().getColor(R.color.white));
		        mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtAll.setTextColor(getResources().getColor(R.color.black));
		        mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtMoving.setTextColor(getResources().getColor(R.color.black));
		        mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
		        mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtStopped.setTextColor(getResources().getColor(R.color.black));
		        mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
		        mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtTowed.setTextColor(getResources().getColor(R.color.black));
		        list.clear();
		        adapter.notifyDataSetChanged();
		        statuscode = "U";
		        start=0;
		        new LiveStatusTask().execute();

				break;

			case R.id.txtStopped:
				if(sdk<Build.VERSION_CODES.JELLY_BEAN){
					mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

				}else if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					mTxtStopped.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
				}
				hideSoftKeyboard(this);
		        mEdtSearch.setText("");
		        mTxtStopped.setTextColor(getResources().getColor(R.color.white));
		        mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtAll.setTextColor(getResources().getColor(R.color.black));
		        mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtMoving.setTextColor(getResources().getColor(R.color.black));
		        mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
		        mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
		        mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
		        mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtTowed.setTextColor(getResources().getColor(R.color.black));
		        list.clear();
		        adapter.notifyDataSetChanged();
		        statuscode = "P";
		        start=0;
		        new LiveStatusTask().execute();

				break;

			case R.id.txtHiSpeed:
				if(sdk<Build.VERSION_CODES.JELLY_BEAN){
					mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

				}else if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					mTxtHiSpeed.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
				}
				hideSoftKeyboard(this);
		        mEdtSearch.setText("");
		        mTxtHiSpeed.setTextColor(getResources().getColor(R.color.white));
		        mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtAll.setTextColor(getResources().getColor(R.color.black));
		        mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtMoving.setTextColor(getResources().getColor(R.color.black));
		        mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
		        mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
		        mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtStopped.setTextColor(getResources().getColor(R.color.black));
		        mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtTowed.setTextColor(getResources().getColor(R.color.black));
		        list.clear();
		        adapter.notifyDataSetChanged();
		        statuscode = "H";
		        start=0;
		        new LiveStatusTask().execute();

				break;
				
			case R.id.txtTowed:
				if(sdk<Build.VERSION_CODES.JELLY_BEAN){
					mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

				}else if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
					mTxtTowed.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
				}
				hideSoftKeyboard(this);
		        mEdtSearch.setText("");
		        mTxtTowed.setTextColor(getResources().getColor(R.color.white));
		        mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtAll.setTextColor(getResources().getColor(R.color.black));
		        mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtMoving.setTextColor(getResources().getColor(R.color.black));
		        mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
		        mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
		        mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtStopped.setTextColor(getResources().getColor(R.color.black));
		        mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
		        mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
		        list.clear();
		        adapter.notifyDataSetChanged();
		        statuscode = "T";
		        start=0;
		        new LiveStatusTask().execute();

				break;
				
			// The spoken text comes back to onActivityResult under REQ_CODE_SPEECH_INPUT.
			case R.id.voice_recording:
				// Asks the system recognizer for free-form speech.
				startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), REQ_CODE_SPEECH_INPUT);
				break;
				
			case R.id.load_more:
				// Moves the offset forward by one page before checking it. Example with limit 10
				// and totalRecords 25: the first tap gives start 10 and fetches rows 10 to 19, the
				// second gives 20 and fetches 20 to 24, and the third gives 30, which is not below
				// 25, so the button is replaced by the end-of-list text.
				start = start+limit;
				// The check uses totalRecords from the most recent response, so it follows
				// whatever query last ran.
				if(start<totalRecords){
					if(Network.isNetworkAvailable(this)){
						new LiveStatusLoadMore().execute();
					}else{
						alert = new AlertClass(this,"No Network Connection");
					}
					
					
				}
				else{
					// start stays at the advanced value here; the next new query resets it to 0.
					load_more.setVisibility(View.GONE);
					load_more_result.setVisibility(View.VISIBLE);
					load_more_result.setGravity(Gravity.CENTER);
				}
						
				break;
				
			default:
				break;
				
		}
	}

	/**
	 * Request code that ties the recognizer's answer in onActivityResult back to the voice button.
	 */
	private final static int REQ_CODE_SPEECH_INPUT = 100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQ_CODE_SPEECH_INPUT: {
				// A cancelled recognition or a missing result Intent leaves the search box and the
				// rows as they were.
				if (resultCode == RESULT_OK && null != data) {
					ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// Copies the first entry of the recognizer's results into the search box and
					// then runs the same two branches as the keyboard search action.
					mEdtSearch.setText(result.get(0));
					list.clear();
					adapter.notifyDataSetChanged();
					String search=mEdtSearch.getText().toString();
					
					// An empty result falls back to the unfiltered first page, as with an empty
					// typed search.
					if(search.isEmpty() || search.length()==0 || search.equals("") || search==null){
						statuscode = "";
						start=0;
						if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
							mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

						} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mTxtAll.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
						}
						mTxtAll.setTextColor(getResources().getColor(R.color.white));
						mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtMoving.setTextColor(getResources().getColor(R.color.black));
						mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
						mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
						mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtStopped.setTextColor(getResources().getColor(R.color.black));
						mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
						mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtTowed.setTextColor(getResources().getColor(R.color.black));
						load_more.setVisibility(View.VISIBLE);
						load_more_result.setVisibility(View.GONE);
						// Built after statuscode and start are reset, so its URL asks for the All
						// view from offset 0.
						new LiveStatusTask().execute();
					}else{
						
						if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
							mTxtAll.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_color_background));

						} else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							mTxtAll.setBackground(getResources().getDrawable(R.drawable.signal_btn_color_background));
						}
						mTxtAll.setTextColor(getResources().getColor(R.color.white));
						mTxtMoving.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtMoving.setTextColor(getResources().getColor(R.color.black));
						mTxtIgnitionOn.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtIgnitionOn.setTextColor(getResources().getColor(R.color.black));
						mTxtUnreachable.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtUnreachable.setTextColor(getResources().getColor(R.color.black));
						mTxtStopped.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtStopped.setTextColor(getResources().getColor(R.color.black));
						mTxtHiSpeed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtHiSpeed.setTextColor(getResources().getColor(R.color.black));
						mTxtTowed.setBackgroundDrawable(getResources().getDrawable(R.drawable.signal_btn_background));
						mTxtTowed.setTextColor(getResources().getColor(R.color.black));
						// A spoken search hides load-more, as a typed search does, because search
						// results are not paged.
						load_more.setVisibility(View.GONE);
						load_more_result.setVisibility(View.GONE);
						
						if (Network.isNetworkAvailable(LiveStatusActivityNew.this)) {
							new LiveStatusSearchFilter().execute();
						} else {
							alert = new AlertClass(LiveStatusActivityNew.this,"No Network Connection");
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call the superclass. Like Up, it explicitly starts ParentHome or HomeActivity
		// based on is_sub_user and then finishes.
		getActionBar().hide();
		Intent parentActivityIntent = null;
		if(prefs.getBoolean("is_sub_user", false)){				
			parentActivityIntent = new Intent(this, ParentHome.class);
		} else{
			parentActivityIntent = new Intent(this, HomeActivity.class);
		}
		// The new home screen starts before this one finishes.
		startActivity(parentActivityIntent);
		this.finish();
	}
	
	/**
	 * Adapter for the page-size spinner. Both views show textSelect[position] in white at size 18.
	 */
	public class NavSelectionAdapter extends ArrayAdapter<String> {
		public NavSelectionAdapter(Context context, int textViewResourceId, String[] txts){
			super(context, textViewResourceId, txts);
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			// The drop-down row uses its own layout and inflates a new view on every call;
			// convertView is replaced, not reused.
			convertView = getLayoutInflater().inflate(R.layout.spinner_dropdown_item, parent, false);
			TextView lbl = (TextView) convertView.findViewById(R.id.tvspinner1text);
			lbl.setText(textSelect[position]);
			lbl.setTextSize(18);
			lbl.setTextColor(Color.WHITE);
			
			return convertView;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			// The closed spinner uses set_livespinnerview with the tvspinnertext label.
			convertView = getLayoutInflater().inflate(R.layout.set_livespinnerview, parent, false);
			TextView lbl = (TextView) convertView.findViewById(R.id.tvspinnertext);
			lbl.setText(textSelect[position]);
			lbl.setTextSize(18);
			lbl.setTextColor(Color.WHITE);
			
			return convertView;
		}
	}
	
	//navspinner
	public class NavAdapter extends ArrayAdapter<String> {
		/**
		 * Adapter for navSpinner. Labels come from the activity's text array and images from its
		 * icon array, both read with the same position.
		 */
		public NavAdapter(Context context, int textViewResourceId, String[] objects, int[] icons) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			convertView = getLayoutInflater().inflate(R.layout.spinner_dropdown_item, parent, false);
			TextView lbl = (TextView) convertView.findViewById(R.id.tvspinner1text);
			// The drop-down row pairs text[position] with icon[position], so the two arrays must
			// line up.
			lbl.setText(text[position]);
			ImageView img = (ImageView) convertView.findViewById(R.id.ivspinner1icon);
			img.setImageResource(icon[position]);
			return convertView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = getLayoutInflater().inflate(R.layout.set_livespinnerview, parent, false);
			TextView lbl = (TextView) convertView.findViewById(R.id.tvspinnertext);
			lbl.setText(text[position]);
			ImageView img = (ImageView) convertView.findViewById(R.id.ivspinnericon);
			img.setImageResource(icon[position]);
			return convertView;
		}
	}
	
	/**
	 * Fetches per-status vehicle counts for the customer and writes them into the button labels.
	 * For example, a Moving value of 4 turns the button text into "Moving(4)".
	 */
	private class VehiclesStatusGraph extends AsyncTask<Void, Void, String> {
		private static final String LOG_TAG = "ExampleApp";
		/**
		 * Fixed when the task is constructed, from Black_Custmer and mUserID.
		 */
		private final String SERVICE_URL_StatusGraph = Black_Custmer + "api/livestatus/VehiclesStatusGraph?custid=" + mUserID;

		@Override
		protected String doInBackground(Void... voids) {
			
			HttpURLConnection connection = null;
			StringBuilder builder = new StringBuilder();

			// On an IOException the error is logged and whatever was read so far, possibly
			// nothing, goes to onPostExecute. There a non-JSON string raises JSONException.
			try {
				URL url = new URL(SERVICE_URL_StatusGraph);
				Log.e("STATUSSSS", String.valueOf(url));
				connection = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(connection.getInputStream());

				char[] buffer = new char[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					builder.append(buffer, 0, read);
				}

			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to service", e);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			// Returns the whole response body as one string; it is parsed on the UI thread in
			// onPostExecute.
			return builder.toString();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LiveStatusActivityNew.this);
			pDialog.setMessage("Loading...");
			// Creates a dialog in the shared slot but keeps it hidden, so this task shows no
			// progress.
			pDialog.hide();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// All seven keys must be present. getString throws JSONException for any missing
				// one, and then no label is updated, so the placeholders such as "All()" set by
				// LiveStatusTask stay.
				JSONObject response = new JSONObject(result);
				String Ignitionon = response.getString("Ignitionon");
				String Moving = response.getString("Moving");
				String Parked = response.getString("Parked");
				String Hispeed = response.getString("Hispeed");
				String Unreach = response.getString("Unreach");
				// This key is read in lower case, unlike the other six.
				String Towed = response.getString("towed");
				String TotalVehicles = response.getString("TotalVehicles");
				Log.e("total_Vehicles", TotalVehicles);

				// Labels are only written after all seven values have been read.
				mTxtAll.setText("All("+TotalVehicles+")");
				mTxtHiSpeed.setText("Hispeed("+Hispeed+")");
				mTxtIgnitionOn.setText("Ignition ON("+Ignitionon+")");
				mTxtMoving.setText("Moving("+Moving+")");
				mTxtStopped.setText("Stopped("+Parked+")");
				mTxtUnreachable.setText("Unreachable("+Unreach+")");
				mTxtTowed.setText("Towed("+Towed+")");
				pDialog.hide();
			} catch (JSONException e) {
				Log.e(LOG_TAG, "Error processing JSON", e);
			}

		}
	}
	
	// LiveStatusTask
	private class LiveStatusTask extends AsyncTask<Void, Void, String> {
		private static final String LOG_TAG = "ExampleApp";
		/**
		 * Example: statuscode "M", start 0 and limit 10 give StatusCode=M, iDisplayStart=0 and
		 * iDisplayLength=10; sSearch is sent empty.
		 */
		private final String SERVICE_URL_Current = Black_Custmer + "api/LiveStatus/LiveStatus?custid=" + mUserID + "&StatusCode=" + statuscode	+ "&sEcho=0&iDisplayStart="+ start + "&iDisplayLength="+ limit + "&sSearch=&iSortCol_0=0&sSortDir_0=";

		@Override
		protected String doInBackground(Void... voids) {

			HttpURLConnection connection = null;
			StringBuilder builder = new StringBuilder();

			try {
				URL url = new URL(SERVICE_URL_Current);
				Log.e("url-->", String.valueOf(url));

				connection = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(connection.getInputStream());

				char[] buffer = new char[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					builder.append(buffer, 0, read);
				}

			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to service", e);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return builder.toString();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LiveStatusActivityNew.this);
			pDialog.setMessage("Loading data...");
			pDialog.setCancelable(false);
			// The dialog cannot be cancelled, so it stays up until onPostExecute hides it.
			pDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject response = new JSONObject(result);
				// iTotalRecords decides load-more: load-more compares it with start and this
				// method compares it with limit. A value that is not an integer string is not
				// caught here.
				totalRecords = Integer.parseInt(response.getString("iTotalRecords"));
				// With zero records, the else branch hides load-more and shows the end-of-list
				// text, and the list stays empty.
				if (totalRecords > 0) {
					JSONArray array = response.getJSONArray("aaData");

					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						LiveStatus curr = new LiveStatus();
						curr.setSno(jsonObject.getString("Sno"));
						curr.setVehicleName(jsonObject.getString("VehicleName"));
						curr.setLocation(jsonObject.getString("LocationWithoutLink"));
						curr.setProgressStatus(jsonObject.getString("ProgressStatus"));
						curr.setSpeed(jsonObject.getString("Speed"));
						curr.setBBID(jsonObject.getString("BBID"));
						curr.setDateTime(jsonObject.getString("DateTime"));
						curr.setDistanceStatus(jsonObject.getString("Distance"));
						curr.setLat(jsonObject.getString("Latitude"));
						curr.setLng(jsonObject.getString("Longitude"));
						curr.setACText(jsonObject.getString("ACTooltip"));
						list.add(curr);
						// Example: with limit 10, a total of 8 hides the button and a total of 12
						// shows it. The test sits inside the loop but gives the same answer on
						// each pass.
						if (totalRecords <= limit) {
							load_more.setVisibility(View.GONE);
							load_more_result.setVisibility(View.GONE);
						} else {
							load_more.setVisibility(View.VISIBLE);
							load_more_result.setVisibility(View.GONE);
						}
					}
					pDialog.hide();
					// Clears the counts first; VehiclesStatusGraph fills them in when its response
					// arrives.
					mTxtAll.setText("All()");
					mTxtHiSpeed.setText("Hispeed()");
					mTxtIgnitionOn.setText("Ignition ON()");
					mTxtMoving.setText("Moving()");
					mTxtStopped.setText("Stopped()");
					mTxtUnreachable.setText("Unreachable()");
					mTxtTowed.setText("Towed()");

					// Counts are refreshed only after a first page that has rows.
					new VehiclesStatusGraph().execute();
					PasswordCheckPermission ps = new PasswordCheckPermission(LiveStatusActivityNew.this);
					// One redraw after all rows of the page have been appended.
					adapter.notifyDataSetChanged();
				} else {
					// Zero records: the button is swapped for the end-of-list text.
					load_more.setVisibility(View.GONE);
					load_more_result.setVisibility(View.VISIBLE);
					load_more_result.setGravity(Gravity.CENTER);
					pDialog.hide();
				}

			} catch (JSONException e) {
				// Covers bad JSON, including the empty string returned after a failed connection;
				// the rows shown so far stay as they were.
				Log.e(LOG_TAG, "Error processing JSON", e);
				pDialog.hide();
			}

		}
	}
	
	/**
	 * Fetches the next page at the offset the load-more button has already advanced and appends it
	 * after the rows already shown. It does not touch the count labels.
	 */
	private class LiveStatusLoadMore extends AsyncTask<Void, Void, String> {
		private static final String LOG_TAG = "ExampleApp";
		/**
		 * Same query as LiveStatusTask apart from the offset. Example: with limit 10, after one
		 * tap start is 10, so iDisplayStart=10 and iDisplayLength=10.
		 */
		private final String SERVICE_URL_Load_More = Black_Custmer + "api/LiveStatus/LiveStatus?custid=" + mUserID + "&StatusCode=" + statuscode	+ "&sEcho=0&iDisplayStart="+ start + "&iDisplayLength="+ limit + "&sSearch=&iSortCol_0=0&sSortDir_0=";

		@Override
		protected String doInBackground(Void... voids) {

			HttpURLConnection connection = null;
			StringBuilder builder = new StringBuilder();

			try {
				URL url = new URL(SERVICE_URL_Load_More);
				Log.e("url-->", String.valueOf(url));

				connection = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(connection.getInputStream());

				char[] buffer = new char[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					builder.append(buffer, 0, read);
				}

			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to service", e);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return builder.toString();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LiveStatusActivityNew.this);
			pDialog.setMessage("Loading more data...");
			pDialog.setCancelable(false);
			pDialog.show();
			
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject response = new JSONObject(result);
				// Overwrites totalRecords, which the next load-more tap compares against.
				totalRecords = Integer.parseInt(response.getString("iTotalRecords"));
				if (totalRecords > 0) {
					JSONArray array = response.getJSONArray("aaData");

					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						LiveStatus curr = new LiveStatus();
						curr.setSno(jsonObject.getString("Sno"));
						curr.setVehicleName(jsonObject.getString("VehicleName"));
						curr.setLocation(jsonObject.getString("LocationWithoutLink"));
						curr.setProgressStatus(jsonObject.getString("ProgressStatus"));
						curr.setSpeed(jsonObject.getString("Speed"));
						curr.setBBID(jsonObject.getString("BBID"));
						curr.setDateTime(jsonObject.getString("DateTime"));
						curr.setDistanceStatus(jsonObject.getString("Distance"));
						curr.setLat(jsonObject.getString("Latitude"));
						curr.setLng(jsonObject.getString("Longitude"));
						curr.setACText(jsonObject.getString("ACTooltip"));
						// Appends behind the earlier pages; list is not cleared on this path.
						list.add(curr);
					}
					pDialog.hide();
					// Load-more stays visible here. The next tap hides it once start reaches
					// totalRecords.
					adapter.notifyDataSetChanged();
					
				} else {
					// A response with zero records also ends paging.
					load_more.setVisibility(View.GONE);
					load_more_result.setVisibility(View.VISIBLE);
					load_more_result.setGravity(Gravity.CENTER);
					pDialog.hide();
				}

			} catch (JSONException e) {
				Log.e(LOG_TAG, "Error processing JSON", e);
				pDialog.hide();
			}

		}
	}	
	
	/**
	 * Fetches rows that match the search box text, with no status filter. They are appended to
	 * list, which the caller has already cleared.
	 */
	private class LiveStatusSearchFilter extends AsyncTask<Void, Void, String> {
		private static final String LOG_TAG = "ExampleApp";
		/**
		 * Read from the box when the task is constructed, with all spaces removed. For example,
		 * "AB 12 CD" is sent as "AB12CD".
		 */
		String listsearchvehicle = mEdtSearch.getText().toString().replace(" ", "");
		/**
		 * Every search asks for one page of 20 rows starting at 0, whatever limit and start
		 * currently hold.
		 */
		private int endlenght = 20;
		/**
		 * Uri.encode escapes the search text for the query string. StatusCode is sent empty, so
		 * the highlighted button has no effect on search results.
		 */
		private final String SERVICE_URL_Search = Black_Custmer + "api/LiveStatus/LiveStatus?custid=" + mUserID	+ "&StatusCode=" + "&sEcho=0&iDisplayStart=0" + "&iDisplayLength="+ endlenght + "&sSearch=" + Uri.encode(listsearchvehicle) + "&iSortCol_0=0&sSortDir_0=";

		@Override
		protected String doInBackground(Void... voids) {

			HttpURLConnection connection = null;
			StringBuilder builder = new StringBuilder();

			try {
				URL url = new URL(SERVICE_URL_Search);
				connection = (HttpURLConnection) url.openConnection();
				InputStreamReader in = new InputStreamReader(connection.getInputStream());

				char[] buffer = new char[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					builder.append(buffer, 0, read);
				}

			} catch (IOException e) {
				Log.e(LOG_TAG, "Error connecting to service", e);
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return builder.toString();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(LiveStatusActivityNew.this);
			pDialog.setMessage("Loading test search...");
			pDialog.setCancelable(false);
			pDialog.show();
			
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Also overwrites totalRecords with the search count, which later load-more taps
				// compare against.
				JSONObject response = new JSONObject(result);
				totalRecords = Integer.parseInt(response.getString("iTotalRecords"));
				if (totalRecords > 0) {
					JSONArray array = response.getJSONArray("aaData");

					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						LiveStatus curr = new LiveStatus();
						curr.setSno(jsonObject.getString("Sno"));
						curr.setVehicleName(jsonObject.getString("VehicleName"));
						curr.setLocation(jsonObject.getString("LocationWithoutLink"));
						curr.setProgressStatus(jsonObject.getString("ProgressStatus"));
						curr.setSpeed(jsonObject.getString("Speed"));
						curr.setBBID(jsonObject.getString("BBID"));
						curr.setDateTime(jsonObject.getString("DateTime"));
						curr.setDistanceStatus(jsonObject.getString("Distance"));
						curr.setLat(jsonObject.getString("Latitude"));
						curr.setLng(jsonObject.getString("Longitude"));
						curr.setACText(jsonObject.getString("ACTooltip"));
						list.add(curr);
					}
					pDialog.hide();
					adapter.notifyDataSetChanged();
					
				} else {
					// No match shows a toast; the list stays empty because the caller cleared it
					// before starting the task.
					Toast.makeText(LiveStatusActivityNew.this, "No record Found.", Toast.LENGTH_LONG).show();
					pDialog.hide();
				}

			} catch (JSONException e) {
				Log.e(LOG_TAG, "Error processing JSON", e);
				pDialog.hide();
			}

		}
	}

}
