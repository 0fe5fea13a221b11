/*
 * Gson model whose "result" key holds a nested JSON array, read as a list of lists of Clients, so
 * the first inner list is getResult().get(0).
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixemenu.Model.Clients;

import java.util.List;

public class ClientsResult {

    @SerializedName("result")
    @Expose
    private List<List<Clients>> result;

    /**
     * 
     * @return
     *     The result
     */
    public List<List<Clients>> getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(List<List<Clients>> result) {
        this.result = result;
    }

}
