/*
 * Gson model for the getConnection reply: "result" is an array of ConnectionResponse entries, each
 * carrying a session string, an errorcode number, and value and result strings.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Result {

    @SerializedName("result")
    @Expose
    private List<ConnectionResponse> result;

    /**
     * 
     * @return
     *     The result
     */
    public List<ConnectionResponse> getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(List<ConnectionResponse> result) {
        this.result = result;
    }

}
