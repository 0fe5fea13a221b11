/*
 * Gson model whose "result" key holds a nested JSON array, read as a list of lists of Storages;
 * this is the reply type of getStorages, so the first group is getResult().get(0).
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixemenu.Model.Storages;

import java.util.List;

public class StoragesResult {

    @SerializedName("result")
    @Expose
    private List<List<Storages>> result;

    /**
     * 
     * @return
     *     The result
     */
    public List<List<Storages>> getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(List<List<Storages>> result) {
        this.result = result;
    }

}
