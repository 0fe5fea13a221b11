/*
 * Gson model of a storage with its id, code, name and keeper, each set once in the constructor.
 * They are read through accessors named like the fields, without a get prefix. The f_ constants
 * repeat the JSON keys as the column names of the local Storages table.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Storages {
    public static final String Table = "Storages";
    public static final String f_Storage_ID = "Storage_ID";
    public static final String f_storage_code = "Storage_code";
    public static final String f_Storage_Name = "Storage_Name";
    public static final String f_Storage_Keeper = "Storage_Keeper";

    /**
     * No setters exist, so a Storages read by Gson keeps exactly the values of the JSON keys
     * below.
     */
    @SerializedName("Storage_ID")
    @Expose
    private int Storage_ID;
    @SerializedName("Storage_code")
    @Expose
    private String Storage_code;
    @SerializedName("Storage_Name")
    @Expose
    private String Storage_Name;
    @SerializedName("Storage_Keeper")
    @Expose
    private String Storage_Keeper;

    public Storages(int Storage_ID, String Storage_code, String Storage_Name, String Storage_Keeper) {
        this.Storage_ID = Storage_ID;
        this.Storage_code = Storage_code;
        this.Storage_Name = Storage_Name;
        this.Storage_Keeper = Storage_Keeper;
    }

    public int Storage_ID() {
        return Storage_ID;
    }

    public String Storage_Name() {
        return Storage_Name;
    }

    public String Storage_code() {
        return Storage_code;
    }

    public String Storage_Keeper() {
        return Storage_Keeper;
    }
}
