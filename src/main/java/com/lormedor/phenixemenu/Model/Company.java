/*
 * Gson target for one company: its companyid and the Branches entries listed under the "branches"
 * key.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Company {

    @SerializedName("companyid")
    @Expose
    private int companyid;
    @SerializedName("branches")
    @Expose
    private List<Branches> branches = new ArrayList<>();

    public int getCompanyid() {
        return companyid;
    }

    public List<Branches> getBranches() {
        return branches;
    }
}
