/*
 * Carries one modifier. Gson fills id, name, price and the per-question prices from the JSON,
 * while the long constructor also sets index, group and template values that Gson skips because
 * they are transient. Gson can use the package-private no-arg constructor, so the initializers run
 * and both lists start empty. Gson never fills modifiersQuestionsList; it is reached through the
 * public field.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Modifier {
    public static final String Table = "Modifier";
    public static final String f_modifier_id = "modifier_id";
    public static final String f_template_id = "template_id";
    public static final String f_group_id = "group_id";
    public static final String f_group_name = "group_name";
    public static final String f_modifier_name = "modifier_name";
    public static final String f_modifier_price = "modifier_price";
    public static final String f_modifier_index = "modifier_index";

    @SerializedName("modifier_id")
    @Expose
    private int modifier_id;
    @SerializedName("modifier_name")
    @Expose
    private String modifier_name;
    @SerializedName("modifier_price")
    @Expose
    private double modifier_price;
    /**
     * Each entry is a ModifierQuestionPrice holding this modifier's price for one template
     * question; the long constructor leaves the list empty, and setModifier_questions_prices
     * replaces it by reference.
     */
    @SerializedName("modifier_questions_prices")
    @Expose
    private List<ModifierQuestionPrice> modifier_questions_prices = new ArrayList<>();

    private transient int modifier_index;
    public transient int template_id;
    public transient int group_id;
    public transient String group_name;
    public transient List<ModifiersQuestions> modifiersQuestionsList = new ArrayList<>();

    Modifier() {
    }

    /**
     * The ints and strings are interleaved: id, index, name, group id, group name, template id,
     * then price.
     */
    public Modifier(int modifier_id, int modifier_index, String modifier_name, int group_id, String group_name, int template_id,
                    double modifier_price) {
        this.modifier_id = modifier_id;
        this.modifier_index = modifier_index;
        this.modifier_name = modifier_name;
        this.group_id = group_id;
        this.group_name = group_name;
        this.template_id = template_id;
        this.modifier_price = modifier_price;
    }

    public int getModifier_id() {
        return modifier_id;
    }

    public void setModifier_id(int modifier_id) {
        this.modifier_id = modifier_id;
    }

    public String getModifier_name() {
        return modifier_name;
    }

    public double getModifier_price() {
        return modifier_price;
    }

    public List<ModifierQuestionPrice> getModifier_questions_prices() {
        return modifier_questions_prices;
    }

    public void setModifier_questions_prices(List<ModifierQuestionPrice> modifier_questions_prices) {
        this.modifier_questions_prices = modifier_questions_prices;
    }
}
