package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A table found by its code; the same code may name a table in several halls.
 */
public class TableData {

    @SerializedName("TBID")
    @Expose
    private String TBID;
    @SerializedName("SecName")
    @Expose
    private String SecName;

    public String getTBID() {
        return TBID;
    }

    public String getSecName() {
        return SecName;
    }
}
