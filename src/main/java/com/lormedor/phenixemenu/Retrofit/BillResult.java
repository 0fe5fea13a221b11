/*
 * Gson holder for a reply whose "result" JSON array is mapped to BillResponse objects; the list
 * stays null unless the JSON carries that key.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixemenu.Model.BillResponse;

import java.util.List;

public class BillResult {

    @SerializedName("result")
    @Expose
    private List<BillResponse> result = null;

    public List<BillResponse> getResult() {
        return result;
    }

    public void setResult(List<BillResponse> result) {
        this.result = result;
    }

}
