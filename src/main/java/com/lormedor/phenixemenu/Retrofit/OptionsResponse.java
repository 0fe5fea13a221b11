/*
 * Gson model holding one boolean read from the "Res_EnableSelectQuest" key; as a primitive it is
 * false when the reply omits that key.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OptionsResponse {

    @SerializedName("Res_EnableSelectQuest")
    @Expose
    private boolean res_EnableSelectQuest;

    public boolean isRes_EnableSelectQuest() {
        return res_EnableSelectQuest;
    }

    public void setRes_EnableSelectQuest(boolean res_EnableSelectQuest) {
        this.res_EnableSelectQuest = res_EnableSelectQuest;
    }
}
