/*
 * Carries one material with its names, codes, flags, price, class link, modifier template and
 * units, either parsed by Gson from the SerializedName keys or built by the constructors, next to
 * string constants for other code. Gson can use the package-private no-arg constructor, so
 * MaterialUnits starts as an empty list when the reply has no "MaterialUnits" key. The transient
 * ItemImage and unitId are never touched by Gson. After creation, mat_index, is_for_sale and
 * MaterialUnits can be changed through setters, and material_price and the two transient fields
 * can be assigned directly.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Items {
    public static final String Table = "Items";
    public static final String f_Material_id = "Material_id";
    public static final String f_Material_BarCode = "Material_BarCode";
    public static final String f_Material_aname = "Material_aname";
    public static final String f_Material_ename = "Material_ename";
    public static final String f_Material_uuid = "Material_uuid";
    public static final String f_Material_Class_ID = "Material_Class_ID";
    public static final String f_Material_code = "Material_code";
    public static final String f_Material_expired_Date = "Material_expired_Date";
    public static final String f_Material_hassn = "Material_hassn";
    public static final String f_Material_sn_forceonin = "Material_sn_forceonin";
    public static final String f_Material_sn_forceonout = "Material_sn_forceonout";
    public static final String f_Material_mat_color_HEX = "mat_color_HEX";
    public static final String f_Material_price = "Material_price";
    public static final String f_Material_template_id = "Material_template_id";
    public static final String f_is_for_sale = "is_for_sale";
    public static final String f_mat_index = "mat_index";
    /**
     * Constants and JSON keys differ in places: this one is "Material_notes" while the field reads
     * "Material_note", and the price and template constants differ from "material_price" and
     * "Material_modifiertemplate_id".
     */
    public static final String f_Material_notes = "Material_notes";

    @SerializedName("Material_id")
    @Expose
    private int Material_id;
    @SerializedName("Material_aname")
    @Expose
    private String Material_aname;
    @SerializedName("Material_ename")
    @Expose
    private String Material_ename;
    @SerializedName("Material_BarCode")
    @Expose
    private String Material_BarCode;
    @SerializedName("Material_Class_ID")
    @Expose
    private int Material_Class_ID;
    @SerializedName("Material_code")
    @Expose
    private String Material_code;
    @SerializedName("Material_uuid")
    @Expose
    private String Material_uuid;
    @SerializedName("Material_expired_Date")
    @Expose
    private String Material_expired_Date;
    @SerializedName("Material_hassn")
    @Expose
    private String Material_hassn;
    @SerializedName("Material_sn_forceonin")
    @Expose
    private String Material_sn_forceonin;
    @SerializedName("Material_sn_forceonout")
    @Expose
    private String Material_sn_forceonout;
    @SerializedName("mat_color_HEX")
    @Expose
    private String mat_color_HEX;
    @SerializedName("Material_note")
    @Expose
    private String Material_note;
    /**
     * Public and kept as text; this class never parses it, so callers handle null or non-numeric
     * values themselves.
     */
    @SerializedName("material_price")
    @Expose
    public String material_price;
    @SerializedName("Material_modifiertemplate_id")
    @Expose
    private int Material_modifiertemplate_id;
    /**
     * Raw text as received; unlike Classes.getClass_SellT, get_is_for_sale returns whatever string
     * was stored, null included.
     */
    @SerializedName("is_for_sale")
    @Expose
    private String is_for_sale;
    /**
     * Not a constructor argument, so objects built by the constructors keep 0 until setMat_index
     * is called.
     */
    @SerializedName("mat_index")
    @Expose
    private int mat_index;
    @SerializedName("MaterialUnits")
    @Expose
    private List<Funits> MaterialUnits = new ArrayList<>();

    /**
     * Both start as null and 0 and are only set through direct field access.
     */
    public transient byte[] ItemImage;
    public transient int unitId;

    /**
     * Package-private, so other packages use the public constructors; Gson can call it and so runs
     * the MaterialUnits initializer.
     */
    Items() {
    }

    /**
     * Only the id is set: the strings stay null, the numbers 0 and MaterialUnits empty.
     */
    public Items(int Material_id) {
        this.Material_id = Material_id;
    }

    /**
     * Twelve of the sixteen arguments are Strings in a fixed order, so swapping two, for example
     * Material_aname and Material_ename, compiles unnoticed; mat_index is not set here.
     */
    public Items(int Material_id, String Material_aname, String Material_ename, String Material_BarCode, int Material_Class_ID,
                 String Material_code, String Material_uuid, String Material_expired_Date, String Material_hassn,
                 String Material_sn_forceonin, String Material_sn_forceonout, String mat_color_HEX, String Material_note,
                 String material_price, int Material_modifiertemplate_id, String is_for_sale) {
        this.Material_id = Material_id;
        this.Material_aname = Material_aname;
        this.Material_ename = Material_ename;
        this.Material_BarCode = Material_BarCode;
        this.Material_Class_ID = Material_Class_ID;
        this.Material_code = Material_code;
        this.Material_uuid = Material_uuid;
        this.Material_expired_Date = Material_expired_Date;
        this.Material_hassn = Material_hassn;
        this.Material_sn_forceonin = Material_sn_forceonin;
        this.Material_sn_forceonout = Material_sn_forceonout;
        this.mat_color_HEX = mat_color_HEX;
        this.Material_note = Material_note;
        this.material_price = material_price;
        this.Material_modifiertemplate_id = Material_modifiertemplate_id;
        this.is_for_sale = is_for_sale;
    }

    public int Material_id() {
        return Material_id;
    }

    public String Material_aname() {
        return Material_aname;
    }

    public String Material_ename() {
        return Material_ename;
    }

    public String Material_BarCode() {
        return Material_BarCode;
    }

    public int Material_Class_ID() {
        return Material_Class_ID;
    }

    public String Material_code() {
        return Material_code;
    }

    public String Material_uuid() {
        return Material_uuid;
    }

    public String getMaterial_expired_Date() {
        return Material_expired_Date;
    }

    public String getMaterial_hassn() {
        return Material_hassn;
    }

    public String getMaterial_sn_forceonin() {
        return Material_sn_forceonin;
    }

    public String getMaterial_sn_forceonout() {
        return Material_sn_forceonout;
    }

    public String getMat_color_HEX() {
        return mat_color_HEX;
    }

    public String getMaterial_note() {
        return Material_note;
    }

    public int getMaterial_modifiertemplate_id() {
        return Material_modifiertemplate_id;
    }

    public String get_is_for_sale() {
        return is_for_sale;
    }

    public void set_is_for_sale(String is_for_sale) {
        this.is_for_sale = is_for_sale;
    }

    public int getMat_index() {
        return mat_index;
    }

    public void setMat_index(int mat_index) {
        this.mat_index = mat_index;
    }

    public List<Funits> MaterialUnits() {
        return MaterialUnits;
    }

    /**
     * Shares its name with the getter and differs only by the parameter; it stores the given list
     * itself, so later changes to that list show here.
     */
    public void MaterialUnits(List<Funits> MaterialUnits) {
        this.MaterialUnits = MaterialUnits;
    }
}
