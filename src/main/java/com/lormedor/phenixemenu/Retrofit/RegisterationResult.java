/*
 * Gson model shared by the RegisterUser and UnRegisterUser calls, both of which return a "result"
 * array mapped to RegistationResponse entries; the getter hands back the list Gson produced.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RegisterationResult{

    @SerializedName("result")
    @Expose
    private List<RegistationResponse> result;

    /**
     * 
     * @return
     *     The result
     */
    public List<RegistationResponse> getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(List<RegistationResponse> result) {
        this.result = result;
    }

}
