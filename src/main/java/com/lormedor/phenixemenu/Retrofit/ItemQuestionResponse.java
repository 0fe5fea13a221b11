/*
 * Gson model whose "result" key is a nested JSON array read into lists of ItemQuestionResult; the
 * outer list stays null unless the key is present.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ItemQuestionResponse {
    @SerializedName("result")
    @Expose
    private List<List<ItemQuestionResult>> result = null;

    public List<List<ItemQuestionResult>> getResult() {
        return result;
    }

    public void setResult(List<List<ItemQuestionResult>> result) {
        this.result = result;
    }
}
