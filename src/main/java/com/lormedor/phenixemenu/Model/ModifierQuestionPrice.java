/*
 * Holds one price of a modifier for one template question, parsed by Gson from question id, price,
 * visibility and unique id, or built by the constructor with local ids. mod_price_id and
 * modifier_id are transient, so after Gson parsing both stay 0, and modifier_id stays 0 until
 * setModifier_id links the price to its Modifier.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The price of a modifier for one template question.
 */
public class ModifierQuestionPrice {
    public static final String Table = "ModifierQuestionPrice";
    public static final String f_mod_price_id = "mod_price_id";
    public static final String f_mod_question_id = "mod_question_id";
    public static final String f_modifier_id = "modifier_id";
    public static final String f_mod_price = "mod_price";
    public static final String f_mod_unique_id = "mod_unique_id";
    public static final String f_mod_visible = "mod_visible";

    @SerializedName("modifier_question_id")
    @Expose
    private int modifier_question_id;
    /**
     * A double kept apart from Modifier.modifier_price; nothing in this class chooses between the
     * two.
     */
    @SerializedName("modifier_question_price")
    @Expose
    private double modifier_question_price;
    /**
     * An int read through getMod_question_visible; this class attaches no meaning to its values.
     */
    @SerializedName("mod_question_visible")
    @Expose
    private int mod_question_visible;
    /**
     * Not a constructor argument, so objects built by the constructor keep 0 until
     * setMod_question_unique_id is called.
     */
    @SerializedName("mod_question_unique_id")
    @Expose
    private int mod_question_unique_id;

    private transient int mod_price_id;
    private transient int modifier_id;

    public ModifierQuestionPrice(int modifier_question_id, double modifier_question_price, int mod_question_visible, int mod_price_id,
                                 int modifier_id) {
        this.modifier_question_id = modifier_question_id;
        this.modifier_question_price = modifier_question_price;
        this.mod_question_visible = mod_question_visible;
        this.mod_price_id = mod_price_id;
        this.modifier_id = modifier_id;
    }

    public double getModifier_question_price() {
        return modifier_question_price;
    }

    public int getModifier_question_id() {
        return modifier_question_id;
    }

    public int getMod_question_visible() {
        return mod_question_visible;
    }

    public int getModifier_id() {
        return modifier_id;
    }

    public void setModifier_id(int modifier_id) {
        this.modifier_id = modifier_id;
    }

    public int getMod_question_unique_id() {
        return mod_question_unique_id;
    }

    public void setMod_question_unique_id(int mod_question_unique_id) {
        this.mod_question_unique_id = mod_question_unique_id;
    }
}
