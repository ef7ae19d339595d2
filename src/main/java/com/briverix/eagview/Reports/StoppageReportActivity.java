/*
 * Shows a paged stoppage report for the stored customer and lets the user filter it by date range,
 * time range and stop interval. Submit, Load More and the keyboard search action each set the
 * paging fields DisplayStart and searchDist and then call getStoppageReportListing. That method
 * turns the on-screen date and time labels into server formats, builds the query in
 * StoppageReportURL and starts a StoppageReportDetails task. The task downloads the response on a
 * worker thread, parses the JSON on the UI thread and appends the rows to mAdapter. The task
 * copies StoppageReportURL when it is created, so the URL must be built before the task object
 * exists.
 */
package com.briverix.eagview.Reports;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.datetimepicker1.date.DatePickerDialog;
import com.android.datetimepicker1.time.RadialPickerLayout;
import com.android.datetimepicker1.time.TimePickerDialog;
import com.briverix.eagview.HomeActivity;
import com.briverix.eagview.R;
import com.briverix.eagview.list.StoppageReportListItem;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick handles submit, load-more and the four date
 * and time labels.
 */
public class StoppageReportActivity extends Activity implements View.OnClickListener{

    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    /**
     * Holds only the rows parsed from the latest response, because onPostExecute replaces it on
     * each load; mAdapter, not this list, accumulates rows across pages.
     */
    private ArrayList<StoppageReportListItem> mArrStoppageList;
    private TextView mTxtFromDate, mTxtToDate, mTxtFromTime, mTxtToTime, mTxtNoRecord;
    private Spinner mTxtIntervalSpinner;
    private Button mBtnSubmit, LoadMore;

    private AlertClass alert;
    private SharedPreferences prefs;

    private String mUserID;

    private CustStoppageAdapter mAdapter;
    private ProgressDialog pDialog;

    private EditText StoppageSearchView;
    private ListView StoppageReportList;
    private TextView custtitle, LoadMoreRecord;

    private ActionBar actionBar;
    /**
     * Last text typed in the action bar search box; it is sent to the server only when searchDist
     * is 2.
     */
    String searchpm;
    /**
     * Written by getStoppageReportListing and read once when a StoppageReportDetails task is
     * constructed.
     */
    private String StoppageReportURL;
    /**
     * DisplayStart is the paging offset and DisplayLimit the page size, so Load More requests
     * offsets 0, 5, 10 and so on. searchDist is a mode flag: 2 means a search request with a fixed
     * window of 20 rows from offset 0, and any other value means a normal paged request.
     */
    int DisplayStart = 0, DisplayLimit = 5, searchDist;

    /**
     * Read only to get today's date for the initial from and to labels.
     */
    private Calendar c = Calendar.getInstance();
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Shared by both pickers: the date picker writes year, month and day and the time picker
     * writes hour and minute, so each picker opens on the values last chosen in either one.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * Interval range sent as the interval query parameter; the spinner listener sets it from the
     * selected position.
     */
    private String intertime;
    /**
     * Spinner labels; a label's index is the position the spinner listener switches on, so the
     * order here must match those cases.
     */
    final String[] textSelect={"Select Interval","0-1 mins","1-2 mins","2-3 mins","3-5 mins","5-10 mins","10 and more",};

    /**
     * Base endpoint; getStoppageReportListing appends the query parameters directly after the
     * trailing question mark.
     */
    private String URL = "http://api1.trackapi.example/api/Reportsapi/GetallstoppageReport?";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hiding the bar before the content view is set makes the isShowing check below true,
        // which leads into the custom bar setup.
        actionBar = getActionBar();
        actionBar.hide();
        setContentView(R.layout.activity_stoppage_report);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // When no customer id is stored, the default is used and still encoded into the custid
        // parameter.
        mUserID = prefs.getString("customer_id", "");

        // The instance is not kept; it is only given the tvScroll label.
        new AnnouncementDetails(this,(TextView)findViewById(R.id.tvScroll));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // This is true here because the bar was just hidden. custtitle and StoppageSearchView are
        // looked up only in this block, and later code uses both.
        if (!getActionBar().isShowing())
        {
            getActionBar().show();
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(R.layout.without_logo_report_actionbar);

            custtitle = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);
            StoppageSearchView = (EditText)getActionBar().getCustomView().findViewById(R.id.edtlivesearch);

