/*
 * Builds the Retrofit instance used with RequestsInterface. Each getRetrofitInstance call makes a
 * new builder and OkHttp client from the current BASE_URL and TIME_OUT, with BasicAuthInterceptor
 * attached and at most ten concurrent requests. changeApiBaseUrl and changeTimeOut only change
 * those static fields, so their effect shows on the next getRetrofitInstance call.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.lormedor.phenixemenu.Settings;

import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static Retrofit retrofit ;
    /**
     * Computed once when the class loads, from Settings.server_name and Settings.port.
     */
    public static String BASE_URL = "http://" + Settings.server_name + ":" + Settings.port + "/";
    public static int TIME_OUT = 15;
    public static Retrofit.Builder builder = null;
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    public static Retrofit getRetrofitInstance(){

        builder = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create());
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(10);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new BasicAuthInterceptor("API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER"))
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .dispatcher(dispatcher)
                .build();
        builder.client(client);
        retrofit = builder.build();
        return retrofit;
    }

    public static void changeApiBaseUrl(String serverName){
        BASE_URL = "http://" + serverName + ":" + Settings.port + "/";
    }

    /**
     * true picks 15 seconds and false picks 100; both the connect and read timeouts use the value.
     */
    public static void changeTimeOut(Boolean defaultTimeout){
        if(defaultTimeout)
            TIME_OUT =  15;
        else
            TIME_OUT =  100;
    }
}
