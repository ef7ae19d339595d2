/*
 * Shows a spinner of the customer's vehicles, loaded from the server. onCreate reads the customer
 * id from the default shared preferences, sets up a custom action bar and requests the vehicle
 * list through ServiceCalls. The reply arrives in onCallComplete, which parses a JSON array into
 * RoutePlayBackSpinner items behind a "Choose Vehicle" entry and binds them with MapIconPlayBack.
 * Choosing an item stores its box id and vehicle name in bbid and vehicleName. Back and home both
 * open HomeActivity and finish this screen.
 */
package com.briverix.eagview;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.RoutePlayBackSpinner;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.Network;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ServiceCallInterface so that the ServiceCalls request started here can hand its
 * result back to onCallComplete.
 */
public class MapIconChangeActivity extends Activity implements ServiceCallInterface{

    private Spinner VehicleNameList;
    private ActionBar actionBar;
    SharedPreferences prefs;

    /**
     * Relative request path; serviceForGetData appends the customer id, so an id of "42" gives
     * "Blackbox/Vehicles?id=42".
     */
    String url = "Blackbox/Vehicles?id=";
    /**
     * mVehicleName and mBbID hold the values of the row being parsed, while bbid and vehicleName
     * hold whatever the spinner currently has selected.
     */
    String mUserID,mBbID,mVehicleName, bbid, vehicleName;
    AlertClass alert;
    MapIconPlayBack mRoutePlayBack;
    /**
     * Rebuilt on every successful response; entry 0 is always the "Choose Vehicle" entry with an
     * empty box id.
     */
    ArrayList<RoutePlayBackSpinner> mRouteSpinner;
    ArrayList<String  >spinnerList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_map);
        actionBar = getActionBar();
        // The bar is hidden first, so the isShowing check below is false and the custom white bar
        // is built while invisible, then revealed a second later by showActionBar.
        actionBar.hide();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // get shared pref
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to an empty string when no id was saved, and the request is then sent with an
        // empty id.
        mUserID = prefs.getString("customer_id", "");

        VehicleNameList = (Spinner)findViewById(R.id.vehicle_name);

        if (!(getActionBar().isShowing())) {
            showActionBar();
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(R.layout.without_logo_action_bar);
            TextView textview = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);
            textview.setText("Icon-Map");
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        }
        // Issued last because onCallComplete writes to VehicleNameList, which must already be
        // found.
        serviceForGetData();
    }

    private void serviceForGetData() {
        String url1 = url +mUserID;
        // Without a network no request is sent; an AlertClass message is shown instead and the
        // spinner stays empty.
        if (Network.isNetworkAvailable(this))
            new ServiceCalls(this, this, url1, ServiceCalls.ServerURLType.HUMBHI,true  ).execute(ServiceCalls.ServerCallType.GET);
        else
            alert = new AlertClass(this, "No Network Connection");
    }

    private void showActionBar() {
        // The Handler is created on the main thread, so the runnable runs on the UI thread after
        // 1000 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getActionBar().show();
            }
        }, 1000);
    }

    private void Toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCallComplete(Bundle bundle) {
        // A null bundle means no response at all; only a short toast is shown.
        if (bundle == null)
        {
            Toast("nothing returned");
            return;
        }
        boolean success = false;
        String message = bundle.getString("MESSAGE");
        // Any MESSAGE containing "OK" counts as success; otherwise a retry alert is shown and
        // nothing is parsed.
        if (message.contains("OK"))
                success = true;

        if (!success) {
            alert = new AlertClass(MapIconChangeActivity.this, "There was an error connecting to server, Please retry!");
        }else {
            try {
                JSONArray arrayA = new JSONArray(bundle.getString("RESPONSE"));

                // An empty array leaves the spinner untouched and shows "No record found".
                if (arrayA.length()>0) {
                    spinnerList=new ArrayList<>() ;
                    mRouteSpinner = new ArrayList<>();
                    // Because this entry has an empty box id, selecting position 0 leaves bbid as
                    // an empty string.
                    mRouteSpinner.add(new RoutePlayBackSpinner("Choose Vehicle", ""));
                    for (int i =0; i < arrayA.length(); i++) {
                        JSONObject object = arrayA.getJSONObject(i);
                        // ResponseStatus holds a JSON object encoded as a string, so it is parsed
                        // a second time to read Status.
                        JSONObject objectstatus = new JSONObject(object.getString("ResponseStatus"));
                        // A single row whose Status is not "true" aborts the whole list: the alert
                        // is shown and the method returns before any adapter is set.
                        if (objectstatus.getString("Status").equalsIgnoreCase("true")) {
                            mVehicleName = "";
                            mBbID = "";
                            if (!TextUtils.isEmpty(object.getString("vehname")) && !object.getString("vehname").equalsIgnoreCase("null")) {
                                mVehicleName = object.get("vehname").toString();
                            }
                            if (!TextUtils.isEmpty(object.getString("bbid")) && !object.getString("bbid").equalsIgnoreCase("null")) {
                                mBbID = object.get("bbid").toString();
                            }
                            mRouteSpinner.add(new RoutePlayBackSpinner(mVehicleName,mBbID));
                        }
                        else {
                            alert = new AlertClass(MapIconChangeActivity.this, "There was an error connecting to server, Please retry!");
                            return;
                        }
                    }
                    // A new adapter is built for each response, and items are added in server
                    // order after the first entry.
                    mRoutePlayBack = new MapIconPlayBack(MapIconChangeActivity.this, (android.R.layout.simple_spinner_item));
                    mRoutePlayBack.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mRoutePlayBack.addAll(mRouteSpinner);
                    mRoutePlayBack.notifyDataSetChanged();
                    VehicleNameList.setAdapter(mRoutePlayBack);
                    VehicleNameList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // The adapter only holds RoutePlayBackSpinner items, so the cast
                            // matches what was added above.
                            RoutePlayBackSpinner mCurrentView = (RoutePlayBackSpinner) adapterView.getItemAtPosition(i);
                            bbid = mCurrentView.getBoxID();
                            vehicleName = mCurrentView.getVehicleName();

                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }
                    });
                } else {
                        Toast.makeText(MapIconChangeActivity.this, "No record found", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                alert = new AlertClass(MapIconChangeActivity.this, "There was an error connecting to server, Please retry!");
            }
        }
    }

    /**
     * ArrayAdapter that shows only each item's vehicle name in the logo color; ViewHolder keeps
     * the TextView so recycled rows skip findViewById.
     */
    class MapIconPlayBack extends ArrayAdapter<RoutePlayBackSpinner>{
        public MapIconPlayBack( Context context,int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means a new row must be inflated; otherwise the holder saved in
            // its tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
                holder.mSpinnerText = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RoutePlayBackSpinner mCurrentView = getItem(position);
            String mCurrentTxt = mCurrentView.getVehicleName();
            // Color and text are set on every bind because a recycled row still shows the previous
            // item's text.
            holder.mSpinnerText.setTextColor(getResources().getColor(R.color.logo));
            holder.mSpinnerText.setText(mCurrentTxt);
            return convertView;
        }

        /**
         * Same binding as getView, but it inflates the dropdown layout for rows in the open list.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
                holder.mSpinnerText = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RoutePlayBackSpinner mCurrentView = getItem(position);
            String mCurrentTxt = mCurrentView.getVehicleName();
            holder.mSpinnerText.setTextColor(getResources().getColor(R.color.logo));
            holder.mSpinnerText.setText(mCurrentTxt);
            return convertView;
        }

        private class ViewHolder{
            TextView mSpinnerText;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // HomeActivity is started and this screen finished, so it is not left on the back
                // stack.
                startActivity(new Intent(MapIconChangeActivity.this, HomeActivity.class));
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The bar is hidden before leaving, and then the same HomeActivity step as the home button
        // follows.
        getActionBar().hide();
        startActivity(new Intent(MapIconChangeActivity.this, HomeActivity.class));
        finish();
    }
}
