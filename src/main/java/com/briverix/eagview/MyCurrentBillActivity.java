/*
 * Loads the account summary for the customer id kept in default shared preferences and fills the
 * bill card from the first entry of its "objInvoice" array. onCreate starts a GET through
 * ServiceCalls with this activity as the callback, and onCallComplete parses the reply, builds a
 * MyCurrentList and writes each value into its text view. billArray is set in onCallComplete and
 * read by onClick. The previous-bills button gets its listener from this class only after parsing
 * succeeds, so its tap always carries the JSON array text.
 */
package com.briverix.eagview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.MyCurrentList;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the current bill, index 0 of the account summary's "objInvoice", on the bill card; the
 * button hands the whole array to MyPreviousBillList, which skips index 0.
 */
public class MyCurrentBillActivity extends Activity implements ServiceCallInterface, View.OnClickListener {
    /**
     * The customer id is appended straight after this query, so an empty preference sends a
     * request ending in "custId=".
     */
    String url = "BlackBox/GetAccountSummary/?custId=";
    String billArray, mUserId;
    MyCurrentList currentBill;
    AlertClass alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_current_bill);
        setTitle("My Bill");
        mUserId = PreferenceManager.getDefaultSharedPreferences(this).getString("customer_id", "");
        new ServiceCalls(this, this, url + mUserId, ServiceCalls.ServerURLType.HUMBHI, true).execute(ServiceCalls.ServerCallType.GET);
    }

    @Override
    public void onCallComplete(Bundle bundle) {
        // Any MESSAGE other than "OK" (ignoring case) is shown to the user as it is, and nothing
        // is parsed.
        if (!bundle.getString("MESSAGE").equalsIgnoreCase("OK")) {
            alert = new AlertClass(this, bundle.getString("MESSAGE"));
            return;
        }
        try {
            JSONArray invoiceArray = new JSONObject(bundle.getString("RESPONSE")).getJSONArray("objInvoice");
            billArray = invoiceArray.toString();
            // Index 0 is taken as the current bill. An empty array throws JSONException here,
            // which is caught below, and the card stays unfilled.
            JSONObject invoice = invoiceArray.getJSONObject(0);
            // Each getString throws if its key is absent, so one missing field stops every view
            // from being filled, because the views are written only after this succeeds.
            currentBill = new MyCurrentList(invoice.getString("name"), invoice.getString("billplan"), invoice.getString("billperiodid"), invoice.getString("billperiod"), invoice.getString("billname"),
                    invoice.getString("PreviousBalance"), invoice.getString("actualamount"), invoice.getString("BoxCount"), invoice.getString("VoiceCharges"), invoice.getString("Adjustment"), invoice.getString("ServiceCharges"),
                    invoice.getString("SmsCharges"), invoice.getString("Reactivation"), invoice.getString("OtherCharges"), invoice.getString("NetPayableAmnt"), invoice.getString("PaymentReceived"), invoice.getString("Discount"),
                    invoice.getString("FromDate"), invoice.getString("billno"), invoice.getString("Balance"), invoice.getString("StandardBill"));
            ((TextView) findViewById(R.id.textViewTitle)).setText(currentBill.BillPeriod);
            show(R.id.textView2, currentBill.BillNo);
            show(R.id.textView4, currentBill.BoxCount);
            show(R.id.textView6, currentBill.ActualAmount);
            show(R.id.textView8, currentBill.Othercharges);
            show(R.id.textView10, currentBill.Discount);
            show(R.id.textView12, currentBill.PreviousBal);
            show(R.id.textView14, currentBill.NetPaybleAmount);
            show(R.id.textView16, currentBill.Balance);
            ((TextView) findViewById(R.id.textView18)).setText(invoice.getString("Status"));
            show(R.id.textView20, invoice.getString("DueDate"));
            show(R.id.textView22, invoice.getString("PayAfterDate"));
            findViewById(R.id.btnpreviousbills).setOnClickListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a value "1200" is displayed as ": 1200".
     */
    private void show(int id, String value) {
        ((TextView) findViewById(id)).setText(": " + value);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MyPreviousBillList.class);
        intent.putExtra(Constants.BILL_ARRAY, billArray);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen and finishes this one instead of returning to the previous
        // screen.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
