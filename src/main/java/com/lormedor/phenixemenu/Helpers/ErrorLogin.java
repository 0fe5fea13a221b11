/*
 * Gson model for an error response; getError returns null when the JSON has no "error" key.
 */
package com.lormedor.phenixemenu.Helpers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's error body, {"error":"message"}.
 */
public class ErrorLogin {

    @SerializedName("error")
    @Expose
    private String error;

    public String getError() {
        return error;
    }
}
