/*
 * Signs a user in, or jumps to a home screen when saved preferences already mark a login. The
 * login button, or Done on the password keyboard, first requests an app-version check through
 * Retrofit2, then validates the fields, hashes the password and sends a login GET through
 * ServiceCalls. onCallComplete receives each reply as a Bundle. A successful login saves the
 * customer details and starts a trial/expiry check, whose reply returns there and opens ParentHome
 * or HomeActivity or shows an expiry dialog. Static prefs and arrLog are shared with the static
 * methods, so onCreate must set prefs first; most steps append to arrLog and persist it under
 * save_log.
 */
package com.briverix.eagview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.retrofit.Retrofit2;
import com.briverix.eagview.retrofit.RetrofitResponse;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.Constants;
import com.briverix.eagview.util.HexCoder;
import com.briverix.eagview.util.Network;
import com.briverix.eagview.util.PreferenceKey;
import com.briverix.eagview.util.SaveLog;
import com.google.android.gcm.GCMRegistrar;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LogInActivity extends Activity implements View.OnClickListener , ServiceCallInterface, RetrofitResponse{
    /**
     * Required by RetrofitResponse, which this activity implements; the body is empty, so no
     * Retrofit2 reply changes any state here.
     */
    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {

    }

    EditText mEdtUserName, mEdtPassword;
    Button mBtnLogIn;
    /**
     * Assigned in onCreate and read by the static Authenticateuser and
     * CallServiceToCheckTrialOrExpiredUser, so those methods need an onCreate to have run first or
     * prefs is null.
     */
    static SharedPreferences prefs;
    /**
     * custID, custType, custKey and Announcement are filled from a successful JSON login reply and
     * then saved to preferences; a value that is empty or the text "null" in the reply leaves the
     * earlier value, which starts as null.
     */
    String custID,custType,custKey,gcmId,Announcement,mUserID;
    private ProgressDialog mBar;
    TextView mTxtForgotPassword;
    /**
     * Overwritten from IsSubUser in the JSON reply and saved as is_sub_user, which chooses between
     * ParentHome and HomeActivity.
     */
    boolean isSubUser = false;

    /**
     * In-memory activity log shared across instances; after each change it is written back as its
     * toString() under save_log, and onCreate and onCallComplete rebuild it from that string.
     */
    static ArrayList<String> arrLog=new ArrayList<String>();

    /**
     * Passed to GCMRegistrar.register when no registration ID is stored yet.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getActionBar().hide();

        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        mBar = new ProgressDialog(this);

        mBar.setMessage("Loading depends on your connection speed.");

        // A saved login bypasses the form: sub users go to ParentHome, others go to HomeActivity
        // with bannerValue "1", and finish() drops this screen from the back stack. The layout is
        // not inflated on this path, so the view fields stay null.
        if (prefs.getBoolean("is_user_login", false)) {
            final Intent ac1 ;
            if ( prefs.getBoolean("is_sub_user",false) ) {
                 ac1 = new Intent(LogInActivity.this, ParentHome.class);
            }else {
                ac1 = new Intent(LogInActivity.this, HomeActivity.class);
                ac1.putExtra("bannerValue", "1");
            }
            startActivity(ac1);
            finish();
            mUserID = prefs.getString("customer_id", "");
        } else {
            setContentView(R.layout.activity_login);

            getReferences();
            // the push registration and the device id, read back for the login request
            PreferenceKey.getInstance().saveData(this, PreferenceKey.FCM_TOKEN, getGCMRegisteredID());
            PreferenceKey.getInstance().saveData(this, PreferenceKey.DEVICE_ID, getDeviceID(this));

            // save_log holds arrLog.toString(), so "[On create, login button clicked]" loses its
            // brackets to "On create, login button clicked" and splits on ", " into two entries;
            // an empty or missing value leaves arrLog as it is.
            String memoryLogFromSharedPref = prefs.getString("save_log","");
            if(!TextUtils.isEmpty(memoryLogFromSharedPref)){
                arrLog = new ArrayList<String>(Arrays.asList(memoryLogFromSharedPref.substring(1, memoryLogFromSharedPref.length() - 1).split(", ")));
            }
            arrLog.add("On create");
            // commit() writes to storage before returning, unlike apply().
            prefs.edit().putString("save_log",arrLog.toString()).commit();

            mTxtForgotPassword.setOnClickListener(this);
            mBtnLogIn.setOnClickListener(this);

            // "Done" on the password keyboard triggers the login
            mEdtPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Returning false for any other action leaves it to the editor's default
                    // handling.
                    boolean handled = false;
                    if(actionId == EditorInfo.IME_ACTION_DONE){

                        // Same order as the login button: version check first, then the login
                        // request.
                        updateAppVersion();
                        callServiceForLogIn();
                        handled = true;
                    }
                    return handled;
                }
            });
        }

    }

    /**
     * Binds the form views; it must run after setContentView, since findViewById searches the
     * inflated layout. imageView1 also routes to onClick, where it exports the saved log.
     */
    public void getReferences() {

        mEdtUserName = (EditText) findViewById(R.id.edtusername);
        mEdtPassword = (EditText) findViewById(R.id.edtpassword);
        mBtnLogIn = (Button) findViewById(R.id.btnlogin);
        mTxtForgotPassword = (TextView) findViewById(R.id.textView1);
        View imgViewSaveMemory = findViewById(R.id.imageView1);
        imgViewSaveMemory.setOnClickListener(this);

    }

    @Override
    public boolean  onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    static AlertClass alert;

    /**
     * Looks up this package's versionCode and sends it to Constants.GET_UPDATE through Retrofit2
     * with request code REQ_GET_UPDATE.
     */
    private void updateAppVersion(){

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        String version = null;
        try {
            info = manager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            version = String.valueOf(info.versionCode);
            Log.e("VersionCode",version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, version stays null, and string concatenation then appends
        // "appversion=null" to the URL.
        Retrofit2 retrofit2 = new Retrofit2(this,this,Constants.REQ_GET_UPDATE,Constants.GET_UPDATE+"appversion="+version);
        retrofit2.callService(false);

    }

    @Override
    public void onClick(View v) {
        // Forgot-password opens ForgotPassword. The login button logs the click and then runs the
        // version check and the login. imageView1 exports the saved log.
        switch (v.getId()) {
            case R.id.textView1:
                startActivity(new Intent(LogInActivity.this, ForgotPassword.class));
                break;
            case R.id.btnlogin:
                arrLog.add("login button clicked");
                prefs.edit().putString("save_log",arrLog.toString()).commit();
                updateAppVersion();
                callServiceForLogIn();
                break;
            case R.id.imageView1:
                // Export runs only when save_log has content; otherwise a toast reports that there
                // is nothing to write.
                if(!TextUtils.isEmpty(prefs.getString("save_log",""))){
                    SaveLog.saveLogToFile(this);
                    SaveLog.readLogFromFile(this);
                }else{
                    Toast.makeText(LogInActivity.this,"No data found.",Toast.LENGTH_SHORT).show();
                }

                break;
        }

    }

    /**
     * Checks both fields and, only when both are filled, builds the login query and hands it to
     * Authenticateuser with this activity as the listener.
     */
    private void callServiceForLogIn() {
        SharedPreferences.Editor edit = prefs.edit();
        // Set before validation, so it is true even when a field is empty and no request goes out.
        edit.putBoolean("is_bar_showing", true);
        edit.commit();
        String strEdtUserName, strEdtPassword;
        strEdtUserName = mEdtUserName.getText().toString();
        strEdtPassword = mEdtPassword.getText().toString();
        String encryptedPassword;
        // Each empty field gets its own error, so both are flagged at once when both are blank.
        if (TextUtils.isEmpty(strEdtUserName))
            mEdtUserName.setError("Enter User Name");
        if (TextUtils.isEmpty(strEdtPassword))
            mEdtPassword.setError("Enter Password");

        if (!TextUtils.isEmpty(strEdtUserName)
                && !TextUtils.isEmpty(strEdtPassword)) {
            // Clears errors left from an earlier failed attempt.
            mEdtUserName.setError(null);
            mEdtPassword.setError(null);

            encryptedPassword = encrptPassword(strEdtPassword);

            // The bar stays up until onCallComplete dismisses it in one of its reply branches.
            mBar.show();

            arrLog.add("service call for login");
            prefs.edit().putString("save_log",arrLog.toString()).commit();

            // Read back from the "token" preference rather than calling getGCMRegisteredID again,
            // and appended to the query as it is.
            gcmId = PreferenceKey.getInstance().getPreferenceData(this, "token");

             // userID and clearpass go through Uri.encode, so characters such as & or a space
             // cannot split the query; the other values are appended unencoded.
             String paramsUrl = "user/bbapplogin?" +
                    "userID=" + Uri.encode(strEdtUserName) +
                    "&password=" + encryptedPassword +
                    "&deviceType=Android" +
                    "&DeviceId=" + PreferenceKey.getInstance().getPreferenceData(this, "device_id") +
                    "&token=" + gcmId +
                    "&clearpass=" + Uri.encode(mEdtPassword.getText().toString());

            // credentials are left out of the log
            Log.e("LoginUrl","user/bbapplogin?userID=" + strEdtUserName);
            Authenticateuser(paramsUrl, this, this, false);

        }
    }

    // SHA-1 hex digest of the password
    public static String encrptPassword(String firstpassword) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] tempbyte = firstpassword.getBytes("UTF-8");
            byte[] digest = md.digest(tempbyte);
            firstpassword = HexCoder.toHex(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If SHA1 or UTF-8 is unavailable, the exception is only printed and the input comes back
        // unchanged.
        return firstpassword;
    }

    /**
     * Needs prefs from an earlier onCreate. With no network it shows an alert and sends nothing,
     * so no reply reaches notifyableAdapter.
     */
    public static void Authenticateuser(String strUrl, Context adapter,
                                        ServiceCallInterface notifyableAdapter, boolean withHeader) {
        SharedPreferences.Editor edtEditor = prefs.edit();
        // the query holds the credentials, so only the path goes into the saved log
        int queryStart = strUrl.toString().indexOf('?');
        // For "user/bbapplogin?userID=a&password=b", queryStart is 15 and the entry becomes
        // "authenticateuser/bbapplogin"; a URL without '?' is logged whole.
        arrLog.add("authenticate"+(queryStart >= 0 ? strUrl.substring(0, queryStart) : strUrl));
        prefs.edit().putString("save_log",arrLog.toString()).commit();

        if (Network.isNetworkAvailable(adapter)) {
            new ServiceCalls(adapter, notifyableAdapter, strUrl, ServiceCalls.ServerURLType.HUMBHI,
                    withHeader).execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(adapter, "No Network Connection");
        }
    }

    /**
     * Requests the trial/expiry status for customerID. Like Authenticateuser, it needs prefs set
     * and shows an alert instead of calling when offline.
     */
    public static void CallServiceToCheckTrialOrExpiredUser(Context adapter,
                                                            ServiceCallInterface notifyableAdapter, String customerID,
                                                            boolean withHeader) {

        arrLog.add("Service call for Check Trial or Expired User");
        prefs.edit().putString("save_log",arrLog.toString()).commit();
        // customerID is appended unencoded; an empty string, as when no customer_id is saved,
        // gives "custid=" with nothing after it.
        String strUrl = "blackbox/TrialPeriodWithFuel/?custid=" + customerID;
        if (Network.isNetworkAvailable(adapter)) {
            new ServiceCalls(adapter, notifyableAdapter, strUrl, 1,
                    withHeader, "ExpiredCheck").execute(2);
        } else {
            alert = new AlertClass(adapter, "No Network Connection");
        }

    }

    @Override
    public void onCallComplete(Bundle b) {
        JSONObject obj, objStatusResponse;
        // Rebuilds arrLog from the saved copy before adding to it, using the same "[a, b]" format
        // that onCreate parses.
        String memoryLogFromSharedPref = prefs.getString("save_log","");
        if(!TextUtils.isEmpty(memoryLogFromSharedPref)){
            arrLog = new ArrayList<String>(Arrays.asList(memoryLogFromSharedPref.substring(1, memoryLogFromSharedPref.length() - 1).split(", ")));
        }

        SharedPreferences.Editor edit = prefs.edit();
        if (b == null) {
            if (mBar != null && mBar.isShowing()) {
                mBar.dismiss();
            }
            Toast("nothing returned");

        } else if (!b.getString("MESSAGE").contains("OK")) {
            if (mBar != null && mBar.isShowing()) {
                mBar.dismiss();
            }
            alert = new AlertClass(this,
                    "There was an error connecting to server, Please retry!");
        }else {

            // Only a bundle with MESSAGE_1 goes through the two status blocks; without it the
            // chain continues at the EXPIRED check.
            if (b.containsKey("MESSAGE_1")) {
                if (b.getString("RESPONSE").contains("FULL") || b.getString("RESPONSE").contains("EXPIRED") || b.getString("RESPONSE").contains("TRIAL")) {
                    arrLog.add(b.toString());
                    prefs.edit().putString("save_log",arrLog.toString()).commit();
                    String responseString = b.getString("RESPONSE");
                    // Reads the one character after the first comma. For "FULL,1,..." indexOf(",")
                    // is 4, so substring(5, 6) is "1" and the fuel feature is enabled. With no
                    // comma, indexOf is -1 and substring(0, 1) takes the first letter, which
                    // matches neither branch, so the stored flag is left as it was.
                    String flag = responseString.substring(responseString.indexOf(",")+1,b.getString("RESPONSE").indexOf(",")+2);
                    if (flag.contains("0")) {
                        edit.putBoolean("is_fuel_feature_enabled", false);
                    } else if (flag.contains("1")) {
                        edit.putBoolean("is_fuel_feature_enabled", true);
                    }
                    edit.commit();
                }
            }

            if (b.containsKey("MESSAGE_1")) {
                // TRIAL or FULL opens the home screen; any other MESSAGE_1 reply, EXPIRED
                // included, gets the expiry dialog.
                if (b.getString("RESPONSE").contains("TRIAL") || b.getString("RESPONSE").contains("FULL")) {
                    if (mBar != null && mBar.isShowing()) {
                        mBar.dismiss();
                    }

                    final Intent ac1 ;
                    // is_sub_user was saved from the login reply before this check was requested.
                    if ( prefs.getBoolean("is_sub_user",false) ) {
                        ac1 = new Intent(LogInActivity.this, ParentHome.class);
                    }else {
                        ac1 = new Intent(LogInActivity.this, HomeActivity.class);
                        ac1.putExtra("bannerValue", "1");
                    }
                    startActivity(ac1);
                    finish();

                }else{
                    if (mBar != null && mBar.isShowing()) {
                        mBar.dismiss();
                    }
                    arrLog.add("expired"+b.toString());
                    prefs.edit().putString("save_log",arrLog.toString()).commit();
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LogInActivity.this);
                    final TextView tv=new TextView(LogInActivity.this);
                    // LinkMovementMethod makes the anchor in the HTML text tappable.
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    dialogBuilder.setCancelable(false);
                    tv.setText(Html.fromHtml("Dear Customer, The BlackBox App has been expired. To purchase kindly visit <a  href=https://www.vendor-site.example/> www.vendor-site.example</a>"));
                    tv.setTextSize(16.0f);
                    tv.setPadding(0, 20, 0, 0);
                    tv.setGravity(Gravity.CENTER_HORIZONTAL
                            | Gravity.CENTER_VERTICAL);
                    dialogBuilder.setView(tv);
                    dialogBuilder.setCancelable(true);

                    dialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // OK clears the login flag and restarts this activity, so the
                                    // next onCreate shows the form instead of routing home.
                                    SharedPreferences.Editor edit = prefs.edit();
                                    edit.putBoolean("is_user_login", false);
                                    edit.commit();
                                    final Intent ac1 = new Intent(
                                            getApplicationContext(),
                                            LogInActivity.class);
                                    startActivity(ac1);
                                    finish();
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alert11 = dialogBuilder.create();
                    // setCancelable(false) on the created dialog overrides the builder setting, so
                    // Back and outside taps do not close it; only OK does.
                    alert11.setCancelable(false);
                    alert11.show();

                }
            } else if(b.getString("RESPONSE").contains("EXPIRED")){
                if (mBar != null && mBar.isShowing()) {
                    mBar.dismiss();
                }
                arrLog.add("expired"+b.toString());
                prefs.edit().putString("save_log",arrLog.toString()).commit();
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(LogInActivity.this);
                final TextView tv=new TextView(LogInActivity.this);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                dialogBuilder.setCancelable(false);
                tv.setText(Html.fromHtml("Dear Customer, The BlackBox App has been expired. To purchase kindly visit <a  href=https://www.vendor-site.example/> www.vendor-site.example</a>"));
                tv.setTextSize(16.0f);
                tv.setPadding(0, 20, 0, 0);
                tv.setGravity(Gravity.CENTER_HORIZONTAL
                        | Gravity.CENTER_VERTICAL);
                dialogBuilder.setView(tv);
                dialogBuilder.setCancelable(true);

                dialogBuilder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor edit = prefs.edit();
                                edit.putBoolean("is_user_login", false);
                                edit.commit();
                                final Intent ac1 = new Intent(
                                        getApplicationContext(),
                                        LogInActivity.class);
                                startActivity(ac1);
                                finish();
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert11 = dialogBuilder.create();
                alert11.setCancelable(false);
                alert11.show();
            }else if (b.getString("RESPONSE").equals("1")) {
                if (mBar != null && mBar.isShowing()) {
                    mBar.dismiss();
                }
                edit.putBoolean("is_user_login", true);
                edit.putString("user_name", mEdtUserName.getText().toString());
                edit.putString("pass_word", mEdtPassword.getText().toString());
                edit.putString("customer_id", custID);
                edit.putString("customer_type", custType);
                edit.putString("custkey", custKey);
                edit.putString("announcement_details", Announcement);
                edit.putBoolean("is_sub_user", isSubUser);
                edit.commit();
                arrLog.add("made call to expire");
                prefs.edit().putString("save_log",arrLog.toString()).commit();
                CallServiceToCheckTrialOrExpiredUser(this, this, prefs.getString("customer_id", ""), false);
            } else if (b.getString("RESPONSE").equals("0")) {
                if (mBar != null && mBar.isShowing()) {
                    mBar.dismiss();
                }
                alert = new AlertClass(this, "wait for result, Please retry!.");
            } else if (b.getString("RESPONSE").equals("2")) {
                if (mBar != null && mBar.isShowing()) {
                    mBar.dismiss();
                }
                alert = new AlertClass(this, "wait for response, Please retry!.");
            } else {
                // Any other RESPONSE must be JSON with a ResponseStatus object. A parse error or a
                // missing key lands in the catch, which only prints, and the editor's pending
                // values are never committed.
                try {

                    obj = new JSONObject(b.getString("RESPONSE"));
                    objStatusResponse = obj.getJSONObject("ResponseStatus");

                    // Dismissed before the status check, so every reply that parses this far
                    // closes the bar.
                    if (mBar != null && mBar.isShowing()) {
                        mBar.dismiss();
                    }
                    if (objStatusResponse.getString("Status").equalsIgnoreCase("true")) {


                        // CustId, CustType and CustKey must each exist, since getString throws
                        // otherwise, but each is copied only when it is non-empty and not the text
                        // "null". Announcement is checked with has() and may be absent.
                        if( !TextUtils.isEmpty(obj.getString("CustId")) && !obj.getString("CustId").equalsIgnoreCase("null"))
                            custID = obj.get("CustId").toString();

                        if( !TextUtils.isEmpty(obj.getString("CustType")) && !obj.getString("CustType").equalsIgnoreCase("null") )
                            custType = obj.get("CustType").toString();

                        if( !TextUtils.isEmpty(obj.getString("CustKey")) && !obj.getString("CustKey").equalsIgnoreCase("null"))
                            custKey = obj.get("CustKey").toString();

                        if( obj.has("Announcement") && !TextUtils.isEmpty(obj.getString("Announcement")) && !obj.getString("Announcement").equalsIgnoreCase("null"))
                            Announcement = obj.get("Announcement").toString();

                        // getBoolean also throws JSONException when IsSubUser is missing, which
                        // skips the commit below.
                        isSubUser = obj.getBoolean("IsSubUser");

                        edit.putBoolean("is_user_login", true);
                        edit.putString("user_name", mEdtUserName.getText().toString());
                        edit.putString("pass_word", mEdtPassword.getText().toString());
                        edit.putString("customer_id", custID);
                        edit.putString("customer_type", custType);
                        edit.putString("custkey", custKey);
                        edit.putString("announcement_details", Announcement);
                        edit.putBoolean("is_sub_user", isSubUser);
                        // showIcons is required in the same way as CustId; icon_visible is written
                        // only when it holds a real value.
                        if ( !TextUtils.isEmpty(obj.getString("showIcons")) && !obj.getString("showIcons").equalsIgnoreCase("null"))
                            edit.putString("icon_visible", obj.get("showIcons").toString());

                        // Committed first because the next call reads customer_id back from prefs,
                        // and the trial reply later reads is_sub_user.
                        edit.commit();

                        // Trial Expire Service
                    	CallServiceToCheckTrialOrExpiredUser(this, this,
                    	prefs.getString("customer_id", ""), false);
                        arrLog.add("made call to registre device");
                        prefs.edit().putString("save_log",arrLog.toString()).commit();

                    } else if (objStatusResponse.getString("Status")
                            .equalsIgnoreCase("false")) {
                        // Status "false" only shows a toast, and the form stays for another try.
                        Toast.makeText(
                                this,

                                "Username not found or password did not match!",

                                Toast.LENGTH_LONG).show();

                    } else {
                        // Any Status other than true or false resets is_bar_showing and shows a
                        // mismatch alert.
                        SharedPreferences.Editor edit1 = prefs.edit();
                        edit1.putBoolean("is_bar_showing", false);
                        edit1.commit();
                        if (mBar != null && mBar.isShowing()) {
                            mBar.dismiss();
                        }
                        alert = new AlertClass(this,
                                "Username and password mismatch! Please try again.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Registers the device with the customer ID, device ID and push token through ServiceCalls
     * with withHeader true. The values are appended unencoded, and when offline it only shows an
     * alert.
     */
    private void callForPOSTService(String userId, String pToken,
                                    String deviceId) {
        String strUrl = "Pumas/RegisterDevice/?custid=" + userId + "&DeviceId="
                + deviceId + "&Gcmid=" + pToken;
        if (Network.isNetworkAvailable(this)) {
            new ServiceCalls(this, this, strUrl, ServiceCalls.ServerURLType.HUMBHI, true).execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(this, "No Network Connection");
        }

    }

    /**
     * Returns the stored GCM registration ID, registering with Google Cloud
     * Messaging first when none is present.
     */
    public String getGCMRegisteredID() {
        // checkDevice and checkManifest throw when the device or the manifest cannot use GCM, so
        // this method fails before any registration.
        GCMRegistrar.checkDevice(this);

        GCMRegistrar.checkManifest(this);

        String strToken = GCMRegistrar.getRegistrationId(this);

        if (TextUtils.isEmpty(strToken)) {

            // register only starts an asynchronous request, so the lookup right after it can still
            // return an empty string on first launch, and that empty string is what onCreate then
            // saves.
            GCMRegistrar.register(this, SENDER_ID);

            strToken = GCMRegistrar.getRegistrationId(this);

        }

        return strToken;

    }

    /**
     * Hashes Build.DEVICE followed by ANDROID_ID with SHA-1 and hex-encodes the digest, so
     * repeated calls on one device return the same value.
     */
    public static String getDeviceID(Context context) {

        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Build.DEVICE comes first, so devices with the same ANDROID_ID but different device names
        // still hash differently.
        android_id = Build.DEVICE + android_id;

        MessageDigest md = null;

        byte[] bytes;

        try {

            md = MessageDigest.getInstance("SHA1");

            bytes = android_id.getBytes("UTF-8");

            md.update(bytes, 0, bytes.length);

        } catch (Exception e) {

            e.printStackTrace();

        }

        return HexCoder.toHex(md.digest());

    }

    /**
     * Short-toast helper. It shares the Toast class's name, and Toast.makeText still resolves to
     * the class.
     */
    private void Toast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
