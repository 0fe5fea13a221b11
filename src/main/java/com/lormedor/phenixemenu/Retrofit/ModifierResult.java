/*
 * Gson model whose "result" key is a nested JSON array, read as lists of ModifierResponse entries;
 * this is the reply type of getModifiers.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ModifierResult {

    @SerializedName("result")
    @Expose
    private List<List<ModifierResponse>> result;

    public void setResult(List<List<ModifierResponse>> result) {
        this.result = result;
    }

    public List<List<ModifierResponse>> getResult() {
        return result;
    }
}
