package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * result is "success" when the bill was saved; value then holds its number, otherwise the error.
 */
public class BillResponse {

    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("value")
    @Expose
    private String value;

    public String getResult() {
        return result;
    }

    public String getValue() {
        return value;
    }
}
