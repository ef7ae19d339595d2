/*
 * Performs one HTTP request per instance as an AsyncTask, sending to the url exactly as the caller
 * gives it and returning a Bundle to ServiceCallInterface.onCallComplete. Constructing the task on
 * the calling thread restores the shared request log from default preferences under "save_log",
 * records an entry and prepares a progress dialog. execute(type) shows the dialog if asked and
 * runs the request and further log entries off the main thread. It then dismisses the dialog and
 * delivers the Bundle on the main thread. postWithOutAnotherThread is a separate blocking JSON
 * POST that returns its Bundle directly.
 */
package com.briverix.eagview.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.briverix.eagview.R;
import com.briverix.eagview.interfaces.ServiceCallInterface;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Integer input selects a ServerCallType, no progress values are published, and the output is a
 * Bundle keyed by ServiceCallReturnType.
 */
public class ServiceCallsNew extends AsyncTask<Integer, Void, Bundle> {

    /**
     * Assigned once in the main constructor, where every branch copies url unchanged.
     */
    final String mCompleteUrl;
    ServiceCallInterface regInterfaceObj;
    String mJson;
    Context mcontext;
    boolean createProDialog;
    /**
     * Static, so every instance appends to one list; a constructor swaps it for the saved copy
     * whenever one exists.
     */
    static CopyOnWriteArrayList<String> arrLog = new CopyOnWriteArrayList<>(); // also written by requests running on pool threads
    SharedPreferences prefs;
    SharedPreferences pref;
    // Progress dialog
    ProgressDialog mBar;
    String mUrl;
    private String tag;
    private String message;

    /**
     * Only returned by getServerUrl; requests never prepend it.
     */
    private static final String mHUrl = "http://service-two.example/api/";


    /**
     * Milliseconds: 100 s for connecting, and 150 s of waiting for data.
     */
    static final int mTimeOutConn = 100000;
    static final int mTimeOutConn_Upload = 100000;
    static final int mTimeOutSocket = 150000;
    static final int mTimeOutSocket_upload = 180000;
    /**
     * Defaults to no body, no dialog and an empty message.
     */
    public ServiceCallsNew(Context context,
                           ServiceCallInterface responseInterface, String url, int serverURLType) {
        this(context, responseInterface, url, null, serverURLType, false, "");
    }

    public ServiceCallsNew(Context context,
                           ServiceCallInterface responseInterface, String url, int serverURLType, boolean createProDialog) {
        this(context, responseInterface, url, null, serverURLType, createProDialog, "");
    }

    /**
     * The message only decides whether a successful result gets the ExpiredCheck flag.
     */
    public ServiceCallsNew(Context context,
                           ServiceCallInterface responseInterface, String url, int serverURLType, boolean createProDialog, String message) {
        this(context, responseInterface, url, null, serverURLType, createProDialog, message);
    }

    /**
     * Uses the given url as is and prepares the progress dialog. A non-empty
     * message marks the response with an "ExpiredCheck" flag.
     */
    public ServiceCallsNew(Context context,
                           ServiceCallInterface responseInterface, String url, String json,
                           int serverURLType, boolean createProDialog, String message) {
        // All four branches assign url itself, so the caller must pass a full address, for example
        // getServerUrl() plus a path. A bare path has no host, and the request fails into the
        // catch in doInBackground.
        if (serverURLType == ServerURLType.HUMBHI) {
            if (!url.contains("http://"))
                mCompleteUrl = url;
            else
                mCompleteUrl = url;
        } else if (url.contains("http://"))
            mCompleteUrl = url;
        else
            mCompleteUrl = url;

        // The log is stored as the list's toString(), e.g. "[On service, post]". Cutting the
        // brackets and splitting on ", " rebuilds the entries, while "[]" yields a single empty
        // entry.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String strLog = prefs.getString("save_log", "");
        if (!TextUtils.isEmpty(strLog)) {
            arrLog = new CopyOnWriteArrayList<String>(Arrays.asList((strLog.substring(1, strLog.length() - 1).split(", "))));
        }
        arrLog.add("On service");
        // commit() blocks until the preferences are written.
        prefs.edit().putString("save_log", arrLog.toString()).commit();
        tag = context.getString(R.string.app_name);
        this.createProDialog = createProDialog;
        this.regInterfaceObj = responseInterface;
        if (mBar != null) {
            mBar = null;
        }
        // Created with the caller's Context even when createProDialog is false; in that case it is
        // never shown.
        mBar = new ProgressDialog(context);
        if (mBar.isShowing())
            mBar.dismiss();
        mJson = json;
        mcontext = context;
        mUrl = url;
        this.message = message;
        TextUtils.isEmpty(json);
    }

