/*
 * Gson model of a question: an id, two names and its list of QuestionDetails answers. The Table
 * and fld_ constants name the local table and columns that hold the same values. Only details can
 * change after construction, through setDetails.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Question {
    public static final String Table = "Question";
    public static final String fld_QId = "sq_ID";
    public static final String fld_sq_eName = "sq_eName";
    public static final String fld_sq_Name = "sq_Name";

    @SerializedName("sq_ID")
    @Expose
    private int sq_ID;
    @SerializedName("sq_Name")
    @Expose
    private String sq_Name;
    @SerializedName("sq_eName")
    @Expose
    private String sq_eName;
    @SerializedName("details")
    @Expose
    private List<QuestionDetails> details = new ArrayList<>();

    /**
     * Gson builds instances through this no-argument constructor, so details starts as an empty
     * list when the JSON has no "details" member.
     */
    Question() {
    }

    public Question(int sq_ID, String sq_Name, String sq_eName) {
        this.sq_ID = sq_ID;
        this.sq_Name = sq_Name;
        this.sq_eName = sq_eName;
    }

    public int getSq_ID() {
        return sq_ID;
    }

    public String getSq_Name() {
        return sq_Name;
    }

    public String getSq_eName() {
        return sq_eName;
    }

    public List<QuestionDetails> getDetails() {
        return details;
    }

    public void setDetails(List<QuestionDetails> details) {
        this.details = details;
    }
}