            custtitle.setText("Stoppage Report");
            StoppageSearchView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
            // A search runs on the keyboard's search action. The list is cleared first. A
            // non-empty query fetches up to 20 matching rows with Load More hidden. An empty query
            // falls back to the first normal page from offset 0.
            StoppageSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH)
                    {
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                        searchpm = StoppageSearchView.getText().toString();
                        if (Network.isNetworkAvailable(StoppageReportActivity.this))
                        {
                            if (!searchpm.isEmpty() && searchpm.length() != 0 && !searchpm.equals("") && searchpm != null)
                            {
                                LoadMore.setVisibility(View.GONE);
                                LoadMoreRecord.setVisibility(View.GONE);
                                // Search mode: with searchDist at 2, the URL uses offset 0, a
                                // length of 20 and the query text.
                                searchDist=2;
                                getStoppageReportListing();
                            }
                            else
                            {
                                LoadMore.setVisibility(View.VISIBLE);
                                LoadMoreRecord.setVisibility(View.GONE);
                                // An empty query returns to normal paging from the first page.
                                // Load More is shown until the response decides otherwise.
                                searchDist=0;
                                DisplayStart = 0;
                                getStoppageReportListing();
                            }
                        }
                        else
                        {
                            alert = new AlertClass(StoppageReportActivity.this, "No Network Connection");
                        }

                        // The keyboard is hidden whether or not a request was made. Returning true
                        // consumes the search action.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }

                    return false;
                }
            });
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        }

        StoppageReportList = (ListView) findViewById(R.id.lvdistancereport);
        // The layout passed here is not what the rows display, because getView inflates
        // set_stoppage_report_item itself.
        mAdapter = new CustStoppageAdapter(this, R.layout.set_distance_report_item);
        StoppageReportList.setAdapter(mAdapter);

        LoadMore = (Button) findViewById(R.id.load_more);
        LoadMoreRecord = (TextView) findViewById(R.id.load_more_result);

        mTxtIntervalSpinner = (Spinner) findViewById(R.id.spinnerinterval);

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

        // Both dates default to today and the times span the whole day, so the first load covers
        // 12:00 AM to 11:59 PM of the current date.
        String Todaydate = df.format(c.getTime());
        mTxtFromDate.setText(Todaydate);
        mTxtToDate.setText(Todaydate);

        mTxtToTime.setText("11:59 PM");
        mTxtFromTime.setText("12:00 AM");
        // The first request from onCreate is built before the spinner reports any selection, so it
        // is sent with this value.
        intertime="0-20";
        NavSelectionAdapter interval_navadapter = new NavSelectionAdapter(this,R.layout.set_livespinnerview,textSelect);
        mTxtIntervalSpinner.setAdapter(interval_navadapter);

        mTxtIntervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The values are seconds matching the labels. For example, position 3, "2-3 mins",
                // gives 120-180 (2×60 to 3×60). Positions 0 and 1 both map to 1-60. A selection
                // only changes the next request and does not reload the list.
                switch(position)
                {
                    case 0:
                        intertime="";
                        intertime="1-60";
                        break;
                    case 1:
                        intertime="";
                        intertime="1-60";
                        break;
                    case 2:
                        intertime="";
                        intertime="60-120";
                        break;
                    case 3:
                        intertime="";
                        intertime="120-180";
                        break;
                    case 4:
                        intertime="";
                        intertime="180-300";
                        break;
                    case 5:
                        intertime="";
                        intertime="300-600";
                        break;
                    case 6:
                        intertime="";
                        intertime="600-601";
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Loads the first page (offset 0, limit 5) for today with the default interval as soon as
        // the screen opens.
        getStoppageReportListing();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 toggles the search box and id 2 toggles the filter drawer;
        // onOptionsItemSelected switches on these ids.
        menu.add(0, 1, 1, "").setIcon(R.drawable.search_filter).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 2, 1, "").setIcon(R.drawable.ic_filter_drawer).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The drawer is closed each time the menu is built.
        mDrawerLayout.closeDrawer(mDrawerList);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case 1:

                // Each press flips both the search box and the title. Because they start in
                // opposite states, only one of them shows at a time.
                if (StoppageSearchView.getVisibility() == View.VISIBLE)
                {
                    StoppageSearchView.setVisibility(View.INVISIBLE);
                } else {
                    StoppageSearchView.setVisibility(View.VISIBLE);
                }
                if (custtitle.getVisibility() == View.VISIBLE)
                {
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

            // Home opens HomeActivity and finishes this screen, so this screen is not left on the
            // back stack.
            case android.R.id.home:
                startActivity(new Intent(StoppageReportActivity.this, HomeActivity.class));
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        // Back does not return to the previous activity; it opens the report menu and finishes
        // this screen.
        getActionBar().hide();
        startActivity(new Intent(StoppageReportActivity.this, ReportMenuListActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnsubmit:

                // Submit restarts the report: the offset goes back to 0, the mode becomes normal
                // and the adapter is emptied, so rows for the new filter are not mixed with
                // earlier pages.
                mDrawerLayout.closeDrawer(mDrawerList);
                if (Network.isNetworkAvailable(this))
                {
                    LoadMore.setVisibility(View.VISIBLE);
                    LoadMoreRecord.setVisibility(View.GONE);
                    searchDist=0;
                    DisplayStart = 0;
                    mAdapter.clear();
                    mArrStoppageList = new ArrayList<StoppageReportListItem>();
                    getStoppageReportListing();
                }
                else
                {
                    alert = new AlertClass(StoppageReportActivity.this, "No Internet Connection");
                }
                break;

            case R.id.load_more:

                if (Network.isNetworkAvailable(this)) {
                    searchDist=0;
                    // Moves to the next page; with a limit of 5 the offsets run 0, 5, 10.
                    // searchDist is reset so the request uses the paged URL even after a search.
                    // The new rows are appended below the existing ones.
                    DisplayStart = DisplayStart + DisplayLimit;
                    getStoppageReportListing();
                } else {
                    alert = new AlertClass(StoppageReportActivity.this, "No Internet Connection");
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
        }
    }

    /**
     * Shows the date picker as a fragment tagged date_dialog and removes any earlier one first, so
     * only one picker is shown. DateType decides which label receives the chosen date.
     */
    private void showDateDialog(final String DateType)
    {
        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");


        if (prev != null) {
            ft1.remove(prev);
        }
        ft1.addToBackStack(null);

        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                Calendar cdatetime = Calendar.getInstance();
                cdatetime.set(Calendar.YEAR, year);
                cdatetime.set(Calendar.MONTH, monthOfYear);
                cdatetime.set(Calendar.DATE, dayOfMonth);
                // The chosen date goes into mCalendar, which keeps its current time fields. The
                // date is then formatted back to the display pattern.
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, monthOfYear);
                mCalendar.set(Calendar.DATE, dayOfMonth);
                String newdatetime = DateFormatter.getCurrentDateTime("MMM dd, yyyy", mCalendar.getTimeInMillis(), null, -1);

                Date todaydate = new Date();
                SimpleDateFormat eagdate = new SimpleDateFormat("MMM dd, yyyy");

                Date tarihStart = null;

                try
                {
                    // Parsing the formatted text gives midnight of the chosen day. Picking today
                    // therefore compares as earlier than the current moment and is accepted, while
                    // any later day is rejected.
                    tarihStart = eagdate.parse(newdatetime);


                    if(todaydate.compareTo(tarihStart) < 0)  // To ensure user can not select the future date.
                    {
                        alert = new AlertClass(StoppageReportActivity.this,"You are not allowed to select future date");
                    }

                    else
                    {

                        // On rejection neither label changes, but mCalendar already holds the
                        // rejected date, so the next picker opens on it.
                        if(DateType.equalsIgnoreCase("FromDate"))
                        {
                            mTxtFromDate.setText(newdatetime);
                        }

                        if(DateType.equalsIgnoreCase("ToDate"))
                        {
                            mTxtToDate.setText(newdatetime);
                        }
                    }
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }


            }
        },
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show(ft1, "date_dialog");
    }

    /**
     * Shows the time picker the same way under the time_dialog tag. TimeType decides which label
     * receives the chosen time.
     */
    private void showTimeDialog(final String TimeType)
    {
        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("time_dialog");

        if (prev != null) {
            ft1.remove(prev);
        }

        ft1.addToBackStack(null);

        TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                Calendar cdatetime  = Calendar.getInstance();
                cdatetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                cdatetime.set(Calendar.MINUTE, minute);
                // Only hour and minute go into mCalendar. The label is formatted as h:mm a, so
                // 13:05 becomes 1:05 PM, the same pattern getStoppageReportListing parses.
                mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                mCalendar.set(Calendar.MINUTE, minute);
                String newdatetime = DateFormatter.getCurrentDateTime("h:mm a", mCalendar.getTimeInMillis(), null, -1);

                if(TimeType.equalsIgnoreCase("FromTime"))
                {
                    mTxtFromTime.setText(newdatetime);
                }

                if(TimeType.equalsIgnoreCase("ToTime"))
                {
                    mTxtToTime.setText(newdatetime);
                }
            }
        },
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), false, 1);
        tpd.show(ft1, "time_dialog");
    }

    /**
     * Reads the current labels and mode fields, converts them to the server's formats, stores the
     * URL in StoppageReportURL and starts one StoppageReportDetails task.
     */
    private void getStoppageReportListing()
    {
        String interval=intertime;

        String from_date = mTxtFromDate.getText().toString();
        String to_date; to_date = mTxtToDate.getText().toString();

        SimpleDateFormat eagdate = new SimpleDateFormat("MMM dd, yyyy");
        // If a date label fails to parse, the current moment is used instead, so the request still
        // goes out with today's date.
        Date tarihStart = new Date();
        Date tarihend = new Date();
        try
        {
            tarihStart = eagdate.parse(from_date);
            tarihend =  eagdate.parse(to_date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        long from = tarihStart.getTime();
        long to = tarihend.getTime();

        // The server receives dates as two-digit month, day and four-digit year separated by
        // hyphens, so a Jan label becomes 01 in the first field.
        String fromdate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", from, null, -1);
        String todate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", to, null, -1);
        String from_time = mTxtFromTime.getText().toString();
        String to_time = mTxtToTime.getText().toString();

        // Converts times from 12-hour text to 24-hour text: "11:59 PM" becomes "23:59:00" and
        // "12:00 AM" becomes "00:00:00". Both assignments come after both parses, so on any parse
        // failure both times keep their 12-hour text.
        SimpleDateFormat fromtimedate12 = new SimpleDateFormat("h:mm a");

        try {

            Date fromitme = fromtimedate12.parse(from_time);
            Date toitme = fromtimedate12.parse(to_time);
            SimpleDateFormat fromtimedate24 = new SimpleDateFormat("HH:mm:ss");
            from_time=fromtimedate24.format(fromitme);
            to_time=fromtimedate24.format(toitme);
        } catch (ParseException e) {

            e.printStackTrace();
        }
        // Search mode asks for 20 rows from offset 0 with the query in sSearch. Normal mode asks
        // for DisplayLimit rows from DisplayStart with an empty search.
        if(searchDist==2)
        {
            StoppageReportURL = URL + "beginDate=" + fromdate+" "+from_time + "&endDate=" + todate+" "+to_time + "&bbid=" + "" + "&custid=" + encodeQueryValue(mUserID) + "&interval=" +interval + "&downloadtype=" + "" + "&sEcho=1" +  "&iDisplayStart=" + 0 + "&iDisplayLength=" + 20 + "&sSearch=" + encodeQueryValue(searchpm) + "&iSortCol_0=1" + "&sSortDir_0="+ "" + "&reportName=";
            // URLEncoder turns spaces into plus signs, so the spaces replaced here are those
            // between each date and time, plus any in the interval.
            StoppageReportURL = StoppageReportURL.replaceAll(" ", "%20");

        }
        else
        {
            StoppageReportURL = URL + "beginDate=" + fromdate+" "+from_time + "&endDate=" + todate+" "+to_time + "&bbid=" + "" + "&custid=" + encodeQueryValue(mUserID) + "&interval=" + interval + "&downloadtype=" + "" + "&sEcho=1" +  "&iDisplayStart=" + DisplayStart + "&iDisplayLength=" + DisplayLimit + "&sSearch=" + "" + "&iSortCol_0=1" + "&sSortDir_0="+ "" + "&reportName=";
            StoppageReportURL = StoppageReportURL.replaceAll(" ", "%20");
        }
        Log.e("StoppageReportURL", StoppageReportURL);
        // Without a connection no task starts, so no progress dialog appears and the list keeps
        // whatever it held.
        if(Network.isNetworkAvailable(this))
        {
            new StoppageReportDetails().execute();
        }
        else
        {
            alert = new AlertClass(this, "No Network Connection");
        }

    }

    /**
     * Java guarantees UTF-8 support, so the catch only converts the checked exception into an
     * unchecked one.
     */
    private static String encodeQueryValue(String value)
    {
        try
        {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Uses the holder pattern: a row view is inflated and its four labels are looked up once, then
     * reused from the tag when the list recycles the view.
     */
    private class CustStoppageAdapter extends ArrayAdapter<StoppageReportListItem>
    {
        public CustStoppageAdapter(Context context, int Resource) {
            super(context, Resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();

                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.set_stoppage_report_item, parent, false);

                holder.txtVehicleName = (TextView)convertView.findViewById(R.id.vehicle_name);
                holder.txtDriverName = (TextView)convertView.findViewById(R.id.tvdriver_name);
                holder.txtTotalStoppage = (TextView)convertView.findViewById(R.id.total_stoppage);
                holder.txtTotalStopTime = (TextView)convertView.findViewById(R.id.total_stop_time);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            StoppageReportListItem stoppagereportlist = getItem(position);

            holder.txtVehicleName.setText(stoppagereportlist.VehicleName);
            holder.txtTotalStoppage.setText(": " + stoppagereportlist.StoppageCount);

            // A DriverName that is the literal text null, in any letter case, or an empty string
            // is shown as N/A.
            if(!stoppagereportlist.DriverName.equalsIgnoreCase("null") && !stoppagereportlist.DriverName.isEmpty()){
                holder.txtDriverName.setText(": " + stoppagereportlist.DriverName);
            } else{
                holder.txtDriverName.setText(": N/A");
            }

            holder.txtTotalStopTime.setText(": " + stoppagereportlist.TotalStoppageTime);

            return convertView;
        }

        private class ViewHolder {
            TextView txtVehicleName;
            TextView txtDriverName;
            TextView txtTotalStoppage;
            TextView txtTotalStopTime;
        }
    }

    /**
     * Each request uses a new task. The URL is copied when the object is created, so rebuilding
     * StoppageReportURL later does not change a request already started.
     */
    private class StoppageReportDetails extends AsyncTask<Void, Void, String> {

        private static final String LOG_TAG = "ExampleApp";
        String StopURL = StoppageReportURL;

        /** Runs on a worker thread and downloads the report response. */
        @Override
        protected String doInBackground(Void... urls)
        {
            // Reads the whole response in 1024-character chunks using the platform default
            // charset. On an IOException the error is logged and whatever text was read so far,
            // possibly empty, is returned. Text that is not complete JSON makes the parse in
            // onPostExecute fail and show the retry message.
            HttpURLConnection urlConnection = null;
            StringBuilder result = new StringBuilder();

            try {
                urlConnection = (HttpURLConnection) new URL(StopURL).openConnection();
                InputStreamReader isw = new InputStreamReader(urlConnection.getInputStream());

                char[] buffer = new char[1024];
                int data = isw.read(buffer);
                while (data != -1) {
                    result.append(buffer, 0, data);
                    data = isw.read(buffer);
                }
            }
            catch (IOException e) {
                Log.e(LOG_TAG, "Error connecting to service", e);
            }
            finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return result.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new non-cancelable dialog is created for each task and stored in pDialog.
            // onPostExecute hides it after parsing and in the JSON error path.
            pDialog = new ProgressDialog(StoppageReportActivity.this);
            pDialog.setMessage("Loading ...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /** The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground() */

        @Override
        protected void onPostExecute(String strResult) {

            int TotalRecord;
            JSONArray jarray;

            try
            {
                // Expects iTotalRecords, the total across all pages, and aaData, the rows of this
                // page. Each row needs VehicleName, DriverName, StoppageCount and
                // TotalStoppageTime, all read as strings; a missing key throws and shows the retry
                // message.
                JSONObject objResult = new JSONObject(strResult);

                TotalRecord = objResult.getInt("iTotalRecords");

                if (TotalRecord > 0)
                {
                    jarray = objResult.getJSONArray("aaData");

                    if(jarray.length() != 0)
                    {
                        int len = jarray.length();

                        if (len > 0)
                        {
                            mArrStoppageList = new ArrayList<StoppageReportListItem>();

                            for (int i = 0; i < len; i++)
                            {
                                JSONObject ObjStoppageList = jarray.getJSONObject(i);

                                mArrStoppageList.add(new StoppageReportListItem(ObjStoppageList.getString("VehicleName"),
                                        ObjStoppageList.getString("DriverName"), ObjStoppageList.getString("StoppageCount"),
                                        ObjStoppageList.getString("TotalStoppageTime")));

                            }

                            // Rows are appended rather than replacing the list, so callers that
                            // need a fresh list clear mAdapter before requesting.
                            mAdapter.addAll(mArrStoppageList);
                            mAdapter.notifyDataSetChanged();
                            // After any load that returns rows, the search box is cleared and
                            // hidden and the title is shown again.
                            StoppageSearchView.setText("");
                            StoppageSearchView.setVisibility(View.GONE);
                            custtitle.setVisibility(View.VISIBLE);

                            // Load More stays hidden once the requested window reaches the total.
                            // For example, with 12 records, offsets 0 and 5 show it (12 > 5, 12 >
                            // 10) and offset 10 hides it (12 ≤ 15). Search results never show it.
                            if(searchDist==2 || TotalRecord<=DisplayStart+DisplayLimit)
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

                        // A total above zero with an empty aaData page gets the same no-record
                        // state as a zero total.
                        Toast.makeText(StoppageReportActivity.this,"No record found",Toast.LENGTH_LONG).show();
                        StoppageSearchView.setText("");
                        StoppageSearchView.setVisibility(View.GONE);
                        custtitle.setVisibility(View.VISIBLE);
                        LoadMore.setVisibility(View.GONE);
                        LoadMoreRecord.setVisibility(View.VISIBLE);
                        pDialog.hide();
                    }

                }
                else
                {
                    // A zero total hides Load More and shows the load_more_result label in its
                    // place.
                    Toast.makeText(StoppageReportActivity.this,"No record found",Toast.LENGTH_LONG).show();
                    StoppageSearchView.setText("");
                    StoppageSearchView.setVisibility(View.GONE);
                    custtitle.setVisibility(View.VISIBLE);
                    LoadMore.setVisibility(View.GONE);
                    LoadMoreRecord.setVisibility(View.VISIBLE);
                    pDialog.hide();
                }

                mAdapter.notifyDataSetChanged();
                pDialog.hide();

            }
            catch (JSONException e) {

                e.printStackTrace();
                pDialog.hide();
                Toast.makeText(StoppageReportActivity.this, "There was an error connecting to server, Please retry!", Toast.LENGTH_LONG).show();

            }

        }

    }

    /**
     * Both the closed spinner and its drop-down rows take their labels from textSelect by
     * position, not from the adapter's items. Each call inflates a fresh view without reusing
     * cnvtView.
     */
    public class NavSelectionAdapter extends ArrayAdapter<String> {

        public NavSelectionAdapter(Context context, int textViewResourceId, String[] objects) {
            super(context, textViewResourceId, objects);
        }
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            View mySpinner = getLayoutInflater().inflate(R.layout.interval_spinner_item, prnt, false);
            TextView main_text = (TextView) mySpinner .findViewById(R.id.tvspinner1text);
            main_text.setText(textSelect[position]);
            main_text.setTextSize(18);
            return mySpinner;
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            View mySpinner = getLayoutInflater().inflate(R.layout.interval_set_spinner, prnt, false);
            TextView main_text = (TextView) mySpinner .findViewById(R.id.tvspinnertext);
            main_text.setText(textSelect[pos]);
            main_text.setTextSize(18);
            return mySpinner;
        }

    }

}
