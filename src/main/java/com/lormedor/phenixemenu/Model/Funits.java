/*
 * Holds one unit of a material: a name, a sell price, an Ut_Equal double, a barcode, an id and an
 * Ut_def int. Gson parses it from the SerializedName keys, or the constructor builds it, and it is
 * read-only afterwards. OrderDetails.getUnit compares Ut_id with the number stored in an order
 * line to find the unit name.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Funits {
    public static final String Table = "Funits";
    /**
     * Two constants look alike: f_Ut_ID is "Ut_row_ID" and f_ut_Id is "Ut_id"; the JSON key of the
     * Ut_id field is "Ut_id".
     */
    public static final String f_Ut_ID = "Ut_row_ID";
    public static final String f_Ut_Name = "Ut_Name";
    public static final String f_ut_barcode = "ut_barcode";
    public static final String f_Ut_Sell_Price = "Ut_Sell_Price";
    public static final String f_Ut_Equal = "Ut_Equal";
    public static final String f_ut_Id = "Ut_id";
    public static final String f_Ut_Mat_ID = "Ut_Mat_ID";
    public static final String f_Ut_Def = "Ut_def";

    @SerializedName("Ut_Mat_ID")
    @Expose
    private int Ut_Mat_ID;
    @SerializedName("Ut_Name")
    @Expose
    private String Ut_Name;
    @SerializedName("Ut_Sell_Price")
    @Expose
    private double Ut_Sell_Price;
    @SerializedName("Ut_Equal")
    @Expose
    private double Ut_Equal;
    @SerializedName("Ut_barcode")
    @Expose
    private String Ut_barcode;
    @SerializedName("Ut_id")
    @Expose
    private int Ut_id;
    /**
     * An int rather than a String flag; this class gives no special meaning to any of its values.
     */
    @SerializedName("Ut_def")
    @Expose
    private int Ut_def;

    public Funits(int Ut_Mat_ID, String Ut_Name, double Ut_Sell_Price, double Ut_Equal, String Ut_barcode, int Ut_id, int Ut_def) {
        this.Ut_Mat_ID = Ut_Mat_ID;
        this.Ut_Name = Ut_Name;
        this.Ut_Sell_Price = Ut_Sell_Price;
        this.Ut_Equal = Ut_Equal;
        this.Ut_barcode = Ut_barcode;
        this.Ut_id = Ut_id;
        this.Ut_def = Ut_def;
    }

    public int Ut_Mat_ID() {
        return Ut_Mat_ID;
    }

    public String Ut_Name() {
        return Ut_Name;
    }

    public double Ut_Sell_Price() {
        return Ut_Sell_Price;
    }

    public double Ut_Equal() {
        return Ut_Equal;
    }

    public String Ut_barcode() {
        return Ut_barcode;
    }

    public int Ut_id() {
        return Ut_id;
    }

    public int getUt_def() {
        return Ut_def;
    }
}
