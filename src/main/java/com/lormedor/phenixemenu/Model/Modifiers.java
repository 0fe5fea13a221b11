/*
 * Gson target for one group: its id and name plus the Modifier entries parsed from the nested
 * "modifiers" array, which stays an empty list when that key is missing.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A modifier group of a template, as the server sends it.
 */
public class Modifiers {

    @SerializedName("modifiergroup_id")
    @Expose
    private int modifiergroup_id;
    @SerializedName("modifiergroup_name")
    @Expose
    private String modifiergroup_name;
    @SerializedName("modifiers")
    @Expose
    private List<Modifier> modifiers = new ArrayList<>();

    public int getModifiergroup_id() {
        return modifiergroup_id;
    }

    public String getModifiergroup_name() {
        return modifiergroup_name;
    }

    public List<Modifier> getModifiers() {
        return modifiers;
    }
}