    /**
     * Shows the progress dialog before the request starts, if requested.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (createProDialog) {
            mBar.setMessage("Loading depends on your connection speed.");
            // Not cancelable, so it stays on screen until onPostExecute dismisses it.
            mBar.setCancelable(false);
            mBar.show();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    /**
     * Performs the request on a background thread; both POST and GET types
     * are sent as GET requests.
     */
    @Override
    protected Bundle doInBackground(Integer... params) {
        // a bundle to return arguments
        Bundle serverResponse = new Bundle();

        // server call method type
        int HttpCallMethodType = params[0];
        // params[0] is read before this try, so execute() must be given a call type.
        try {
            HttpClient httpclient = new DefaultHttpClient(
                    getHTTPParams(HttpCallMethodType));
            HttpGet httpGetRequest = null;
            String result = "";
            switch (HttpCallMethodType) {
                case ServerCallType.POST:
                case ServerCallType.POST_UPLOAD:
                    httpGetRequest = new HttpGet(mCompleteUrl);
                    break;

                case ServerCallType.GET:
                case ServerCallType.GET_UPLOAD:
                    httpGetRequest = new HttpGet(mCompleteUrl);
                    break;

                default:
                    break;
            }

            HttpResponse httpResponse = null;

            // Recorded before sending; a later "response" entry shows that a body arrived.
            arrLog.add("post");
            prefs.edit().putString("save_log", arrLog.toString()).commit();
            if (httpGetRequest != null) {
                httpResponse = httpclient.execute(httpGetRequest);
            }


            // With UPLOAD or an unknown type the switch leaves no request, so httpResponse is null
            // here. The call throws into the catch, yielding the retry message.
            HttpEntity httpEntity = httpResponse.getEntity();

            result =

                    EntityUtils.toString(httpEntity);
            // Unquotes nested JSON so a value like {"Rows":"[]"} becomes {"Rows":[]} and parses as
            // an array.
            result = result.replace("\"[", "[").replace("]\"", "]")
                    .replace("\"{", "{").replace("}\"", "}");


            // Stores the whole body in the log, so the saved string grows with each response.
            arrLog.add("response" + result);
            prefs.edit().putString("save_log", arrLog.toString()).commit();

            // An HTML page, detected by "DOCTYPE", gives "FAIL" while RESPONSE still carries the
            // page.
            if (result.contains("DOCTYPE")) {
                serverResponse
                        .putString(ServiceCallReturnType.MESSAGE, "FAIL");
            } else if (!TextUtils.isEmpty(message)) {
                serverResponse
                        .putString(ServiceCallReturnType.MESSAGE_1, "ExpiredCheck");
                serverResponse.putString(ServiceCallReturnType.MESSAGE, "OK");
            } else {
                serverResponse
                        .putString(ServiceCallReturnType.MESSAGE, "OK");
            }
            serverResponse
                    .putString(ServiceCallReturnType.RESPONSE, result);
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception only MESSAGE is set and RESPONSE is absent.
            serverResponse
                    .putString(
                            ServiceCallReturnType.MESSAGE,
                            "There was an error connecting to server, Please retry!");
        }
        return serverResponse;
    }

