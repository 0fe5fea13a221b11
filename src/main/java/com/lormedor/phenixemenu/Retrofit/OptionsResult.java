/*
 * Gson model for the getCompanyOptions reply, whose "result" array is mapped to OptionsResponse
 * entries; the list is returned without copying.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OptionsResult {

    @SerializedName("result")
    @Expose
    private List<OptionsResponse> result;

    public void setResult(List<OptionsResponse> result) {
        this.result = result;
    }

    public List<OptionsResponse> getResult() {
        return result;
    }
}
