/*
 * Application subclass that, when created, puts itself and the application context into static
 * fields and opens a private SharedPreferences file into sharedPreference, so the static getters
 * return null until onCreate has run. It builds a Volley RequestQueue lazily on first use. Every
 * queued request is tagged, either with the caller's tag or with TAG, so cancelPendingRequests can
 * drop requests by that tag.
 */
package com.briverix.eagview;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public static final String TAG = "AppController";
    public static Context context;
    public static AppController appController;
    public static SharedPreferences sharedPreference;


    private RequestQueue queue;
    private ImageLoader imageLoader;

    /**
     * Holds the same object as appController. getInstance returns this field and getPermission
     * returns the other, and both are null before onCreate.
     */
    public static AppController mInstance;

    @Override
    public void onCreate() {
        // The parent Application.onCreate runs first and installs its crash handler before any
        // static field here is set.
        super.onCreate();
        appController = this;
        mInstance = this;
        context = getApplicationContext();
        context = getApplicationContext();
        // Must follow the context assignment, because getGlobalPefs reads the context through
        // getContext and would dereference null otherwise.
        sharedPreference = AppController.getGlobalPefs();
    }
    /**
     * Opens the same "BlackBox" file, in Context.MODE_PRIVATE, that getIdPref opens.
     */
    public static SharedPreferences getGlobalPefs() {
        return AppController.getContext().getSharedPreferences("BlackBox", Context.MODE_PRIVATE);
    }

    public static AppController getInstance() {
        return mInstance;
    }


    public static Context getContext() {
        return context;
    }

    public static SharedPreferences getIdPref() {
        return AppController.getContext().getSharedPreferences("BlackBox",
                Context.MODE_PRIVATE);
    }

    public static synchronized AppController getPermission() {
        return appController;
    }

    public RequestQueue getRequestQueue() {
        // Built on the application context, so the queue is not tied to any activity that queues a
        // request.
        if (queue == null) {
            // Instantiate the queue
            queue = Volley.newRequestQueue(getApplicationContext());
        }
        return queue;
    }






    /**
     * A null or empty tag falls back to TAG, so a call with "" is tagged "AppController".
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Reads the field instead of calling getRequestQueue, so cancelling before any request was
        // queued does not create a queue.
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
