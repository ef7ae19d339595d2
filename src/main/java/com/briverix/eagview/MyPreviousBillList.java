/*
 * Lists previous bills handed in through the launching Intent. onCreate reads the "bil_array"
 * extra as a JSON array string. BillHistory turns its objects into MyBillList entries, and
 * billAdapter shows each one as a card of labelled amounts, reformatted dates and a colored
 * status. With no extras, only the no-record text is shown. A static helper swaps URL spans for
 * non-underlined ones, and the menu offers a back icon plus a home action.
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
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.MyBillList;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also implements ServiceCallInterface; onCallComplete expects a response object that holds an
 * "objInvoice" array.
 */
public class MyPreviousBillList extends Activity implements ServiceCallInterface{
    ActionBar actionBar;
    ListView mListView;
    /**
     * Shared by onCreate, BillHistory and onCallComplete; every bill row passes through this one
     * adapter.
     */
    billAdapter mAdapter;
    TextView mTxtNoRecord;
    SharedPreferences prefs;
    /**
     * billHistoryArray is the raw JSON text from the "bil_array" extra; mUserId is the saved
     * customer id, or empty.
     */
    String billHistoryArray, mUserId;
    /**
     * Kept as a field, so it keeps the last formatted due date between getView calls.
     */
    String dueDate;
    Boolean standradbill;

