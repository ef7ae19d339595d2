/*
 * Shows a per-vehicle summary report for a chosen date and time range, loaded page by page as JSON
 * from an HTTP endpoint. onCreate sets up the action-bar search field, the filter drawer with date
 * and time pickers, and the submit and Load More buttons. It presets the range from the first of
 * the current month at 12:00 AM to today at 11:59 PM and loads the first page.
 * getMonthlySummeryListing reads the four text views, builds the query string into MonthReportURL
 * and starts an AsyncTask, which reads the response off the main thread and appends parsed rows to
 * the adapter. The fields DisplayStart, DisplayLimit and searchDist are shared paging state:
 * submit and an empty search reset it, Load More advances it, and a search switches to a single
 * unpaged request.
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
import com.briverix.eagview.list.MonthlySummeryList;
import com.briverix.eagview.retrofit.RetrofitResponse;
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

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The activity itself handles clicks on the drawer's date, time, submit and Load More views, and
 * onClick picks the action by view id.
 */
public class DetailSummaryReport extends Activity implements RetrofitResponse, View.OnClickListener {

    private Button mBtnSubmit, LoadMore;
    private TextView mTxtFromTime, mTxtToTime, mTxtFromDate, mTxtToDate, mTxtNoRecord, LoadMoreRecord, custtitle;
    /**
     * Captured when the activity is created and used only to fill the initial To date.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Same pattern that showDateDialog writes and getMonthlySummeryListing parses back, so the
     * text views always hold parseable dates.
     */
    private SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
    /**
     * Shared by both pickers: the date picker writes year, month and day, the time picker writes
     * hour and minute, and each picker opens on the values last picked.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    private EditText MonthlySummerySearchView;
    private SharedPreferences prefs;
    /**
     * MonthReportURL is rebuilt on every request and copied by each new MonthlyReportsActivity
     * when it is constructed.
     */
    private String mUserID, MonthReportURL;
    private ProgressDialog pDialog;
    private CustMontlySummeryAdapter mAdapter;
    /**
     * Holds only the most recently parsed page; the adapter keeps the accumulated rows.
     */
    private ArrayList<MonthlySummeryList> mArrMonthlySummeryList;
    private DrawerLayout mDrawerLayout;
    private LinearLayout mDrawerList;
    /**
     * Base endpoint ending in a question mark, so the query parameters are appended directly.
     */
    private String URL = "http://reports.example/api/Report/DailyNew?";
    /**
     * DisplayStart is the offset sent as lowerbound and DisplayLimit the page size sent as
     * upperbound; after two Load More taps the request carries lowerbound=10&upperbound=5.
     */
    int DisplayStart = 0;
    int DisplayLimit = 5;
    /**
     * 0 for the normal paged listing, 2 for a vehicle-name search; it selects the URL form and
     * whether Load More can appear.
     */
    int searchDist;
    String searchpm;

    private ListView MonthSummeryReportList;
    private ActionBar actionBar;
    AlertClass alert;


    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is hidden first so that the isShowing check below installs the custom title and
        // search view.
        actionBar = getActionBar();
        actionBar.hide();
        setContentView(R.layout.activity_detail_summary_report);

