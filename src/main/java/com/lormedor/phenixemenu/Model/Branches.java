/*
 * Gson target for one branch entry of a company, exposing only its integer branch_id.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Branches {

    @SerializedName("branch_id")
    @Expose
    private int branch_id;

    public int getBranch_id() {
        return branch_id;
    }
}
