/*
 * Builds a home dashboard of icon tiles from a cached string of '0'/'1' flags, where a '1' at
 * position i yields a tile whose view tag is i, and sends taps on those tiles through one
 * tag-based click handler to other screens. On creation it picks a layout by orientation, asks for
 * permissions, reads the saved customer id and user name, and either builds the tiles from the
 * cached flags or first repeats the login request to fetch them. Badge-count, logout and re-login
 * replies all come back into the same onCallComplete, which tells them apart by reply shape and by
 * the badgeCounter flag set just before each request. A background task repeats the login request
 * to compare the server's version code with the installed one and offer an update. A bill-banner
 * request answers through onServiceResponse with request code 100.
 */
package com.briverix.eagview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.briverix.eagview.Reports.ReportMenuListActivity;
import com.briverix.eagview.interfaces.ServiceCallInterface;
import com.briverix.eagview.list.MainList;
import com.briverix.eagview.network.ServiceCalls;
import com.briverix.eagview.network.ServiceCallsNew;
import com.briverix.eagview.retrofit.Retrofit2;
import com.briverix.eagview.retrofit.RetrofitResponse;
import com.briverix.eagview.util.AlertClass;
import com.briverix.eagview.util.AnnouncementDetails;
import com.briverix.eagview.util.Config;
import com.briverix.eagview.util.Config.gcmIdInterface;
import com.briverix.eagview.util.Constants;
import com.briverix.eagview.util.Network;
import com.briverix.eagview.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.play.core.appupdate.AppUpdateManager;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Serves as its own callback for several sources: tile and badge clicks, ServiceCalls replies,
 * permission results, token delivery from Config, and Retrofit2 replies.
 */