    /**
     * Every path ends with a 100 s connect and a 150 s data timeout, because both connect
     * constants are equal and all cases use mTimeOutSocket.
     */
    private HttpParams getHTTPParams(int HttpCallMethodType) {
        HttpParams httpParameters = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is
        // established.
        switch (HttpCallMethodType) {

            case ServerCallType.UPLOAD:
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        mTimeOutConn_Upload);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                HttpConnectionParams.setSoTimeout(httpParameters,
                        mTimeOutSocket);
                break;

            case ServerCallType.POST_UPLOAD:
            case ServerCallType.GET_UPLOAD:
            case ServerCallType.POST:
            case ServerCallType.GET:
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        mTimeOutConn_Upload);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                HttpConnectionParams.setSoTimeout(httpParameters,
                        mTimeOutSocket);

            default:
                HttpConnectionParams.setConnectionTimeout(httpParameters,
                        mTimeOutConn);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                HttpConnectionParams.setSoTimeout(httpParameters,
                        mTimeOutSocket);
                break;
        }

        return httpParameters;
    }

    /**
     * Runs on the main thread: hides the dialog, then hands the Bundle to the callback whatever
     * MESSAGE says.
     */
    @Override
    protected void onPostExecute(Bundle result) {
        super.onPostExecute(result);
        if (mBar.isShowing()) {
            mBar.dismiss();
        }
        boolean containsKey = result.containsKey(ServiceCallReturnType.RESPONSE);
        regInterfaceObj.onCallComplete(result);
    }

    /**
     * Blocking POST of jParam with JSON headers on the caller's thread, so it must run off the
     * main thread; no dialog, log or callback is involved.
     */
    public Bundle postWithOutAnotherThread(JSONObject jParam) {
        HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, mTimeOutConn);
        HttpConnectionParams.setSoTimeout(httpParameters,
                mTimeOutSocket);

        String string = null;
        Bundle bundle = new Bundle(2);
        // Making HTTP request
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            HttpPost httpPost = new HttpPost(mCompleteUrl);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            httpPost.setEntity(new StringEntity(jParam.toString()));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity httpEntity = httpResponse.getEntity();
            string = EntityUtils.toString(httpEntity);
            // Dropping every backslash first turns an escaped body "[{\"id\":1}]" into
            // "[{"id":1}]", which the next replaces reduce to [{"id":1}].
            string = string.replace("\\", "");
            string = string.replace("\"[", "[")
                    .replace("]\"", "]").replace("\"{", "{").replace("}\"", "}");

            bundle.putString(ServiceCallReturnType.RESPONSE, string);
            bundle.putString(ServiceCallReturnType.MESSAGE, "OK");
        } catch (Exception exception) {
            exception.printStackTrace();
            bundle.putString(
                    ServiceCallReturnType.MESSAGE,
                    "There was an error connecting to server, Please retry!");
        }
        return bundle;
    }

    /**
     * Gives mHUrl for any serverType.
     */
    public static String getServerUrl(int serverType) {
        switch (serverType) {
            case ServerURLType.HUMBHI:
                return mHUrl;
        }
        return mHUrl;
    }


    /**
     * Request types passed to execute().
     */
    public class ServerCallType {
        public static final int POST = 1;
        public static final int GET = 2;
        /**
         * UPLOAD only affects getHTTPParams; doInBackground sends nothing for it.
         */
        public static final int UPLOAD = 4;
        public static final int POST_UPLOAD = 5;
        public static final int GET_UPLOAD = 6;
    }

    /**
     * Server URL types.
     */
    public class ServerURLType {
        /**
         * Has no effect on the url, since the constructor copies it unchanged either way.
         */
        public static final int HUMBHI = 1;
    }

    /**
     * Bundle keys: MESSAGE for the status text, MESSAGE_1 for the ExpiredCheck flag and RESPONSE
     * for the body.
     */
    public class ServiceCallReturnType {
        public static final String MESSAGE = "MESSAGE";
        public static final String MESSAGE_1 = "MESSAGE_1";
        public static final String RESPONSE = "RESPONSE";
        public static final String UPLOAD_MESSAGE = "UPLOAD_MESSAGE";

    }
}
