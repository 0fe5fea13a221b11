/*
 * Gson model of one answer row: a material id, a unit id, a quantity and a price change, plus its
 * own sqd_id. The constants name the matching local table and columns. Gson skips the transient
 * fields, so callers fill them: QId links the row to its question, materialName carries a display
 * name, and questionDetailsId has its own getter and setter.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One answer of a question: a material with its price change.
 */
public class QuestionDetails {
    public static final String Table = "QuestionDetails";
    public static final String fld_DId = "sqd_DId";
    public static final String fld_QId = "sqd_QId";
    public static final String fld_QMatId = "sqd_mat_ID";
    public static final String fld_UnitId = "sqd_unit_id";
    public static final String fld_MatQuant = "sqd_MatQuant";
    public static final String fId_sqd_id = "sqd_id";
    public static final String fld_pricechange = "sqd_pricechange";

    @SerializedName("sqd_id")
    @Expose
    private int sqd_id;
    @SerializedName("sqd_mat_ID")
    @Expose
    private int sqd_mat_ID;
    @SerializedName("sqd_unit_id")
    @Expose
    private int sqd_unit_id;
    @SerializedName("sqd_MatQuant")
    @Expose
    private double sqd_MatQuant;
    @SerializedName("sqd_pricechange")
    @Expose
    private double sqd_pricechange;

    private transient int questionDetailsId;
    public transient int QId;
    public transient String materialName;

    /**
     * The parameters run price change, quantity, question id, unit id, material id, which is not
     * field order, so callers must pass them in exactly this order. sqd_id and questionDetailsId
     * stay 0.
     */
    public QuestionDetails(double sqd_pricechange, double sqd_MatQuant, int QId, int sqd_unit_id, int sqd_mat_ID) {
        this.sqd_pricechange = sqd_pricechange;
        this.sqd_MatQuant = sqd_MatQuant;
        this.QId = QId;
        this.sqd_unit_id = sqd_unit_id;
        this.sqd_mat_ID = sqd_mat_ID;
    }

    public int getQuestionDetailsId() {
        return questionDetailsId;
    }

    public void setQuestionDetailsId(int questionDetailsId) {
        this.questionDetailsId = questionDetailsId;
    }

    public double getSqd_pricechange() {
        return sqd_pricechange;
    }

    public double getSqd_MatQuant() {
        return sqd_MatQuant;
    }

    public int getSqd_mat_ID() {
        return sqd_mat_ID;
    }

    public int getSqd_unit_id() {
        return sqd_unit_id;
    }

    public int getSqd_id() {
        return sqd_id;
    }
}
