/*
 * Holds one detail record of a quantity row, fixed by a nine-argument constructor and tied to its
 * parents through Details_id and Quantity_detail_id. Only the three ids Info_id, Details_id and
 * Quantity_detail_id have setters, so they can be reassigned after construction. Type, text,
 * price, question or modifier id and value, and choice stay as constructed.
 */
package com.lormedor.phenixemenu.Model;

/**
 * A note (type 1), question answer (type 2) or modifier choice (type 3) of a quantity row.
 */
public class DetailsInfo {
    public static final String Table = "DetailsInfo";
    public static final String f_InfoId = "Info_id";
    public static final String f_DetailsId = "Details_id";
    public static final String f_QuantityId = "Quantity_detail_id";
    public static final String f_Info_QMId = "Info_question_mod_Id";
    public static final String f_Info_QMValue = "Info_question_mod_value";
    public static final String f_Info_Type = "Info_type";
    public static final String f_InfoText = "Info_text";
    public static final String f_DetailsChoice = "Details_choice";
    public static final String f_InfoPrice = "Info_price";

    private int Info_id;
    private String Info_text;
    private int Details_id;
    private int Info_question_mod_Id;
    private int Info_question_mod_value;
    private int Info_type;
    /**
     * The price of this single entry as a double; this class never multiplies it by any quantity.
     */
    private double Info_price;
    private int Quantity_detail_id;
    /**
     * Free text kept beside Info_text; the class never combines or checks the two.
     */
    private String Details_choice;

    /**
     * Six of the nine parameters are ints, so swapping two of them, for example Details_id and
     * Quantity_detail_id, still compiles and silently links the record to the wrong parent.
     */
    public DetailsInfo(int Info_id, String Info_text, int Details_id, int Info_question_mod_Id, int Info_question_mod_value,
                       int Info_type, double Info_price, int Quantity_detail_id, String Details_choice) {
        this.Info_id = Info_id;
        this.Info_text = Info_text;
        this.Details_id = Details_id;
        this.Info_question_mod_Id = Info_question_mod_Id;
        this.Info_question_mod_value = Info_question_mod_value;
        this.Info_type = Info_type;
        this.Info_price = Info_price;
        this.Quantity_detail_id = Quantity_detail_id;
        this.Details_choice = Details_choice;
    }

    public int getInfo_id() {
        return Info_id;
    }

    public void setInfo_id(int Info_id) {
        this.Info_id = Info_id;
    }

    public int getDetails_id() {
        return Details_id;
    }

    public void setDetails_id(int Details_id) {
        this.Details_id = Details_id;
    }

    public int getQuantity_detail_id() {
        return Quantity_detail_id;
    }

    public void setQuantity_detail_id(int Quantity_detail_id) {
        this.Quantity_detail_id = Quantity_detail_id;
    }

    public int getInfo_question_mod_Id() {
        return Info_question_mod_Id;
    }

    public int getInfo_question_mod_value() {
        return Info_question_mod_value;
    }

    public int getInfo_type() {
        return Info_type;
    }

    public double getInfo_price() {
        return Info_price;
    }

    public String getInfo_text() {
        return Info_text;
    }

    public String getDetails_choice() {
        return Details_choice;
    }
}
