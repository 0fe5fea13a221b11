/*
 * Holds one client with its account ids and balance, parsed by Gson from the SerializedName keys
 * or built through the six-argument constructor, next to string constants for other code. Every
 * value is fixed at creation, and the accessors only read it.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clients {
    public static final String Table = "Clients";
    public static final String f_Client_ID = "Client_ID";
    public static final String f_Client_Name = "Client_Name";
    public static final String f_Acc_ID = "Acc_ID";
    public static final String f_Client_accid = "Client_accid";
    public static final String f_client_acc_type = "Client_acc_type";
    public static final String f_acc_balance = "Acc_balance";

    @SerializedName("Client_ID")
    @Expose
    private int Client_ID;
    @SerializedName("Client_Name")
    @Expose
    private String Client_Name;
    @SerializedName("Client_acc_type")
    @Expose
    private String Client_acc_type;
    /**
     * Kept as a double, so sums of balances can show binary rounding, such as 0.1 + 0.2 giving
     * 0.30000000000000004.
     */
    @SerializedName("Acc_balance")
    @Expose
    private double Acc_balance;
    /**
     * Acc_ID and Client_accid are two separate integers with their own JSON keys and constants;
     * neither is derived from the other here.
     */
    @SerializedName("Acc_ID")
    @Expose
    private int Acc_ID;
    @SerializedName("Client_accid")
    @Expose
    private int Client_accid;

    public Clients(int Client_ID, String Client_Name, String Client_acc_type, double Acc_balance, int Acc_ID, int Client_accid) {
        this.Client_ID = Client_ID;
        this.Client_Name = Client_Name;
        this.Client_acc_type = Client_acc_type;
        this.Acc_balance = Acc_balance;
        this.Acc_ID = Acc_ID;
        this.Client_accid = Client_accid;
    }

    public int Client_ID() {
        return Client_ID;
    }

    public String Client_Name() {
        return Client_Name;
    }

    public double Acc_balance() {
        return Acc_balance;
    }

    public String Client_acc_type() {
        return Client_acc_type;
    }

    public int Acc_ID() {
        return Acc_ID;
    }

    public int Client_accid() {
        return Client_accid;
    }
}