        prefs = PreferenceManager.getDefaultSharedPreferences(DetailSummaryReport.this);
        // Falls back to an empty string when no customer id was saved, and that value goes into
        // custid unchanged.
        mUserID = prefs.getString("customer_id", "");
        TextView tvScroll = (TextView) findViewById(R.id.tvScroll);
        AnnouncementDetails ann = new AnnouncementDetails(this, tvScroll);
        // Keeps the keyboard closed when the screen first opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (!getActionBar().isShowing()) {
            getActionBar().show();
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(R.layout.without_logo_report_actionbar);
            custtitle = ((TextView) getActionBar().getCustomView().findViewById(R.id.textView1));
            MonthlySummerySearchView = ((EditText) getActionBar().getCustomView().findViewById(R.id.edtlivesearch));
            custtitle.setText("Detail Summery");
            MonthlySummerySearchView
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
            // Reacts only to the keyboard's search action; any other action returns false so the
            // default handling still runs.
            MonthlySummerySearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                    if (action == EditorInfo.IME_ACTION_SEARCH) {
                        // Rows are cleared before the request so the results replace the current
                        // list instead of being appended.
                        mAdapter.clear();
                        mAdapter.notifyDataSetChanged();
                        searchpm = MonthlySummerySearchView.getText().toString();

                        if (Network.isNetworkAvailable(DetailSummaryReport.this)) {
                            // Empty text returns to the paged listing from offset 0; any other
                            // text sends one search request with Load More hidden, because the
                            // search URL always asks for rows 0 to 20.
                            if (searchpm.isEmpty() || searchpm.length() == 0 || searchpm.equals("") || searchpm == null) {
                                LoadMore.setVisibility(View.VISIBLE);
                                LoadMoreRecord.setVisibility(View.GONE);
                                searchDist = 0;
                                DisplayStart = 0;
                                getMonthlySummeryListing();
                            } else {
                                LoadMore.setVisibility(View.GONE);
                                LoadMoreRecord.setVisibility(View.GONE);
                                searchDist = 2;
                                getMonthlySummeryListing();
                            }
                        } else {
                            alert = new AlertClass(DetailSummaryReport.this, "No Network Connection");
                        }

                        // Closes the keyboard after a search, and returning true marks the action
                        // as handled.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                    return false;
                }
            });
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        }

        MonthSummeryReportList = (ListView) findViewById(R.id.lvdistancereport);
        // The row layout passed here is also inflated directly in getView.
        mAdapter = new CustMontlySummeryAdapter(this, R.layout.set_detail_report);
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
        // Adds a shadow beside the filter drawer while it is open.
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        mTxtFromDate.setOnClickListener(this);
        mTxtFromTime.setOnClickListener(this);
        mTxtToDate.setOnClickListener(this);
        mTxtToTime.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
        LoadMore.setOnClickListener(this);

        // The default range runs from day 1 of the current month to today.
        Calendar monStart = Calendar.getInstance();
        monStart.set(Calendar.DAY_OF_MONTH, 1);
        String mFromDate = df.format(monStart.getTime());
        String mToDate = df.format(c.getTime());
        mTxtFromDate.setText(mFromDate);
        mTxtToDate.setText(mToDate);
        // Preset times cover the whole day in the same "h:mm a" form the time picker produces.
        mTxtToTime.setText("11:59 PM");
        mTxtFromTime.setText("12:00 AM");
        // First load uses DisplayStart 0 and searchDist 0 from the field defaults.
        getMonthlySummeryListing();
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

            case R.id.tvtotime:
                showTimeDialog("ToTime");
                break;

            case R.id.tvtodate:
                showDateDialog("ToDate");
                break;

            case R.id.btnsubmit:
                // Closes the filter drawer so the refreshed list is visible.
                mDrawerLayout.closeDrawer(mDrawerList);
                if (Network.isNetworkAvailable(DetailSummaryReport.this)) {
                    LoadMore.setVisibility(View.VISIBLE);
                    LoadMoreRecord.setVisibility(View.GONE);
                    searchDist = 0;
                    // A new filter restarts paging: offset back to 0, adapter emptied and the page
                    // list replaced.
                    DisplayStart = 0;
                    mAdapter.clear();
                    mArrMonthlySummeryList = new ArrayList<MonthlySummeryList>();
                    getMonthlySummeryListing();
                } else {
                    alert = new AlertClass(DetailSummaryReport.this, "No Internet Connection");
                }
                break;

            case R.id.load_more:
                if (Network.isNetworkAvailable(DetailSummaryReport.this)) {
                    searchDist = 0;
                    // Moves the offset forward one page, for example from 5 to 10; the adapter is
                    // not cleared, so the new rows are appended below the earlier ones.
                    DisplayStart = DisplayStart + DisplayLimit;
                    getMonthlySummeryListing();
                } else {
                    alert = new AlertClass(DetailSummaryReport.this, "No Internet Connection");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Any earlier dialog with the same tag is removed in the same transaction, and the transaction
     * goes on the back stack so Back dismisses the picker.
     */
    private void showDateDialog(final String dateType) {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("date_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        final DatePickerDialog newFragment = DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.YEAR, year);
                        c.set(Calendar.MONTH, monthOfYear);
                        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // Stored in mCalendar so the next date picker opens on this date.
                        mCalendar.set(Calendar.YEAR, year);
                        mCalendar.set(Calendar.MONTH, monthOfYear);
                        mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        // Formatted in the text-view pattern and then parsed back, which drops the
                        // time of day.
                        String dateTime = DateFormatter.getCurrentDateTime("MMM dd, yyyy", mCalendar.getTimeInMillis(),
                                null, -1);
                        Date today = new Date();
                        SimpleDateFormat sdformat = new SimpleDateFormat("MMM dd, yyyy");
                        try {
                            Date selectedDate = sdformat.parse(dateTime);
                            // The selected date parses to midnight while today carries the current
                            // time, so picking today gives compareTo greater than 0 and is
                            // accepted, while tomorrow is rejected with an alert.
                            if (today.compareTo(selectedDate) < 0) {
                                alert = new AlertClass(DetailSummaryReport.this, "You are not allowed to select future date");
                            } else {
                                // dateType selects which text view receives the date; a rejected
                                // future date leaves both views unchanged.
                                if (dateType.equalsIgnoreCase("FromDate")) {
                                    mTxtFromDate.setText(dateTime);
                                }
                                if (dateType.equalsIgnoreCase("ToDate")) {
                                    mTxtToDate.setText(dateTime);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
                        mCalendar.get(Calendar.DAY_OF_MONTH));
        newFragment.show(ft, "date_dialog");
    }

    /**
     * Uses the same tag-removal and back-stack steps as showDateDialog, with its own tag.
     */
    private void showTimeDialog(final String timeType) {
        final FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("time_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        // Create and show the dialog.
        final TimePickerDialog newFragment = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay,
                                          int minute) {
                        final Calendar c = Calendar.getInstance();
                        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        c.set(Calendar.MINUTE, minute);

                        // Stored in mCalendar so the next time picker opens on this time.
                        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mCalendar.set(Calendar.MINUTE, minute);
                        // The "h:mm a" form is what getMonthlySummeryListing parses, for example
                        // "11:59 PM".
                        String time = DateFormatter.getCurrentDateTime(
                                "h:mm a", mCalendar.getTimeInMillis(), null, -1);
                        if (timeType.equalsIgnoreCase("FromTime")) {
                            mTxtFromTime.setText(time);
                        }
                        if (timeType.equalsIgnoreCase("ToTime")) {
                            mTxtToTime.setText(time);
                        }
                    }
                }, mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), false, 1);
        newFragment.show(ft, "time_dialog");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 toggles the search field and item id 2 toggles the filter drawer;
        // onOptionsItemSelected dispatches on these ids.
        menu.add(0, 1, 1, "").setIcon(R.drawable.search_filter).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(0, 2, 1, "").setIcon(R.drawable.ic_filter_drawer).setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The drawer is closed whenever the menu is built.
        mDrawerLayout.closeDrawer(mDrawerList);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case 2:
                if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                    mDrawerLayout.closeDrawer(mDrawerList);
                } else {
                    mDrawerLayout.openDrawer(mDrawerList);
                }
                return true;

            case android.R.id.home:
                // Home goes to HomeActivity and finishes this screen, so it is not left
                // underneath.
                Intent i = new Intent(DetailSummaryReport.this, HomeActivity.class);
                startActivity(i);
                finish();
                return true;
            case 1:
                // The search field and title are toggled separately, but after any load the field
                // is GONE and the title VISIBLE, so one tap swaps them; the field hides with
                // INVISIBLE, which keeps its space in the bar.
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

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Turns MonthlySummeryList records into report rows, keeping row views in a ViewHolder stored
     * in the row tag.
     */
    private class CustMontlySummeryAdapter extends ArrayAdapter<MonthlySummeryList> {

        private class ViewHolder {
            TextView txtVehicleName;
            TextView txtTotalDistance;
            TextView txtTotalIgnitionTime;
            TextView txtTotalDriverTime;
            TextView txtTotalStoppageTime;
            TextView txtOverStoppageCount;
        }

        public CustMontlySummeryAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View row = null;
            ViewHolder viewHolder;

            // A new row is inflated only when no recycled view is given; otherwise the cached
            // holder is read back from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(getContext());
                row = inflater.inflate(R.layout.set_detail_report, parent, false);
                viewHolder.txtVehicleName = (TextView) row.findViewById(R.id.vehicle_name);
                viewHolder.txtTotalDistance = (TextView) row.findViewById(R.id.tvtotal_distance);
                viewHolder.txtTotalIgnitionTime = (TextView) row.findViewById(R.id.total_ignition_time);
                viewHolder.txtTotalDriverTime = (TextView) row.findViewById(R.id.total_driver_time);
                viewHolder.txtTotalStoppageTime = (TextView) row.findViewById(R.id.total_stoppage_time);
                viewHolder.txtOverStoppageCount = (TextView) row.findViewById(R.id.overstoppage_count);
                row.setTag(viewHolder);
            } else {
                row = convertView;
                viewHolder = (ViewHolder) convertView.getTag();
            }

            MonthlySummeryList mRecord = getItem(position);

            viewHolder.txtVehicleName.setText(mRecord.VehicleNo);

            // The literal text "null" or an empty value is shown as N/A.
            if (mRecord.TotalDistancekms.equalsIgnoreCase("null") || mRecord.TotalDistancekms == "") {
                viewHolder.txtTotalDistance.setText("N/A");
            } else {
                viewHolder.txtTotalDistance.setText(mRecord.TotalDistancekms);
            }

            viewHolder.txtTotalStoppageTime.setText(mRecord.TotalStoppageTime);
            viewHolder.txtTotalDriverTime.setText(mRecord.TotalDriverTime);
            viewHolder.txtOverStoppageCount.setText(mRecord.OverStoppageCount);

            return row;
        }

    }

    /**
     * Builds the request from the text views and starts the background fetch; the text views must
     * hold "MMM dd, yyyy" dates and "h:mm a" times.
     */
    private void getMonthlySummeryListing() {
        String mFromDate = mTxtFromDate.getText().toString();
        String mToDate = mTxtToDate.getText().toString();

        SimpleDateFormat sdformat = new SimpleDateFormat("MMM dd, yyyy");
        // If parsing fails these keep the current date and time, so the request still goes out
        // with today.
        Date FromDate = new Date();
        Date ToDate = new Date();
        try {
            FromDate = sdformat.parse(mFromDate);
            ToDate = sdformat.parse(mToDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long mfromdatelong = FromDate.getTime();
        long mtodatelong = ToDate.getTime();

        // Dates are sent to the service as MM-dd-yyyy.
        mFromDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", mfromdatelong, null, -1);
        mToDate = DateFormatter.getCurrentDateTime("MM-dd-yyyy", mtodatelong, null, -1);

        String fromdatetimestrt = mTxtFromTime.getText().toString();
        String todatetimeend = mTxtToTime.getText().toString();

        // Converts the 12-hour display times to 24-hour service times, so "12:00 AM" becomes
        // "00:00:00" and "11:59 PM" becomes "23:59:00"; if parsing fails, the display text is sent
        // as is.
        DateFormat inputFormat = new SimpleDateFormat("h:mm a");
        try {
            Date DDfromdate = inputFormat.parse(fromdatetimestrt);
            Date DDtodate = inputFormat.parse(todatetimeend);


            DateFormat outputformat = new SimpleDateFormat("HH:mm:ss");
            fromdatetimestrt = outputformat.format(DDfromdate);
            todatetimeend = outputformat.format(DDtodate);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (searchDist == 2) {
            // The search text is user input, so it is encoded before going into the query string
            String searchParam = searchpm;
            try {
                searchParam = URLEncoder.encode(searchpm, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Search requests ask for rows 0 to 20 filtered by vehicle name and ignore
            // DisplayStart.
            MonthReportURL = URL + "fromDate=" + mFromDate + " " + fromdatetimestrt + "&toDate=" + mToDate + " " + todatetimeend + "&custid=" + mUserID + "&lowerbound=0&upperbound=20&searchVehName=" + searchParam;
            // Replaces the spaces between each date and time with %20 so the URL can be opened.
            MonthReportURL = MonthReportURL.replaceAll(" ", "%20");
        } else {
            // Paged requests send the current offset and page size with an empty sSearch.
            MonthReportURL = URL + "fromDate=" + mFromDate + " " + fromdatetimestrt + "&toDate=" + mToDate + " " + todatetimeend + "&custid=" + mUserID + "&lowerbound=" + DisplayStart + "&upperbound=" + DisplayLimit + "&sSearch=";
            MonthReportURL = MonthReportURL.replaceAll(" ", "%20");
        }

        Log.e("DAILY_DETAIL", MonthReportURL);

        if (Network.isNetworkAvailable(DetailSummaryReport.this)) {
            // Each request uses a new task instance, because an AsyncTask can run only once.
            new MonthlyReportsActivity().execute();
        } else {
            alert = new AlertClass(DetailSummaryReport.this, "No Network Connection");
        }
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {

    }

    /**
     * onPreExecute shows a blocking progress dialog, doInBackground reads the whole response body
     * into a string, and onPostExecute parses it on the main thread and updates the list and
     * buttons.
     */
    private class MonthlyReportsActivity extends AsyncTask<Void, Void, String> {
        private static final String LOG_TAG = "ExampleApp";

        /**
         * Copied when the task is created, so a URL rebuilt later does not change a request
         * already running.
         */
        String MonthlyURL = MonthReportURL;

        @Override
        protected String doInBackground(Void... params) {
            StringBuilder builder = new StringBuilder();
            HttpURLConnection client = null;
            try {
                URL url = new URL(MonthlyURL);
                Log.e("CleanUrl", MonthlyURL);
                // openConnection with no further setup sends a plain GET request.
                client = (HttpURLConnection) url.openConnection();

                InputStreamReader streamReader = new InputStreamReader(client.getInputStream());

                char[] buff = new char[1024];
                int read = 0;
                // Reads in 1024-character chunks until the stream returns -1.
                while ((read = streamReader.read(buff)) != -1)
                    builder.append(buff, 0, read);
            } catch (final IOException e) {
                // On an I/O error the text read so far is returned, often empty, and onPostExecute
                // then fails to parse it and shows the retry toast.
                Log.e(LOG_TAG, "Error connecting to service", e);
            } finally {
                if (client != null) {
                    client.disconnect();
                }
            }

            return builder.toString();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is made for each request and cannot be dismissed by the user.
            pDialog = new ProgressDialog(DetailSummaryReport.this);
            pDialog.setMessage("Loading ...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected void onPostExecute(String jsonResponse) {
            JSONObject myObject;
            try {
                myObject = new JSONObject(jsonResponse);
                // totalrecords is the count across all pages; it decides between the no-record
                // path and, further down, whether Load More is shown.
                int totalRecords = myObject.getInt("totalrecords");
                if (totalRecords > 0) {
                    JSONArray dailyReportArray = myObject.getJSONArray("objDailyReport");
                    if (dailyReportArray.length() != 0) {
                        int arrayLength = dailyReportArray.length();
                        if (arrayLength > 0) {
                            // A new list for this page only; addAll below appends it to whatever
                            // rows the adapter already holds.
                            mArrMonthlySummeryList = new ArrayList<MonthlySummeryList>();
                            for (int i = 0; i < arrayLength; i++) {
                                JSONObject jsonobject = dailyReportArray.getJSONObject(i);
                                // The distance is reformatted to two decimals, so "12.3456" is
                                // shown as "12.35".
                                double gtDistinKM = Double.parseDouble(jsonobject.getString("Distance"));
                                mArrMonthlySummeryList.add(new MonthlySummeryList(
                                        jsonobject.getString("VehicleName"),
                                        String.format("%.2f", gtDistinKM),
                                        jsonobject.getString("StoppageTime"),
                                        jsonobject.getString("MaxSpeed"),
                                        jsonobject.getString("StoppageTime"),
                                        jsonobject.getString("OverSpeedings")));
                            }

                            mAdapter.addAll(mArrMonthlySummeryList);
                            mAdapter.notifyDataSetChanged();

                            // After any load the search text is cleared and the title is shown
                            // again.
                            MonthlySummerySearchView.setText("");
                            MonthlySummerySearchView.setVisibility(View.GONE);
                            custtitle.setVisibility(View.VISIBLE);

                            // Load More is hidden for searches and once the loaded rows reach the
                            // total: with 12 records and offset 10, 12 <= 15 hides it; with offset
                            // 5, 12 > 10 keeps it.
                            if (searchDist == 2 || totalRecords <= DisplayStart + DisplayLimit) {
                                LoadMore.setVisibility(View.GONE);
                                LoadMoreRecord.setVisibility(View.GONE);
                            } else {
                                LoadMore.setVisibility(View.VISIBLE);
                                LoadMoreRecord.setVisibility(View.GONE);
                            }
                            pDialog.hide();
                        }
                    } else {
                        // A positive total with an empty array is treated like no records: the
                        // no-more-records text is shown in place of Load More.
                        Toast.makeText(DetailSummaryReport.this, "No record found", Toast.LENGTH_LONG).show();
                        MonthlySummerySearchView.setText("");
                        MonthlySummerySearchView.setVisibility(View.GONE);
                        custtitle.setVisibility(View.VISIBLE);
                        LoadMore.setVisibility(View.GONE);
                        LoadMoreRecord.setVisibility(View.VISIBLE);
                        pDialog.hide();
                    }

                } else {
                    Toast.makeText(DetailSummaryReport.this, "No record found", Toast.LENGTH_LONG).show();
                    MonthlySummerySearchView.setText("");
                    MonthlySummerySearchView.setVisibility(View.GONE);
                    custtitle.setVisibility(View.VISIBLE);
                    LoadMore.setVisibility(View.GONE);
                    LoadMoreRecord.setVisibility(View.VISIBLE);
                    pDialog.hide();
                }

                // Hiding again here covers every non-error path, including the case where no
                // branch above hid the dialog.
                mAdapter.notifyDataSetChanged();
                pDialog.hide();
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.hide();
                Toast.makeText(DetailSummaryReport.this, "There was an error connecting to server, Please retry!", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Back returns to ReportMenuListActivity and finishes this screen.
        getActionBar().hide();
        startActivity(new Intent(DetailSummaryReport.this, ReportMenuListActivity.class));
        finish();
    }
}
