package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The question ids linked to one item, or to one class when read from the class list.
 */
public class ItemQuestionResult {

    @SerializedName("itemID")
    @Expose
    private int itemID;
    @SerializedName("questions")
    @Expose
    private List<Integer> questions = new ArrayList<>();

    public int getItemID() {
        return itemID;
    }

    public List<Integer> getQuestions() {
        return questions;
    }
}
