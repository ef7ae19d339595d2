/*
 * Callback that hands back a raw Retrofit response together with the request code identifying the
 * call.
 */
package com.briverix.eagview.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface RetrofitResponse {

    void onServiceResponse(int requestCode, Response<ResponseBody> response);
}
