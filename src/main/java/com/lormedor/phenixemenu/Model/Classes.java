/*
 * Carries one class, either parsed by Gson from the SerializedName keys or built from values
 * passed to the public constructor, next to string constants named Table and f_... for other code.
 * Gson can use the package-private no-arg constructor, so field initializers run and Class_index
 * starts at -1 even when the reply lacks that key. The public constructor also leaves Class_index
 * at -1 and itemCount at 0. After creation, Class_index and the public itemCount are the only
 * values that can change.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Classes {
    public static final String Table = "Classes";
    public static final String f_Class_ID = "Class_ID";
    public static final String f_Class_Code = "Class_Code";
    public static final String f_Class_EName = "Class_EName";
    public static final String f_Class_Name = "Class_Name";
    public static final String f_Class_UUID = "Class_uuid";
    /**
     * The constant strings do not all equal the JSON keys: this one is "Class_template_id", while
     * the matching field is read from "Material_class_modifiertemplate_id".
     */
    public static final String f_class_template_id = "Class_template_id";
    public static final String f_class_sell = "Class_SellT";
    public static final String f_class_Index = "Class_index";
    public static final String f_Class_Father = "Class_Father";

    @SerializedName("Class_ID")
    @Expose
    private int Class_ID;
    @SerializedName("Class_Name")
    @Expose
    private String Class_Name;
    @SerializedName("Class_EName")
    @Expose
    private String Class_EName;
    @SerializedName("Class_Father")
    @Expose
    private int Class_Father;
    @SerializedName("Class_Code")
    @Expose
    private String Class_Code;
    @SerializedName("Class_uuid")
    @Expose
    private String Class_uuid;
    @SerializedName("Material_class_modifiertemplate_id")
    @Expose
    private int Material_class_modifiertemplate_id;
    @SerializedName("Class_SellT")
    @Expose
    private String Class_SellT;
    @SerializedName("Class_index")
    @Expose
    private int Class_index = -1;

    /**
     * Marked transient, so Gson neither reads nor writes it; it starts at 0 and, being public, is
     * assigned directly by callers.
     */
    public transient int itemCount;

    Classes() {
    }

    public Classes(int Class_ID, String Class_Name, String Class_Code, int Class_Father, String Class_EName, String Class_uuid,
                   int Material_class_modifiertemplate_id, String Class_SellT) {
        this.Class_ID = Class_ID;
        this.Class_Name = Class_Name;
        this.Class_Code = Class_Code;
        this.Class_Father = Class_Father;
        this.Class_EName = Class_EName;
        this.Class_uuid = Class_uuid;
        this.Material_class_modifiertemplate_id = Material_class_modifiertemplate_id;
        this.Class_SellT = Class_SellT;
    }

    public int Class_ID() {
        return Class_ID;
    }

    public String Class_Name() {
        return Class_Name;
    }

    public String Class_EName() {
        return Class_EName;
    }

    public int Class_Father() {
        return Class_Father;
    }

    public String Class_Code() {
        return Class_Code;
    }

    public String Class_uuid() {
        return Class_uuid;
    }

    public int getMaterial_class_modifiertemplate_id() {
        return Material_class_modifiertemplate_id;
    }

    /**
     * "Y" for a class on sale (sent as "Y" or as true), otherwise "N".
     */
    public String getClass_SellT() {
        // The literal comes first, so a null value gives "N" without an exception; matching is
        // case-sensitive, so "TRUE" or "yes" also give "N".
        return "Y".equals(Class_SellT) || "true".equals(Class_SellT) ? "Y" : "N";
    }

    public int getClass_index() {
        return Class_index;
    }

    public void setClass_index(int Class_index) {
        this.Class_index = Class_index;
    }
}
