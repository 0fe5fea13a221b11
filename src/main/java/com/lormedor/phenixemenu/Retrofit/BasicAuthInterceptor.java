package com.lormedor.phenixemenu.Retrofit;

import com.lormedor.phenixemenu.Settings;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicAuthInterceptor implements Interceptor {
    /**
     * Basic header value, encoded once in the constructor and reused for every request.
     */
    private String credentials;

    public BasicAuthInterceptor(String user, String password) {
        credentials = Credentials.basic(user, password);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if(Settings.session_id==null)
            Settings.session_id = "";
        Request request = chain.request();
        Request authenticatedRequest = request.newBuilder().header("Authorization", credentials)
                .addHeader("Pragma", Settings.session_id)
                .addHeader("Content-Type", "application/json")
                .build();
        return chain.proceed(authenticatedRequest);
    }

}
