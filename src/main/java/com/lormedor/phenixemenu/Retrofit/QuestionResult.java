/*
 * Gson model for the getQuestions reply: "result" is a nested JSON array, read as a list of lists
 * of Question.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixemenu.Model.Question;

import java.util.List;

public class QuestionResult {

    @SerializedName("result")
    @Expose
    private List<List<Question>> result;

    public void setResult(List<List<Question>> result) {
        this.result = result;
    }

    public List<List<Question>> getResult() {
        return result;
    }

}
