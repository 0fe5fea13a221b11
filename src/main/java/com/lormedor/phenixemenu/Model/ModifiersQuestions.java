/*
 * Holds one template question, parsed by Gson from its id and name or built by the constructor
 * together with a template_id. Gson skips the transient template_id, so parsed objects hold 0
 * there until the public field is set.
 */
package com.lormedor.phenixemenu.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A question of a modifier template; each modifier has a price per template question.
 */
public class ModifiersQuestions {
    public static final String Table = "ModifiersQuestions";
    public static final String f_mod_question_id = "mod_question_id";
    public static final String f_template_id = "template_id";
    public static final String f_mod_question_text = "mod_question_text";

    @SerializedName("modifiertemplatequestion_id")
    @Expose
    private int modifiertemplatequestion_id;
    @SerializedName("modifiertemplatequestion_name")
    @Expose
    private String modifiertemplatequestion_name;

    public transient int template_id;

    /**
     * The parameters run template_id, name, question id, the reverse of the field order, so
     * passing the two ints swapped compiles unnoticed.
     */
    public ModifiersQuestions(int template_id, String modifiertemplatequestion_name, int modifiertemplatequestion_id) {
        this.template_id = template_id;
        this.modifiertemplatequestion_name = modifiertemplatequestion_name;
        this.modifiertemplatequestion_id = modifiertemplatequestion_id;
    }

    public int getModifiertemplatequestion_id() {
        return modifiertemplatequestion_id;
    }

    public String getModifiertemplatequestion_name() {
        return modifiertemplatequestion_name;
    }
}