    String url = "BlackBox/GetAccountSummary/?custId=";
    AlertClass alert;
    ArrayList<MyBillList> myBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        actionBar = getActionBar();
        actionBar.hide();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mUserId = prefs.getString("customer_id", "");
        mListView = (ListView)findViewById(R.id.listView);
        // The item layout given here is the same one getView inflates for each row.
        mAdapter = new billAdapter(MyPreviousBillList.this, R.layout.activity_my_bill_item);
        // With no divider drawable, the 15-pixel divider height only leaves a gap between cards.
        mListView.setDivider(null);
        mListView.setDividerHeight(15);
        mListView.setAdapter(mAdapter);
        mTxtNoRecord = (TextView)findViewById(R.id.tvmapnorecord);
        boolean isActionBarOpen = getActionBar().isShowing();
        // Given the scrolling TextView from this layout.
        new AnnouncementDetails(this,(TextView)findViewById(R.id.tvScroll));
        if (!isActionBarOpen) {
            showActionBar();
            getActionBar().setDisplayShowTitleEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayShowCustomEnabled(true);
            getActionBar().setCustomView(R.layout.without_logo_action_bar);
            getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
            TextView textview = (TextView) getActionBar().getCustomView().findViewById(R.id.textView1);
            textview.setText("Previous Bills");
        }
        // Extras present means bill data was passed in; without them no parsing happens and the
        // no-record text is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            billHistoryArray = bundle.getString("bil_array");
            BillHistory();
        } else {
            mTxtNoRecord.setVisibility(View.VISIBLE);
        }
    }

    private void BillHistory() {
        JSONArray invoiceArray;
        JSONObject invoice;
        try {
            // A JSONException is only printed, which leaves the list empty.
            invoiceArray = new JSONArray(billHistoryArray);
            // Index 0 is the current bill, so an array with no other bill shows the no-record
            // text instead of the list.
            if (invoiceArray.length()>1){
                myBill = new ArrayList<>();
                for (int i = 1; i <invoiceArray.length(); i++){
                    invoice = invoiceArray.getJSONObject(i);
                    // Every key must exist in each object; a missing key makes getString or
                    // getBoolean throw JSONException, and that ends the whole list.
                    myBill.add(new MyBillList(invoice.getString("name"), invoice.getString("billplan"), invoice.getString("billperiodid"), invoice.getString("billperiod"), invoice.getString("billname"),
                            invoice.getString("PreviousBalance"), invoice.getString("actualamount"),invoice.getString("BoxCount"), invoice.getString("VoiceCharges"), invoice.getString("Adjustment"), invoice.getString("ServiceCharges"),
                            invoice.getString("SmsCharges"), invoice.getString("Reactivation"), invoice.getString("OtherCharges"), invoice.getString("NetPayableAmnt"), invoice.getString("PaymentReceived"),invoice.getString("Discount"),
                            invoice.getString("FromDate"), invoice.getString("billno"), invoice.getString("Balance"), invoice.getBoolean("StandardBill"),invoice.getString("Status"), invoice.getString("DueDate"),invoice.getString("PayAfterDate")));
                }
            // Rows are added all at once after parsing, then the list is told to redraw.
            mAdapter.addAll(myBill);
                mAdapter.notifyDataSetChanged();
            }else{
                mTxtNoRecord.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in place: each URLSpan is replaced with a URLSpanNoUnderline for the same URL over the
     * same range, and the same Spannable is returned.
     */
    public static Spannable removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            // The range is read before removeSpan because a detached span no longer reports a
            // start or end.
            int start = p_Text.getSpanStart(span);
            int end = p_Text.getSpanEnd(span);

            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }

        return p_Text;
    }

    private void showActionBar() {
        // Created on the main thread, so the bar is shown on the UI thread one second after
        // onCreate.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getActionBar().show();
            }
        }, 1000);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        // Adds menu item id 1 with the back icon, always shown on the bar; onOptionsItemSelected
        // handles it.
        menu.add (0, 1, 1, "").setIcon (R.drawable.back).setShowAsActionFlags (MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        switch (item.getItemId ())
        {
            // The back icon closes only this screen and returns to whatever is below it.
            case 1:
                finish();
                return true;
            // Home opens HomeActivity and also finishes the screen held in
            // PayAmountActivity.paymentAmount, if that static reference is set, so it does not
            // stay under home.
            case android.R.id.home:
                startActivity(new Intent(MyPreviousBillList.this, HomeActivity.class));
                if(PayAmountActivity.paymentAmount!=null) {
                    PayAmountActivity.paymentAmount.finish();
                }
                finish();
                return true;
        }
        // Any other item is reported as handled without calling super.
        return true;
    }

    private void Toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCallComplete(Bundle bundle) {
        JSONObject object;
        JSONArray invoiceArray;
        // A null bundle means no response; only a toast is shown.
        if (bundle == null)
        {
            Toast("nothing returned");
            return;
        }

        boolean success = false;
        String message = bundle.getString("MESSAGE");
        if (message.contains("OK"))
            success = true;

        if (!success) {

        }else{
                try {
                    // Stricter than the check above: only a MESSAGE exactly equal to "OK", in any
                    // case, is parsed, and anything else shows the no-record text.
                    if (bundle.getString("MESSAGE").equalsIgnoreCase("OK")) {
                        object = new JSONObject(bundle.getString("RESPONSE"));
                        invoiceArray = object.getJSONArray("objInvoice");
                        if (invoiceArray.length()>0) {
                            myBill=new ArrayList<MyBillList>();
                            for (int i = 0; i < invoiceArray.length(); i++) {
                            }
                            mAdapter.addAll(myBill);

                            mAdapter.notifyDataSetChanged();
                        }

                    }else{
                        mTxtNoRecord.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }

    }
    @Override
    public void onBackPressed() {
        // Back only finishes this screen, unlike the home action, which also opens HomeActivity.
        finish();
    }

    /**
     * Renders each MyBillList as a card; ViewHolder keeps the twelve TextViews so recycled rows
     * skip the lookups.
     */
    private class billAdapter extends ArrayAdapter<MyBillList>{
        public billAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_my_bill_item, parent, false);
                holder.mTitle = (TextView) convertView.findViewById(R.id.textViewTitle);
                holder.mTxtBillNo= (TextView) convertView.findViewById(R.id.textView2);
                holder.mTxtBlackBox= (TextView) convertView.findViewById(R.id.textView4);
                holder.mTxtTotalDescription= (TextView) convertView.findViewById(R.id.textView6);
                holder.mTxtOtherChargs= (TextView) convertView.findViewById(R.id.textView8);
                holder.mTxtDiscount= (TextView) convertView.findViewById(R.id.textView10);
                holder.mTxtPreviousBal= (TextView) convertView.findViewById(R.id.textView12);
                holder.mtxtActualAMount= (TextView) convertView.findViewById(R.id.textView14);
                holder.mTxtBalance= (TextView) convertView.findViewById(R.id.textView16);
                holder.mTxtStatus= (TextView) convertView.findViewById(R.id.textView18);
                holder.mTxtAfterDate= (TextView) convertView.findViewById(R.id.textView22);
                holder.mTxtDueDate= (TextView) convertView.findViewById(R.id.textView20);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MyBillList bList = getItem(position);
            // An empty bill number is shown as "--" so the label never stands alone.
            if(!TextUtils.isEmpty(bList.getBillNo())){
                holder.mTxtBillNo.setText(": "+bList.getBillNo());
            } else{
                holder.mTxtBillNo.setText(": --");
            }
            String dueDateText=bList.getDueDate();
            SimpleDateFormat originalFormat;
            String BillPeriodToLatest,BillPeriodFromLatest;
            // Incoming dates are expected as day/month/year with slashes; DateFormatter turns
            // parsed ones into the dd-MMM-yyyy form.
            originalFormat = new SimpleDateFormat("dd/MM/yyyy");
            if(!TextUtils.isEmpty(bList.getBillPeriod())){
                // The period text is split on the literal uppercase "TO": the part before it is
                // the start and the part after it is the end.
                String[] periodDates = bList.getBillPeriod().split("TO");
                String periodFrom = periodDates[0];
                String periodTo = periodDates[1];
                // unparseable dates are shown as received
                BillPeriodFromLatest = periodFrom;
                BillPeriodToLatest = periodTo;
                try {
                    // Each end of the period is parsed on its own, so one bad date does not stop
                    // the other from being reformatted.
                    Long fromDate = originalFormat.parse(periodFrom).getTime();
                    BillPeriodFromLatest = DateFormatter.getCurrentDateTime("dd-MMM-yyyy", fromDate, null, -1);
                } catch (ParseException e) {
                }
                try {
                    Long toDate = originalFormat.parse(periodTo).getTime();
                    BillPeriodToLatest = DateFormatter.getCurrentDateTime("dd-MMM-yyyy", toDate, null, -1);
                } catch (ParseException e) {
                }
                holder.mTitle.setText(BillPeriodFromLatest+" To "+BillPeriodToLatest);

            }
            // The due date goes through the same parse and reformat; an empty value shows "--".
            if(!TextUtils.isEmpty(bList.getDueDate())) {
                try {
                    Long todate = originalFormat.parse(dueDateText).getTime();
                    dueDate = DateFormatter.getCurrentDateTime("dd-MMM-yyyy", todate, null, -1);
                } catch (ParseException e) {
                }
                holder.mTxtDueDate.setText(": "+dueDate);
            }else{
                holder.mTxtDueDate.setText(": --");
            }
            if(!TextUtils.isEmpty(bList.getAfterdate())){
                holder.mTxtAfterDate.setText(": "+bList.getAfterdate());
            }else{
                holder.mTxtAfterDate.setText(": --");
            }
            if(!TextUtils.isEmpty(bList.getBillNo())){
            holder.mTxtBillNo.setText(": "+bList.getBillNo());
                }else{
                holder.mTxtBillNo.setText(": --");
            }
            // Amounts and counts are shown exactly as received, each after a ": " prefix.
            holder.mTxtBlackBox.setText(": "+bList.getBoxCount());
            holder.mTxtTotalDescription.setText(": "+bList.getActualAmount());
            holder.mTxtOtherChargs.setText(": "+bList.getOthercharges());
            holder.mTxtDiscount.setText(": "+bList.getDiscount());
            holder.mTxtPreviousBal.setText(": "+bList.getPreviousBal());
            holder.mtxtActualAMount.setText(": "+bList.getNetPaybleAmount());
            holder.mTxtBalance.setText(": "+bList.getBalance());
            if(!TextUtils.isEmpty(bList.getStatus())){
                holder.mTxtStatus.setText(bList.getStatus());
                }else{
                holder.mTxtStatus.setText(": ");
            }
            holder.mTxtStatus.setTextColor(getResources().getColor(R.color.white));
            // "Not Paid", in any case, gets a red background; every other status gets green,
            // always with white text.
            if(bList.getStatus().equalsIgnoreCase("Not Paid")){
                holder.mTxtStatus.setBackgroundResource(R.color.red);
            }else {
                holder.mTxtStatus.setBackgroundResource(R.color.green);
            }
            return convertView;
        }
        /**
         * Holds the views found once at inflation and is stored in the row's tag for reuse.
         */
        private class ViewHolder{
            TextView mTitle,mTxtBillNo,mTxtTotalDescription,mTxtOtherChargs,mTxtDiscount,mTxtBlackBox,mTxtPreviousBal,mtxtActualAMount,mTxtBalance,mTxtStatus,mTxtAfterDate,mTxtDueDate;
        }
    }
}
