/*
 * Gson model for the getTables reply: "result" is a nested array of TableData lists, and it stays
 * null until Gson finds that key.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixemenu.Model.TableData;

import java.util.List;

public class TablesResult {

    @SerializedName("result")
    @Expose
    private List<List<TableData>> result = null;

    public List<List<TableData>> getResult() {
        return result;
    }

    public void setResult(List<List<TableData>> result) {
        this.result = result;
    }

}
