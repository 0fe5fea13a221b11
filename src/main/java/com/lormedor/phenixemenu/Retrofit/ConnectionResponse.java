/*
 * Gson model of one entry of the connection reply: result and value strings, a session string and
 * an integer errorcode, each bound to its JSON key through @SerializedName.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConnectionResponse {

    @SerializedName("result")
    @Expose
    private String result;
    /**
     * Session token as sent by the server; the getter returns it unchanged.
     */
    @SerializedName("session")
    @Expose
    private String session;
    /**
     * Primitive int, so a reply without "errorcode" leaves it at 0 rather than null.
     */
    @SerializedName("errorcode")
    @Expose
    private int errorcode;
    @SerializedName("value")
    @Expose
    private String value;

    public int getErrorcode() {
        return errorcode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    /**
     * 
     * @return
     *     The result
     */
    public String getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(String result) {
        this.result = result;
    }

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

}
