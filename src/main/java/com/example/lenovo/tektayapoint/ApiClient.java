/*
 * Builds a Retrofit client on umum.urlkomplain with Gson conversion; each getApiClient call
 * replaces the stored instance.
 */
package com.example.lenovo.tektayapoint;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static Retrofit retrofit;
    public static Retrofit getApiClient()
    {

        retrofit=new Retrofit.Builder().baseUrl(umum.urlkomplain).addConverterFactory(GsonConverterFactory.create()).build();

        return retrofit;

    }

}