public class HomeActivity extends Activity implements OnClickListener, ServiceCallInterface,
        ActivityCompat.OnRequestPermissionsResultCallback, gcmIdInterface, RetrofitResponse {

    /**
     * Read once so the permission check in onCreate compares against a fixed SDK level.
     */
    public static final int DEVICE_SDK_INT = Build.VERSION.SDK_INT;
    AppUpdateManager appUpdateManager;
    ScaleAnimation scale1;
    SharedPreferences mPrefs;
    /**
     * Tile fields are reassigned by genrateView each time a tile is inflated, and onClick animates
     * whichever view each field holds at tap time; mImgMap, mImgLogOut and mImgSignOut first hold
     * the views found in the inflated layout.
     */
    ImageView mImgLiveStatus, mImgMap, mImgLogOut, mImgNotifications, mImgPayments,
            mImgServiceRequest, mImgSignOut, mImgRoutePlayBack, mImgDailyReports, mSignoutLogo, mImgSettings;
    ImageView mImgLogo, ivCross, ivBanner;
    AlertClass alert;
    RelativeLayout mRelativeLayout;
    /**
     * Set to true just before the badge-count request and to false just before the logout request;
     * onCallComplete reads it to decide whether a plain "1" reply means "logged out" or "one
     * unread notification".
     */
    Boolean badgeCounter;
    boolean activeElse;
    ActionBar actionBar;
    /**
     * gcmId is read each time a login URL is built, so a token that getGcmId delivers later only
     * reaches URLs built after it arrives.
     */
    String username, mUserID, strIconsCode, formattedDate, gcmId, versionName, Announcement, index;
    TextView tvUsername, tvNum1, tvName1, mTxtNotificationText, tvTextBill;
    private ProgressDialog mBar;
    private ProgressDialog pDialog;
    /**
     * Shared layout params for every tile added to a row; onCreate sets weight 2.0 in landscape
     * and 1.0 in portrait before any tile is built.
     */
    LinearLayout.LayoutParams llp;
    LinearLayout mLayoutImages, mLayoutImages2, mLayoutImages3, mLayoutImages4;
    /**
     * Holds one entry per '1' flag in icon_visible, and each entry's tag is the flag's position;
     * it is rebuilt on every initDashBoardImages call.
     */
    private ArrayList<MainList> arrMainList;
    /**
     * bannerValue starts empty so the equals check in onCreate works when the intent has no extra;
     * versionCode stays empty unless getAppVersion succeeds.
     */
    String bannerValue = "", billmessage, versionCode = "";
    LinearLayout ll_OcassionBanner;

    @SuppressLint({"NewApi", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The action bar is hidden before super.onCreate; the later getActionBar calls still set
        // its title and background.
        actionBar = getActionBar();
        actionBar.hide();

        super.onCreate(savedInstanceState);
        Log.e("TAG--Alex", "I am in simple class");
        // Must run before CheckUpdateVersion starts, because its onPostExecute parses versionCode.
        getAppVersion();

        // Starts token retrieval with this activity as the receiver; the token arrives through
        // getGcmId.
        Config.getRegId(this, this);
        // Placeholder only; both orientation branches below replace it.
        llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        int orientation = this.getResources().getConfiguration().orientation;

        // Landscape uses a separate layout and a tile weight of 2.0.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) // Logic for Landscape orientation
        {

            setContentView(R.layout.activity_land_home);

            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f);
        } else {
            setContentView(R.layout.activity_home_new);
            llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        }

        // Fills versionName for later use; on failure it stays null.
        try {
            versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Non-cancelable progress dialog; the login callback dismisses it only if it is showing.
        mBar = new ProgressDialog(HomeActivity.this);
        mBar.setMessage("Loading depends on your connection speed.");
        mBar.setCancelable(false);
        // request runtime permissions
        if (HomeActivity.DEVICE_SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!PermissionUtils.checkPermissions(HomeActivity.this, PermissionUtils.PERMISSIONS_ACCOUNT)) {
                if (PermissionUtils.shouldShowRationale(HomeActivity.this, PermissionUtils.PERMISSIONS_ACCOUNT)) {
                    requestPermissions();
                } else {
                    requestPermissions();
                }
            }

        }


        // An empty customer_id here leads to the "Please log in" dialog further down.
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        mUserID = mPrefs.getString("customer_id", "");
        username = mPrefs.getString("user_name", "");

        ll_OcassionBanner = (LinearLayout) findViewById(R.id.ll_OcassionBanner);
        ivCross = (ImageView) findViewById(R.id.ivCross);
        ivBanner = (ImageView) findViewById(R.id.ivBanner);
        ll_OcassionBanner.setVisibility(View.GONE);
        // Only the extra value "1" triggers the bill-banner request; its reply reaches
        // onServiceResponse with code 100. The occasion banner container stays hidden either way.
        if (getIntent().hasExtra("bannerValue")) {
            bannerValue = getIntent().getStringExtra("bannerValue");

            if (bannerValue.equals("1")) {
                showBillBanner();
                ll_OcassionBanner.setVisibility(View.GONE);
            }
        }


        getActionBar().setDisplayShowTitleEnabled(false);
        getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.white)));
        mImgLiveStatus = (ImageView) findViewById(R.id.imglivestatus);
        // The cross button only hides the occasion banner container; it does not clear the loaded
        // image.
        ivCross.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_OcassionBanner.setVisibility(View.GONE);
            }
        });

        String url = "http://ais140.fleetportal.example/images/Happy-Diwali-GIF-Images-Facebook-WhatsApp-Status.gif";
        // Glide loads the animated banner into ivBanner and caches the source data on disk; the
        // container was set to GONE above, so the image stays out of sight until the container is
        // shown.
        Glide.with(this).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivBanner);

        mImgMap = (ImageView) findViewById(R.id.imgmap);
        mImgLogOut = (ImageView) findViewById(R.id.imglogout);
        mImgLogo = (ImageView) findViewById(R.id.imageview1);
        mTxtNotificationText = (TextView) findViewById(R.id.textView1);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
        // Tag 10 sends taps on the badge to the notification screen in onClick; the badge stays
        // invisible until a non-zero count arrives.
        mRelativeLayout.setTag(10);
        mRelativeLayout.setVisibility(View.INVISIBLE);
        mRelativeLayout.setOnClickListener(this);
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        tvUsername.setText("Welcome: " + username);
        mImgSignOut = (ImageView) findViewById(R.id.imgSignOut);
        mImgSignOut.setOnClickListener(this);
        // Tag 9 makes the sign-out icon open the logout confirmation in onClick.
        mImgSignOut.setTag(9);
        mLayoutImages = (LinearLayout) findViewById(R.id.layoutImages);
        mLayoutImages2 = (LinearLayout) findViewById(R.id.layoutImages2);
        mLayoutImages3 = (LinearLayout) findViewById(R.id.layoutImages3);
        mLayoutImages4 = (LinearLayout) findViewById(R.id.layoutImages4);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
        // formattedDate uses a three-letter month, a two-digit day, a comma and a four-digit year.
        formattedDate = sdf.format(calendar.getTime());
        // Tiles are built right away only when the flag string was cached by an earlier login;
        // otherwise the login request below fetches showIcons first.
        if ((!TextUtils.isEmpty(mPrefs.getString("icon_visible", ""))) && (mPrefs.getString("icon_visible", "") != null)) {
            initDashBoardImages();
        } else {
            // The login URL carries the URL-encoded user name, the password passed through
            // encrptPassword, the device id, the current token and the URL-encoded plain password;
            // the anonymous callback handles only this reply.
            LogInActivity.Authenticateuser(
                    "user/BlackBoxLoginnew?" + "userID=" + Uri.encode(mPrefs.getString("user_name", ""))
                            + "&" + "password=" + LogInActivity.encrptPassword(mPrefs.getString("pass_word", ""))
                            + "&" + "deviceType=Android&DeviceId=" + LogInActivity.getDeviceID(this)
                            + "&" + "token=" + gcmId
                            + "&" + "clearpass=" + Uri.encode(mPrefs.getString("pass_word", "")), HomeActivity.this, new ServiceCallInterface() {
                        @Override
                        public void onCallComplete(Bundle result) {
                            // A null result means the call produced nothing, so only the progress
                            // dialog is closed.
                            if (result == null) {
                                if (mBar != null && mBar.isShowing())
                                    mBar.dismiss();

                            } else if (result.getString("MESSAGE").contains("OK")) {
                                try {
                                    JSONObject object = new JSONObject(result.getString("RESPONSE"));
                                    // GET STATUS FROM RESPONSE
                                    JSONObject jsonResponseStatus = new JSONObject(object.getString("ResponseStatus"));
                                    String status = jsonResponseStatus.getString("Status");
                                    if (status.equalsIgnoreCase("true")) {
                                        SharedPreferences.Editor editor = mPrefs.edit();

                                        // Announcement logic

                                        if (object.has("Announcement") && !TextUtils.isEmpty(object.getString("Announcement")) && !object.getString("Announcement").equalsIgnoreCase("null")) {
                                            Announcement = object.get("Announcement").toString();
                                        }
                                        editor.putBoolean("is_user_login", true);
                                        editor.putString("announcement_details", Announcement);

                                        // Icons visible logic

                                        if (!TextUtils.isEmpty(object.getString("showIcons")) && !object.getString("showIcons").equalsIgnoreCase("null")) {
                                            editor.putString("icon_visible", object.get("showIcons").toString());

                                        }

                                        editor.commit();
                                        initDashBoardImages();
                                        if (mBar != null && mBar.isShowing())
                                            mBar.dismiss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            } else {
                                if (mBar != null && mBar.isShowing())
                                    mBar.dismiss();
                                // Any reply without OK in MESSAGE shows a retry message through
                                // AlertClass.
                                alert = new AlertClass(HomeActivity.this,
                                        "There was an error connecting to server, Please retry!");
                            }
                        }
                    }, false);
        }
        // ############# SERVICECALL TO CHECK FULL USER OR DEMO USER
        LogInActivity.CallServiceToCheckTrialOrExpiredUser(this, HomeActivity.this, mUserID, true);
        // The text "null" counts as a missing id, just like an empty string.
        if (!TextUtils.isEmpty(mUserID) && !mUserID.equalsIgnoreCase("null")) {
            // badge count shown over the notification icon
            if (Network.isNetworkAvailable(HomeActivity.this)) {
                // The reply is a numeric string that onCallComplete shows on the badge.
                callForgetNotificationCount();

            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            TextView title = new TextView(this);
            title.setText("Please Log in to continue.");
            title.setTextSize(16);
            title.setPadding(0, 20, 0, 0);
            title.setGravity(Gravity.CENTER);
            builder.setView(title);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears only the login flag, then sends the user to the login screen and
                    // closes the dashboard.
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putBoolean("is_user_login", false);
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(), LogInActivity.class));
                    finish();
                    dialog.dismiss();
                }
            });

            AlertDialog d = builder.create();
            // Not cancelable, so the only way out is the OK button, which forces re-login.
            d.setCancelable(false);
            d.show();
        }
        // Tapping the logo shows an about dialog with the installed version name.
        mImgLogo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                builder.setTitle("");
                // Cleared and read again so the dialog reflects the package manager at tap time;
                // if the lookup fails, the text shows null.
                versionName = null;
                try {
                    versionName = HomeActivity.this.getPackageManager().getPackageInfo(HomeActivity.this.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                TextView title = new TextView(HomeActivity.this);

                // This local llp shadows the tile field, so these margins (20 left, 10 top) affect
                // only the dialog text.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(20, 10, 0, 0); // left, top, right, bottom
                title.setLayoutParams(llp);
                title.setText("Version :" + versionName + "\n" + "\u00a9 Example Telematics Pvt Ltd. All Rights Reserved");
                title.setGravity(Gravity.CENTER_HORIZONTAL);
                builder.setView(title);

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });
        // ####### CHECK NEW VERSION IS AVAILABLE OR NOT
        if (Network.isNetworkAvailable(HomeActivity.this)) {
            new CheckUpdateVersion().execute();
        }

    }

    /**
     * Turns the icon_visible flag string into tiles. For example, "1011000001" gives four entries
     * with tags 0, 2, 3 and 9, which takes the size-4 layout below.
     */
    private void initDashBoardImages() {
        strIconsCode = mPrefs.getString("icon_visible", "");

        char[] array = strIconsCode.toCharArray();
        // An empty flag string leaves arrMainList as whatever earlier calls left in it.
        if (array.length > 0) {
            arrMainList = new ArrayList<MainList>();
            for (int i = 0; i < array.length; i++) {
                String temp = String.valueOf(array[i]);
                if (temp.equalsIgnoreCase("1")) {
                    MainList mainList = new MainList("1", String.valueOf(i));
                    arrMainList.add(mainList);
                }
            }
        }
        // Known counts get hand-placed blank cells (tag -1, invisible) so a short last row stays
        // centred. Any other count places tiles at index equal to their position.
        if (arrMainList.size() > 0) {
            // Four tiles: indexes 0–2 fill the first row, then a blank at 3, the fourth tile at 4
            // and a blank at 5, so the fourth tile sits in the middle of the second row.
            if (arrMainList.size() == 4) {
                genrateView(Integer.parseInt(arrMainList.get(0).getTag()), 0, true);
                genrateView(Integer.parseInt(arrMainList.get(1).getTag()), 1, true);
                genrateView(Integer.parseInt(arrMainList.get(2).getTag()), 2, true);
                genrateView(-1, 3, false);
                genrateView(Integer.parseInt(arrMainList.get(3).getTag()), 4, true);
                genrateView(-1, 5, false);
            } else if (arrMainList.size() == 5) {
                genrateView(Integer.parseInt(arrMainList.get(0).getTag()), 0, true);
                genrateView(Integer.parseInt(arrMainList.get(1).getTag()), 1, true);
                genrateView(Integer.parseInt(arrMainList.get(2).getTag()), 2, true);
                genrateView(Integer.parseInt(arrMainList.get(3).getTag()), 3, true);
                genrateView(Integer.parseInt(arrMainList.get(4).getTag()), 4, true);
                genrateView(-1, 5, false);
            } else if (arrMainList.size() == 8) {
                genrateView(Integer.parseInt(arrMainList.get(0).getTag()), 0, true);
                genrateView(Integer.parseInt(arrMainList.get(1).getTag()), 1, true);
                genrateView(Integer.parseInt(arrMainList.get(2).getTag()), 2, true);
                genrateView(Integer.parseInt(arrMainList.get(3).getTag()), 3, true);
                genrateView(Integer.parseInt(arrMainList.get(4).getTag()), 4, true);
                genrateView(Integer.parseInt(arrMainList.get(5).getTag()), 5, true);
                genrateView(Integer.parseInt(arrMainList.get(6).getTag()), 6, true);
                genrateView(Integer.parseInt(arrMainList.get(7).getTag()), 7, true);
                genrateView(-1, 6, false);

            } else if (arrMainList.size() == 7) {
                genrateView(Integer.parseInt(arrMainList.get(0).getTag()), 0, true);
                genrateView(Integer.parseInt(arrMainList.get(1).getTag()), 1, true);
                genrateView(Integer.parseInt(arrMainList.get(2).getTag()), 2, true);
                genrateView(Integer.parseInt(arrMainList.get(3).getTag()), 3, true);
                genrateView(Integer.parseInt(arrMainList.get(4).getTag()), 4, true);
                genrateView(Integer.parseInt(arrMainList.get(5).getTag()), 5, true);
                genrateView(-1, 6, false);
                genrateView(Integer.parseInt(arrMainList.get(6).getTag()), 7, true);
                genrateView(-1, 8, false);
            } else {
                for (int i = 0; i < arrMainList.size(); i++) {
                    genrateView(Integer.parseInt(arrMainList.get(i).getTag()), i, true);

                }
            }
        }
    }

    /**
     * Inflates one tile and appends it to a row. Index 0–2 goes to row one, 3–5 to row two, 6–8 to
     * row three and anything higher to row four; for example, index 4 lands in mLayoutImages2.
     * INVISIBLE keeps the cell's space, unlike GONE.
     */
    public void genrateView(int tag, int index, boolean isVisible) {
        if (tag != -1) {
            // Each case sets an icon and stores the same number as the view tag, which is the
            // number onClick switches on; tags outside 0–9 add nothing.
            switch (tag) {
                // Tag 0 gives the live-status tile.
                case 0:
                    final View layoutImageImagesView;
                    layoutImageImagesView = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgLiveStatus = (ImageView) layoutImageImagesView.findViewById(R.id.image);
                    mImgLiveStatus.setImageDrawable(getResources().getDrawable(R.drawable.live_status1));
                    mImgLiveStatus.setOnClickListener(HomeActivity.this);
                    mImgLiveStatus.setTag(0);

                    if (index < 3) {
                        mLayoutImages.addView(layoutImageImagesView, llp);
                    } else if (index > 2 && index < 6) {
                        mLayoutImages2.addView(layoutImageImagesView, llp);
                    } else if (index > 5 && index < 9) {
                        mLayoutImages3.addView(layoutImageImagesView, llp);
                    } else {
                        mLayoutImages4.addView(layoutImageImagesView, llp);
                    }
                    if (isVisible)
                        layoutImageImagesView.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView.setVisibility(View.INVISIBLE);

                    break;
                // Tag 1 gives the map tile.
                case 1:
                    final View layoutImageImagesView1 = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgMap = (ImageView) layoutImageImagesView1.findViewById(R.id.image);
                    mImgMap.setImageDrawable(getResources().getDrawable(R.drawable.map));
                    mImgMap.setOnClickListener(HomeActivity.this);
                    mImgMap.setTag(1);
                    if (index < 3) {
                        mLayoutImages.addView(layoutImageImagesView1, llp);
                    } else if (index > 2 && index < 6) {
                        mLayoutImages2.addView(layoutImageImagesView1, llp);
                    } else if (index > 5 && index < 9) {
                        mLayoutImages3.addView(layoutImageImagesView1, llp);
                    } else {
                        mLayoutImages4.addView(layoutImageImagesView1, llp);
                    }
                    if (isVisible)
                        layoutImageImagesView1.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView1.setVisibility(View.INVISIBLE);
                    break;
                // Tag 2 gives the route-playback tile.
                case 2:
                    final View layoutImageImagesView2 = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgRoutePlayBack = (ImageView) layoutImageImagesView2.findViewById(R.id.image);
                    mImgRoutePlayBack.setImageDrawable(getResources().getDrawable(R.drawable.route_playback));
                    mImgRoutePlayBack.setOnClickListener(HomeActivity.this);
                    mImgRoutePlayBack.setTag(2);
                    if (index < 3) {
                        mLayoutImages.addView(layoutImageImagesView2, llp);
                    } else if (index > 2 && index < 6) {
                        mLayoutImages2.addView(layoutImageImagesView2, llp);
                    } else if (index > 5 && index < 9) {
                        mLayoutImages3.addView(layoutImageImagesView2, llp);
                    } else {
                        mLayoutImages4.addView(layoutImageImagesView2, llp);
                    }
                    if (isVisible)
                        layoutImageImagesView2.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView2.setVisibility(View.INVISIBLE);
                    break;
                // Tag 3 gives the reports tile.
                case 3:
                    final View layoutImageImagesView3 = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgDailyReports = (ImageView) layoutImageImagesView3.findViewById(R.id.image);
                    mImgDailyReports.setImageDrawable(getResources().getDrawable(R.drawable.allreport_list));
                    mImgDailyReports.setOnClickListener(HomeActivity.this);
                    mImgDailyReports.setTag(3);
                    if (index < 3) {
                        mLayoutImages.addView(layoutImageImagesView3, llp);
                    } else if (index > 2 && index < 6) {
                        mLayoutImages2.addView(layoutImageImagesView3, llp);
                    } else if (index > 5 && index < 9) {
                        mLayoutImages3.addView(layoutImageImagesView3, llp);
                    } else {
                        mLayoutImages4.addView(layoutImageImagesView3, llp);
                    }
                    if (isVisible)
                        layoutImageImagesView3.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView3.setVisibility(View.INVISIBLE);
                    break;
                // Tag 4 gives the notifications tile.
                case 4:
                    final View layoutImageImagesView4 = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgNotifications = (ImageView) layoutImageImagesView4.findViewById(R.id.image);
                    mImgNotifications.setImageDrawable(getResources().getDrawable(R.drawable.notification));
                    mImgNotifications.setOnClickListener(HomeActivity.this);
                    mImgNotifications.setTag(4);
                    if (index < 3) {
                        mLayoutImages.addView(layoutImageImagesView4, llp);
                    } else if (index > 2 && index < 6) {
                        mLayoutImages2.addView(layoutImageImagesView4, llp);
                    } else if (index > 5 && index < 9) {
                        mLayoutImages3.addView(layoutImageImagesView4, llp);
                    } else {
                        mLayoutImages4.addView(layoutImageImagesView4, llp);
                    }
                    if (isVisible)
                        layoutImageImagesView4.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView4.setVisibility(View.INVISIBLE);
                    break;
                // Tag 5 gives the settings tile, which onClick guards with a server password
                // check.
                case 5:
                    final View layoutImageImagesView5 = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgSettings = (ImageView) layoutImageImagesView5.findViewById(R.id.image);
                    mImgSettings.setImageDrawable(getResources().getDrawable(R.drawable.setsmstime));
                    mImgSettings.setOnClickListener(HomeActivity.this);
                    mImgSettings.setTag(5);
                    if (index < 3) {
                        mLayoutImages.addView(layoutImageImagesView5, llp);
                    } else if (index > 2 && index < 6) {
                        mLayoutImages2.addView(layoutImageImagesView5, llp);
                    } else if (index > 5 && index < 9) {
                        mLayoutImages3.addView(layoutImageImagesView5, llp);
                    } else {
                        mLayoutImages4.addView(layoutImageImagesView5, llp);
                    }
                    if (isVisible)
                        layoutImageImagesView5.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView5.setVisibility(View.INVISIBLE);
                    break;
                // Tag 6 gives the customer-care tile.
                case 6:
                    final View layoutImageImagesView6 = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgServiceRequest = (ImageView) layoutImageImagesView6.findViewById(R.id.image);
                    mImgServiceRequest.setImageDrawable(getResources().getDrawable(R.drawable.customer_care_support));
                    mImgServiceRequest.setOnClickListener(HomeActivity.this);
                    mImgServiceRequest.setTag(6);
                    if (index < 3) {
                        mLayoutImages.addView(layoutImageImagesView6, llp);
                    } else if (index > 2 && index < 6) {
                        mLayoutImages2.addView(layoutImageImagesView6, llp);
                    } else if (index > 5 && index < 9) {
                        mLayoutImages3.addView(layoutImageImagesView6, llp);
                    } else {
                        mLayoutImages4.addView(layoutImageImagesView6, llp);
                    }
                    if (isVisible)
                        layoutImageImagesView6.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView6.setVisibility(View.INVISIBLE);
                    break;
                // Tag 7 gives the bill tile.
                case 7:
                    final View layoutImageImagesView7 = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgPayments = (ImageView) layoutImageImagesView7.findViewById(R.id.image);
                    mImgPayments.setImageDrawable(getResources().getDrawable(R.drawable.mybill));
                    mImgPayments.setOnClickListener(HomeActivity.this);
                    mImgPayments.setTag(7);
                    if (index < 3) {
                        mLayoutImages.addView(layoutImageImagesView7, llp);
                    } else if (index > 2 && index < 6) {
                        mLayoutImages2.addView(layoutImageImagesView7, llp);
                    } else if (index > 5 && index < 9) {
                        mLayoutImages3.addView(layoutImageImagesView7, llp);
                    } else {
                        mLayoutImages4.addView(layoutImageImagesView7, llp);
                    }
                    if (isVisible)
                        layoutImageImagesView7.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView7.setVisibility(View.INVISIBLE);
                    break;
                // Tag 8 reuses the mImgLogOut field but shows a fuel icon, and onClick treats it
                // as the fuel feature.
                case 8:
                    final View layoutImageImagesView8 = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgLogOut = (ImageView) layoutImageImagesView8.findViewById(R.id.image);
                    mImgLogOut.setImageDrawable(getResources().getDrawable(R.drawable.ic_fuel));
                    mImgLogOut.setOnClickListener(HomeActivity.this);
                    mImgLogOut.setTag(8);
                    if (index < 3) {
                        mLayoutImages.addView(layoutImageImagesView8, llp);
                    } else if (index > 2 && index < 6) {
                        mLayoutImages2.addView(layoutImageImagesView8, llp);
                    } else if (index > 5 && index < 9) {
                        mLayoutImages3.addView(layoutImageImagesView8, llp);
                    } else {
                        mLayoutImages4.addView(layoutImageImagesView8, llp);
                    }
                    if (isVisible)
                        layoutImageImagesView8.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView8.setVisibility(View.INVISIBLE);
                    break;
                // Tag 9 gives the sign-out tile and replaces the view found in onCreate as the
                // target of mImgSignOut.
                case 9:
                    final View layoutImageImagesView9 = View.inflate(HomeActivity.this, R.layout.layout_images, null);
                    mImgSignOut = (ImageView) layoutImageImagesView9.findViewById(R.id.image);
                    mImgSignOut.setImageDrawable(getResources().getDrawable(R.drawable.logout));
                    mImgSignOut.setOnClickListener(HomeActivity.this);
                    mImgSignOut.setTag(9);
                    // When exactly ten tiles are shown, the sign-out tile is added without the
                    // shared weighted params, so it takes the row's default layout params instead
                    // of an equal share.
                    if (!(arrMainList.size() == 10)) {
                        if (index < 3) {
                            mLayoutImages.addView(layoutImageImagesView9, llp);
                        } else if (index > 2 && index < 6) {
                            mLayoutImages2.addView(layoutImageImagesView9, llp);
                        } else if (index > 5 && index < 9) {
                            mLayoutImages3.addView(layoutImageImagesView9, llp);
                        } else {
                            mLayoutImages4.addView(layoutImageImagesView9, llp);
                        }
                    } else {
                        if (index < 3) {
                            mLayoutImages.addView(layoutImageImagesView9);
                        } else if (index > 2 && index < 6) {
                            mLayoutImages2.addView(layoutImageImagesView9);
                        } else if (index > 5 && index < 9) {
                            mLayoutImages3.addView(layoutImageImagesView9);
                        } else {
                            mLayoutImages4.addView(layoutImageImagesView9);
                        }
                    }
                    if (isVisible)
                        layoutImageImagesView9.setVisibility(View.VISIBLE);
                    else
                        layoutImageImagesView9.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            // The blank filler cell reuses the live-status layout and icon, gets no tag, and
            // relies on the visibility flag it is given (always false in the calls above).
            final View layoutImageImagesView = View.inflate(HomeActivity.this, R.layout.layout_images, null);
            mImgLiveStatus = (ImageView) layoutImageImagesView.findViewById(R.id.image);
            mImgLiveStatus.setImageDrawable(getResources().getDrawable(R.drawable.live_status1));
            mImgLiveStatus.setOnClickListener(HomeActivity.this);
            if (index < 3) {
                mLayoutImages.addView(layoutImageImagesView, llp);
            } else if (index > 2 && index < 6) {
                mLayoutImages2.addView(layoutImageImagesView, llp);
            } else if (index > 5 && index < 9) {
                mLayoutImages3.addView(layoutImageImagesView, llp);
            } else {
                mLayoutImages4.addView(layoutImageImagesView, llp);
            }
            if (isVisible)
                layoutImageImagesView.setVisibility(View.VISIBLE);
            else
                layoutImageImagesView.setVisibility(View.INVISIBLE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Request code 1 matches the case handled in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(HomeActivity.this,
                PermissionUtils.PERMISSIONS_ACCOUNT,
                1);
    }

    /**
     * Only request code 1 gets a toast; other codes go to the superclass.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    Toast.makeText(HomeActivity.this,
                            "Permissions granted.", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(HomeActivity.this,
                            "Permissions not granted.", Toast.LENGTH_SHORT).show();

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    /**
     * Sets badgeCounter to true before sending, so a "1" reply is shown as a count rather than
     * taken as a logout.
     */
    private void callForgetNotificationCount() {
        badgeCounter = true;

        // The customer id is appended to the query without encoding.
        String url = "blackbox/badgenotification/?custid=" + mUserID;
        if (Network.isNetworkAvailable(HomeActivity.this)) {
            new ServiceCalls(HomeActivity.this,
                    HomeActivity.this, url, ServiceCalls.ServerURLType.HUMBHI, false).execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(HomeActivity.this, "No Network Connection");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Adds one always-visible icon item with id 1, which onOptionsItemSelected maps to the
        // live-status screen.
        MenuItem item = menu.add(0, 1, 1, "");
        item.setIcon(R.drawable.bar);
        item.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle all of the possible menu actions.
        switch (item.getItemId()) {
            // Opens live status and finishes this activity, so Back does not return to the
            // dashboard.
            case 1:
                Intent intent = new Intent(HomeActivity.this, LiveStatusActivityNew.class);
                startActivity(intent);
                finish();
                return true;
            case 2:

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The method shares the widget class's name: calls such as Toast("...") come here, while
     * Toast.makeText still refers to the widget class.
     */
    private void Toast(String msg) {
        Toast.makeText(HomeActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Routes every tile and badge tap by its Integer tag. Most cases choose an Intent that is
     * started after the switch; cases that open dialogs or alerts leave the Intent null.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;

        // ################## ANIMATION ##############
        scale1 = new ScaleAnimation(0, 1, 0, 1,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scale1.setDuration(200);
        scale1.setInterpolator(new OvershootInterpolator());
        // The cast assumes every view wired to this listener has an Integer tag.
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 0:
                mImgLiveStatus.startAnimation(scale1);
                intent = new Intent(HomeActivity.this,LiveStatusActivityNew.class);
                break;
            case 1:
                mImgMap.startAnimation(scale1);
                intent = new Intent(HomeActivity.this, LocationOnMapSingleVehicleActivity.class);
                break;
            case 2:
                mImgRoutePlayBack.startAnimation(scale1);
                intent = new Intent(HomeActivity.this, RoutePlayBackActivity.class);
                break;
            case 3:
                mImgDailyReports.startAnimation(scale1);
                intent = new Intent(HomeActivity.this, ReportMenuListActivity.class);
                break;
            case 4:
                mImgNotifications.startAnimation(scale1);
                intent = new Intent(HomeActivity.this, NotificationHandlerActivity.class);
                break;
            // The settings screen opens only after the server accepts an admin password typed into
            // a custom, non-cancelable dialog.
            case 5:
                final Dialog dialog_new = new Dialog(HomeActivity.this);
                dialog_new.setContentView(R.layout.dialog_password_authntication);

                final EditText mEdtPassword = (EditText) dialog_new.findViewById(R.id.edtpassword);
                Button btnOk = (Button) dialog_new.findViewById(R.id.btnOk);

                Button btnCancel = (Button) dialog_new.findViewById(R.id.btnCancel);
                TextView titleTextView = (TextView) dialog_new.findViewById(android.R.id.title);
                TextView msgTextView = (TextView) dialog_new.findViewById(R.id.textView1);
                msgTextView.setText("Please enter admin password.");
                titleTextView.setTextColor(getResources().getColor(R.color.logo));
                titleTextView.setText("Authentication !");
                // set divider color
                dialog_new.findViewById(dialog_new.getContext().getResources()
                        .getIdentifier("android:id/titleDivider", null, null))
                        .setBackgroundColor(getResources().getColor(R.color.logo));
                mEdtPassword.setHint("Password");
                getActionBar().setDisplayShowCustomEnabled(true);
                btnOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty password shows an inline error and sends nothing.
                        if (!TextUtils.isEmpty(mEdtPassword.getText().toString())) {
                            // The password is URL-encoded, and the customer id is appended as is.
                            String strPassWordURL = "https://api1.fleetportal.example/api/FMSAPI/GetPasswordChecked?custid=" + mUserID
                                    + "&password=" + Uri.encode(mEdtPassword.getText().toString());

                            if (Network.isNetworkAvailable(HomeActivity.this)) {
                                new ServiceCallsNew(HomeActivity.this, new ServiceCallInterface() {
                                    @Override
                                    public void onCallComplete(Bundle result) {
                                        // Only a reply whose MESSAGE contains OK is parsed; a
                                        // result field of "1" means the password matched.
                                        if (result == null) {
                                            Toast("nothing returned");
                                        } else if (result.getString("MESSAGE").contains("OK")) {
                                            try {
                                                JSONObject object = new JSONObject(result.getString("RESPONSE"));
                                                String strResult = object.getString("result");
                                                if (strResult.equalsIgnoreCase("1")) {
                                                    // On success the settings screen starts, this
                                                    // activity finishes and the dialog is dismissed; on
                                                    // a wrong password only the dialog closes, with a
                                                    // toast.
                                                    mImgSettings.startAnimation(scale1);
                                                    Intent intent = new Intent(HomeActivity.this, NotificationOnOffActivity.class);
                                                    startActivity(intent);

                                                    finish();
                                                    dialog_new.dismiss();
                                                } else {
                                                    dialog_new.dismiss();
                                                    Toast.makeText(HomeActivity.this, "password Incorrect",
                                                            Toast.LENGTH_LONG).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }


                                        }
                                    }
                                }, strPassWordURL, ServiceCallsNew.ServerURLType.HUMBHI, true).execute(ServiceCallsNew.ServerCallType.GET);
                            } else {
                                Toast.makeText(HomeActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mEdtPassword.setError("Please enter your password.");
                        }

                    }
                });
                btnCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_new.dismiss();

                    }
                });
                dialog_new.setCancelable(false);
                dialog_new.show();

                break;
            case 6:
                mImgServiceRequest.startAnimation(scale1);
                intent = new Intent(HomeActivity.this, CustomerCareHelplineActivity.class);
                break;
            case 7:
                mImgPayments.startAnimation(scale1);
                intent = new Intent(HomeActivity.this, MyCurrentBillActivity.class);
                break;
            case 8:
                // is_fuel_feature_enabled comes from the status-check branch of onCallComplete and
                // defaults to false, so the feature stays blocked until a reply turns it on.
                mPrefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
                if (mImgLogOut != null) {
                    mImgLogOut.startAnimation(scale1);
                }
                boolean is_fuel_feature_enabled = mPrefs.getBoolean("is_fuel_feature_enabled", false);
                if (is_fuel_feature_enabled) {
                    intent = new Intent(HomeActivity.this, FuelStatusActivity.class);
                } else {
                    alert = new AlertClass(HomeActivity.this, "This feature is not enabled for you. Please contact your marketing executive to enable this feature.");
                }

                break;
            // Asks for confirmation first; Yes calls logOut, whose reply comes back through
            // onCallComplete.
            case 9:
                if (mImgSignOut != null)
                    mImgSignOut.startAnimation(scale1);
                AlertDialog.Builder builders = new AlertDialog.Builder(this);
                builders.setTitle("Confirm");
                builders.setMessage("Do you want to log out from Blackbox ?");
                builders.setNegativeButton("No", null);
                builders.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logOut();
                    }
                });
                builders.create().show();
                break;
            // The badge's tag 10 opens the notification screen like tile 4, but without an
            // animation.
            case 10:
                intent = new Intent(HomeActivity.this, NotificationHandlerActivity.class);
            default:
                break;
        }
        // Starting a screen also finishes the dashboard, so it is rebuilt from scratch when the
        // user returns.
        if (intent != null) {
            startActivity(intent);
            finish();
        }
    }

    /**
     * Clears the session keys but keeps the other preferences, such as user_name, pass_word and
     * icon_visible; the clear-task flags empty the back stack so Back cannot return to the
     * dashboard.
     */
    private void callToLogOutFunction() {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.remove("customer_type");
        editor.remove("is_user_login");
        editor.remove("customer_id");
        editor.remove("is_bar_showing");
        editor.remove("custkey");
        editor.remove("is_sub_user");
        editor.remove("announcement_details");
        editor.commit();
        Intent intent = new Intent(HomeActivity.this, LogInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Shared handler for replies sent with this activity as callback: badge count, logout, the
     * status check and re-login. Replies are told apart by the MESSAGE_1 key, by whether RESPONSE
     * parses as a JSON object, and by badgeCounter.
     */
    @Override
    public void onCallComplete(Bundle result) {
        if (result == null) {
            Toast.makeText(HomeActivity.this, "nothing returned", Toast.LENGTH_SHORT).show();
        } else {
            // Any MESSAGE other than OK (compared without case) shows a retry alert and returns at
            // once.
            if (!result.getString("MESSAGE").equalsIgnoreCase("OK")) {

                try {
                    alert = new AlertClass(HomeActivity.this,
                            "There was an error connecting to server, Please retry!");
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            if (result.getString("MESSAGE").equalsIgnoreCase("OK")) {
                // For status-check replies, the single character right after the first comma is
                // the fuel flag. For example, "FULL,1,..." gives indexOf 4, so substring(5, 6) is
                // "1" and the feature is enabled; a value with neither 0 nor 1 leaves the stored
                // flag unchanged.
                if (result.containsKey("MESSAGE_1") && (result.getString("RESPONSE").contains("FULL") || result.getString("RESPONSE").contains("EXPIRED") || result.getString("RESPONSE").contains("TRIAL"))) {
                    int startIndex = result.getString("RESPONSE").indexOf(",") + 1;
                    int endIndex = result.getString("RESPONSE").indexOf(",") + 2;
                    String checkFuelFeature = result.getString("RESPONSE").substring(startIndex, endIndex);
                    if (checkFuelFeature.contains("0")) {
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putBoolean("is_fuel_feature_enabled", false);
                        editor.commit();
                    } else if (checkFuelFeature.contains("1")) {
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putBoolean("is_fuel_feature_enabled", true);
                        editor.commit();
                    }
                }

                try {
                    // JSON object replies are login-style answers; anything else, such as a bare
                    // count or a status word, goes to the else branch.
                    if (isJSONValid(result.getString("RESPONSE"))) {
                        JSONObject object = new JSONObject(result.getString("RESPONSE"));
                        // GET STATUS FROM RESPONSE
                        JSONObject jsonResponseStatus = new JSONObject(object.getString("ResponseStatus"));
                        String status = jsonResponseStatus.getString("Status");
                        // A Status other than true is treated as a changed password:
                        // is_bar_showing is cleared and the OK button forces logOut.
                        if (!status.equalsIgnoreCase("true")) {
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putBoolean("is_bar_showing", false);
                            editor.commit();

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            TextView title = new TextView(this);

                            // Initialize the View for the message in
                            // alertdialog.
                            title.setMovementMethod(LinkMovementMethod.getInstance());
                            builder.setCancelable(false);
                            title.setText(Html
                                    .fromHtml("Dear Customer, Your password has been changed.Please log in with new password to continue."));

                            title.setTextSize(16);
                            title.setPadding(0, 20, 0, 0);
                            title.setGravity(Gravity.CENTER);
                            builder.setView(title);

                            TextView msg = new TextView(this);
                            msg.setText("Message !");
                            msg.setTextSize(17);
                            msg.setPadding(0, 10, 0, 0);
                            msg.setGravity(Gravity.CENTER);
                            builder.setCustomTitle(msg);

                            builder.setCancelable(true);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    logOut();
                                }
                            });

                            AlertDialog d = builder.create();
                            d.setCancelable(false);
                            d.show();
                        } else {
                            // Announcement logic

                            if (!TextUtils.isEmpty(object.getString("Announcement")) && !object.getString("Announcement").equalsIgnoreCase("null")) {
                                Announcement = object.get("Announcement").toString();
                                mPrefs.edit().putString("announcement_details", Announcement).commit();
                                new AnnouncementDetails(HomeActivity.this, (TextView) findViewById(R.id.tvScroll));
                            }
                        }
                    } else {
                        // When the last request was a logout (badgeCounter false), a reply of "1"
                        // clears the session and leaves the screen.
                        if (!badgeCounter) {
                            if (result.getString("RESPONSE").equalsIgnoreCase("1")) {
                                callToLogOutFunction();
                                return;
                            }
                        }
                        String strMessage = result.getString("RESPONSE");
                        // A digits-only reply is the unread count: for example, "7" shows a badge
                        // reading 7, and "0" hides the badge.
                        if (strMessage.matches("[0-9]+")) {
                            if (strMessage != null && !strMessage.equalsIgnoreCase("0") && !(strMessage.equalsIgnoreCase("null"))) {
                                mRelativeLayout.setVisibility(View.VISIBLE);
                                mTxtNotificationText.setText(strMessage);
                            } else {
                                mRelativeLayout.setVisibility(View.INVISIBLE);
                            }
                        } else if (result.getString("RESPONSE").contains("EXPIRED")) {
                            SharedPreferences.Editor editor = mPrefs.edit();
                            editor.putBoolean("is_bar_showing", false);
                            editor.commit();

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            TextView title = new TextView(this);

                            // Initialize the View for the message in
                            // alertdialog.
                            title.setMovementMethod(LinkMovementMethod.getInstance());
                            builder.setCancelable(false);
                            title.setText(Html
                                    .fromHtml("Dear Customer, The BlackBox App has been expired. To purchase kindly visit <a " + " href=https://www.fleetportal.example/> www.fleetportal.example</a>"));

                            title.setTextSize(16);
                            title.setPadding(0, 20, 0, 0);
                            title.setGravity(Gravity.CENTER);
                            builder.setView(title);
                            builder.setCancelable(true);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    SharedPreferences.Editor editor = mPrefs.edit();
                                    editor.putBoolean("is_user_login", false);
                                    editor.commit();
                                    startActivity(new Intent(getApplicationContext(), LogInActivity.class));
                                    finish();
                                    dialog.dismiss();

                                }
                            });

                            AlertDialog d = builder.create();
                            d.setCancelable(false);
                            d.show();
                        } else {
                            // Any other reply repeats the login with this activity as callback, so
                            // its JSON answer comes back into the JSON-object branch above.
                            if (Network.isNetworkAvailable(HomeActivity.this)) {
                                LogInActivity.Authenticateuser(
                                        "user/BlackBoxLoginnew?" + "userID=" + Uri.encode(mPrefs.getString("user_name", ""))
                                                + "&" + "password=" + LogInActivity.encrptPassword(mPrefs.getString("pass_word", ""))
                                                + "&" + "deviceType=Android&DeviceId=" + LogInActivity.getDeviceID(this)
                                                + "&" + "token=" + gcmId
                                                + "&" + "clearpass=" + Uri.encode(mPrefs.getString("pass_word", "")), HomeActivity.this, HomeActivity.this, false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                new AlertClass(HomeActivity.this, "There was an error connecting to server, Please retry! later.");

        }
    }

    @Override
    public void getGcmId(String gcmId) {
        this.gcmId = gcmId;

    }

    /**
     * Repeats the login request off the main thread and reads the latest version code and
     * announcement from its JSON reply.
     */
    private class CheckUpdateVersion extends AsyncTask<Void, Void, String> {

        private static final String LOG_TAG = "ExampleApp";
        // the login response also carries the latest version code
        private String CheckAppVersion = "https://htp2.updates.example/api/user/BlackBoxLoginnew?userID=" + Uri.encode(mPrefs.getString("user_name", ""))
                + "&" + "password=" + LogInActivity.encrptPassword(mPrefs.getString("pass_word", ""))
                + "&" + "deviceType=Android&DeviceId=" + LogInActivity.getDeviceID(HomeActivity.this)
                + "&" + "token=" + gcmId + "&" + "clearpass=" + Uri.encode(mPrefs.getString("pass_word", ""));

        @Override
        protected String doInBackground(Void... params) {
            StringBuilder builder = new StringBuilder();
            HttpURLConnection client = null;
            try {
                URL url = new URL(CheckAppVersion);
                Log.e("AppVersion", url.getHost());
                client = (HttpURLConnection) url.openConnection();

                InputStreamReader inputStreamReader = new InputStreamReader(client.getInputStream());

                char[] buff = new char[1024];
                int read = 0;

                while ((read = inputStreamReader.read(buff)) != -1) {
                    builder.append(buff, 0, read);
                }
            } catch (IOException e) {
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
            // Creates the progress dialog and hides it right away, so no progress indicator is
            // shown during the check.
            pDialog = new ProgressDialog(HomeActivity.this);
            pDialog.hide();
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Besides versioncode, the reply rewrites the login flag and the announcement
                // entry, just like the login callback in onCreate.
                JSONObject object = new JSONObject(result);
                String latestVersionCode = object.getString("versioncode");
                SharedPreferences.Editor editor = mPrefs.edit();
                if (object.has("Announcement") && !TextUtils.isEmpty(object.getString("Announcement")) && !object.getString("Announcement").equalsIgnoreCase("null")) {
                    Announcement = object.get("Announcement").toString();
                }
                editor.putBoolean("is_user_login", true);
                editor.remove("announcement_details");
                editor.putString("announcement_details", Announcement);
                editor.commit();
                Log.e("TAGGGG", latestVersionCode + "---" + versionCode);
                if (!latestVersionCode.equals("")) {
                    // Compares as integers. For example, installed "12" against server "15" shows
                    // the update prompt; a non-numeric or empty value on either side throws
                    // NumberFormatException, which the catch below logs.
                    if (Integer.parseInt(versionCode) < Integer.parseInt(latestVersionCode)) {
                        new AlertDialog.Builder(HomeActivity.this)
                                .setTitle(Html.fromHtml("<font color='#aa2c2e'>Update available</font>"))
                                .setNegativeButton(Html.fromHtml("<font color='#aa2c2e'>Update now</font>"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=com.briverix.eagview"));
                                        startActivity(intent);

                                    }

                                })
                                .setPositiveButton(Html.fromHtml("<font color='#aa2c2e'>Later</font>"), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                    } else {
                        // When the installed version is current, this only logs the version code.
                        updateAppVersion();
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                Log.e(LOG_TAG, "Error processing JSON", e);
            }
        }

    }


    /**
     * Returns true only for text that parses as a JSON object; JSON arrays and plain strings
     * return false.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            return false;
        }
        return true;
    }

    public void logOut() {
        // Must be set before sending, so onCallComplete treats a "1" reply as a completed logout.
        badgeCounter = false;
        String mURL = "report/LogOutforAndroid/?custid=" + mUserID;

        Log.e("complete url", "is: " + mURL);
        if (Network.isNetworkAvailable(HomeActivity.this)) {
            new ServiceCalls(HomeActivity.this,
                    HomeActivity.this, mURL, ServiceCalls.ServerURLType.HUMBHI, true).execute(ServiceCalls.ServerCallType.GET);
        } else {
            alert = new AlertClass(HomeActivity.this,
                    "There was an error connecting to server, Please retry!");

        }
    }

    private void showBillBanner() {
        // The request code 100 passed to Retrofit2 is the one onServiceResponse handles.
        String billBanner = Constants.GET_BANNER + "custid=" + mUserID + "&type=blackbox";
        new Retrofit2(HomeActivity.this, HomeActivity.this, 100, billBanner).callService(false);
    }


    private void updateAppVersion() {
        Log.e("versionCode--->", versionCode);
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        // Only request code 100 is handled; other codes are ignored.
        if (requestCode == 100) {
            try {
                JSONObject jsonObject = new JSONObject(response.body().string());
                // Status is read only so that a reply without it throws JSONException and is
                // skipped; a non-empty Message opens the bill banner screen with the customer id.
                jsonObject.getString("Status");
                billmessage = jsonObject.getString("Message");
                if (!jsonObject.getString("Message").equals("")) {
                    Intent intent = new Intent(HomeActivity.this, BillBanner.class);
                    intent.putExtra("mUserID", mUserID);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    private void ocassionBanner() {
        // Sends the occasion-banner request with request code 103 and this activity as the
        // receiver.
        String url = Constants.GET_OCCASION + "custid=" + mUserID + "&type=puma";
        new Retrofit2(HomeActivity.this, HomeActivity.this, 103, url).callService(false);
    }

    private void getAppVersion() {
        PackageManager packageManager = getPackageManager();
        try {
            // versionCode is stored as a decimal string; if the lookup fails it stays empty, and
            // the update comparison then fails to parse and is logged.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = String.valueOf(packageInfo.versionCode);
            Log.e("VersionCode", versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
