/*
 * Checks in the background whether the stored password is still accepted by the server and, if
 * not, forces a logout. The constructor reads the username, password and user ID from default
 * shared preferences and at once starts LivePwdCheck, which fetches a JSON status using the SHA-1
 * hex of the password. A false status shows a dialog whose OK button calls logOut, which sends a
 * logout request through ServiceCalls. onCallComplete then clears the session and opens
 * LogInActivity.
 */
package com.briverix.eagview.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.LogInActivity;
import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.network.ServiceCalls;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordCheckPermission implements ServiceCallInterface {
    Context context;
    AlertClass alert;
    String mUsername;
    String mPassword;
    String mUserID;

    SharedPreferences prefs;

    /**
     * Base of the check URL; the URL-encoded username and the hashed password are appended to it.
     */
    String CheckPwd = "http://api.example/api/user/CheckBBPswd?userID=";

    /**
     * onCallComplete acts on a logout response only while this is false, and logOut sets it so.
     */
    Boolean badgeCounter;

    public PasswordCheckPermission(Context context) {
        this.context = context;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.getString(PreferenceKey.ANNOUNCEMENT,"");
        mUsername=prefs.getString(PreferenceKey.USER_NAME,"");
        mPassword=prefs.getString(PreferenceKey.PASSWORD,"");
        mUserID=prefs.getString(PreferenceKey.USER_ID,"");

        // The task must be created after the fields above are read, because its URL field is built
        // from them when the task object is constructed.
        new LivePwdCheck().execute();

    }

    /**
     * Returns the uppercase hex of the SHA-1 digest of the UTF-8 bytes; the 20 digest bytes become
     * a 40-character string.
     */
    public String encrptPassword(String pPassword){
        // falls back to the unhashed input if hashing fails
        String vHash = pPassword;
        try {
            MessageDigest vDigest = MessageDigest.getInstance("SHA1");
            byte[] vSha1 = vDigest.digest(pPassword.getBytes("UTF-8"));

            vHash = HexCoder.toHex(vSha1);

        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return vHash;

    }

    /**
     * Removes the session keys but keeps USER_NAME and PASSWORD, then opens the login screen.
     */
    private void callToLogOutFunction() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(PreferenceKey.CUSTOMER_TYPE);
        editor.remove(PreferenceKey.IS_USER_LOGIN);
        editor.remove(PreferenceKey.USER_ID);
        editor.remove(PreferenceKey.IS_BAR_SHOWING);
        editor.remove(PreferenceKey.CUSTOMER_Key);
        editor.remove(PreferenceKey.IS_SUB_USER);
        editor.remove(PreferenceKey.ANNOUNCEMENT);

        // commit writes synchronously, so the keys are gone before LogInActivity starts and reads
        // them.
        editor.commit();
        // Clearing the task drops the existing activity stack, and NEW_TASK lets the context start
        // an activity even when it is not an Activity.
        Intent intent = new Intent(context, LogInActivity.class);
        // set the new task and clear task flags
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends the server-side logout as a GET on the HUMBHI base with the user ID; without a network
     * only an error alert is shown and nothing is cleared.
     */
    public void logOut() {
        badgeCounter=false;
        String url = "report/LogOutforAndroid/?custid=" + mUserID;
        Log.e("complete url", "is: " + url);
        if (Network.isNetworkAvailable(context)) {
            new ServiceCalls(context, this, url, ServiceCalls.ServerURLType.HUMBHI, true).execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert=new AlertClass(context, "There was an error connecting to server, Please retry!");
        }
    }

    /**
     * Handles the ServiceCalls result: a null bundle shows a toast, a MESSAGE other than OK
     * (ignoring case) shows the retry alert, and OK with RESPONSE 1 performs the local logout,
     * while any other RESPONSE does nothing.
     */
    @Override
    public void onCallComplete(final Bundle b) {
        if (b == null) {
            Toast.makeText(context,"nothing returned",Toast.LENGTH_SHORT).show();
        } else if (b.getString("MESSAGE").equalsIgnoreCase(
                "OK")) {
            // Exceptions here, such as a missing RESPONSE, are printed and leave the user logged
            // in.
            try {
               if(!badgeCounter){
                   if (b.getString("RESPONSE").equalsIgnoreCase("1")) {
                       callToLogOutFunction();
                   }
               }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            alert=new AlertClass(context, "There was an error connecting to server, Please retry!");
        }
    }

    private class LivePwdCheck extends AsyncTask<Void, Void, String> {
        private final String LOG_TAG = "ExampleApp";

        private final String Pwd_Check_URL = CheckPwd+Uri.encode(mUsername)+"&password="+encrptPassword(mPassword);

        /**
         * Runs off the UI thread and reads the whole body in 1024-char chunks; on an IOException
         * it returns whatever was read, possibly an empty string.
         */
        @Override
        protected String doInBackground(Void... params) {

            StringBuilder sb = new StringBuilder();
            HttpURLConnection urlConnection = null;

            try {

                URL url = new URL(Pwd_Check_URL);

                // Create the request, and open the connection
                urlConnection = (HttpURLConnection) url.openConnection();

                // Read the input stream into a String
                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());

                int read;
                char[] buff = new char[1024];
                while ((read = in.read(buff)) != -1) {
                    sb.append(buff, 0, read);
                }
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error connecting to service", e);
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return sb.toString();
        }

        /**
         * Runs on the UI thread; an empty or non-JSON body makes JSONObject throw, which is only
         * logged, so the check then does nothing.
         */
        @Override
        protected void onPostExecute(String s) {

            try {
                JSONObject resObject = new JSONObject(s);

                JSONObject vreqObject = resObject.getJSONObject("ResponseStatus");

                String vIsExist = vreqObject.getString("Status");

                // Only the text false, ignoring case, starts the forced logout; any other Status
                // leaves the session alone.
                if (vIsExist.equalsIgnoreCase("false") ){

                    SharedPreferences.Editor editor = prefs.edit();
                    // The flag is committed before the dialog appears, so it is off even if the
                    // user never taps OK.
                    editor.putBoolean(PreferenceKey.IS_BAR_SHOWING, false);
                    editor.commit();

                    final AlertDialog.Builder bld = new AlertDialog.Builder(context);
                    final TextView messageText = new TextView(context);
                    messageText.setMovementMethod(LinkMovementMethod.getInstance());
                    bld.setCancelable(false);
                    String htmlString="Dear Customer, Your password has been changed.Please log in with new password to continue.";
                    messageText.setText(Html.fromHtml(htmlString));
                    messageText.setTextSize(16);
                    messageText.setPadding(0, 20, 0, 0);
                    messageText.setGravity(Gravity.CENTER);
                    bld.setView(messageText);

                    //Create a title
                    TextView titleText=new TextView(context);
                    titleText.setText("Message !");
                    titleText.setTextSize(17);
                    titleText.setPadding(0, 10, 0, 0);
                    titleText.setGravity(Gravity.CENTER);
                    bld.setCustomTitle(titleText);
                    bld.setCancelable(true);
                    bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            logOut();
                        }
                    });
                    AlertDialog alert = bld.create();
                    // This call on the built dialog overrides the builder's setCancelable(true),
                    // so back presses and outside taps cannot close it and OK is the only way out.
                    alert.setCancelable(false);
                    alert.show();
                }
            } catch (JSONException e) {
                Log.e(LOG_TAG, "Error processing JSON", e);
            }
        }
    }
}
