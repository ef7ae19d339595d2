/*
 * Shows one banner message. On create it requests the banner for the customer id in the launching
 * intent's "mUserID" extra, and passes this activity as the RetrofitResponse listener so the reply
 * reaches onServiceResponse. That method puts the JSON "Message" field into the text view, and the
 * close button just finishes the activity.
 */
package com.briverix.eagview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.briverix.eagview.retrofit.Retrofit2;
import com.briverix.eagview.retrofit.RetrofitResponse;
import com.briverix.eagview.util.Constants;

import java.io.IOException;

import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Response;

/**
 * Fetches the bill banner for the customer in extra "mUserID" and shows its Message until closed.
 */
public class BillBanner extends Activity implements RetrofitResponse {
    TextView mTxtMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_banner);
        mTxtMessage = (TextView) findViewById(R.id.tvbanner);
        findViewById(R.id.btnclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra is appended as the text "null" by string concatenation. The type
        // parameter is always blackbox.
        String bannerUrl = Constants.GET_BANNER + "custid=" + getIntent().getStringExtra("mUserID") + "&type=blackbox";
        new Retrofit2(this, this, Constants.REQ_GET_BANNER, bannerUrl).callService(false);
    }

    @Override
    public void onServiceResponse(int requestCode, Response<ResponseBody> response) {
        try {
            // requestCode is ignored, so any reply sets the message. A body that is not JSON or
            // has no Message key leaves the text view unchanged, with the exception only printed.
            mTxtMessage.setText(new JSONObject(response.body().string()).getString("Message"));
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }
}
