package com.briverix.eagview.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface RetrofitResponse {

    void onServiceResponse(int responseCode, Response<ResponseBody> loginResponse);
}
