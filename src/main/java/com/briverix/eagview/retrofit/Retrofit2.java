package com.briverix.eagview.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.briverix.eagview.util.Constants;

import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * GETs Constants.BASEURL + the relative url and hands a successful response, with the request
 * code, to onServiceResponse on the main thread. A failed or unsuccessful call is only logged.
 */
public class Retrofit2 {

    interface Service {
        @GET
        Call<ResponseBody> get(@Url String url);
    }

    // One client for every call. Retrofit only delivers on the main thread by itself on a Dalvik
    // VM, so this says so.
    private static final Service SERVICE = new Retrofit.Builder()
            .baseUrl(Constants.BASEURL)
            .callbackExecutor(new Executor() {
                @Override
                public void execute(Runnable command) {
                    new Handler(Looper.getMainLooper()).post(command);
                }
            })
            .build()
            .create(Service.class);

    private RetrofitResponse retrofitResponse;
    private int requestCode;
    private String url;

    public Retrofit2(Context context, RetrofitResponse retrofitResponse, int requestCode, String url) {
        this.retrofitResponse = retrofitResponse;
        this.requestCode = requestCode;
        this.url = url;
    }

    /**
     * @param createProDialog every caller passes false: no progress dialog is shown
     */
    public void callService(boolean createProDialog) {
        SERVICE.get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful())
                    retrofitResponse.onServiceResponse(requestCode, response);
                else
                    Log.e("Retrofit2", url + " returned " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("Retrofit2", url + " failed", t);
            }
        });
    }
}
