/*
 * Gson model of one modifier entry: a templateid number, a list of Modifiers and a list of
 * ModifiersQuestions, each bound to its JSON key. ModifierResult wraps these entries in a nested
 * list.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixemenu.Model.Modifiers;
import com.lormedor.phenixemenu.Model.ModifiersQuestions;

import java.util.List;

public class ModifierResponse {

    /**
     * Primitive int, so an entry without "templateid" reads as 0.
     */
    @SerializedName("templateid")
    @Expose
    private int templateid;

    @SerializedName("modifiers")
    @Expose
    private List<Modifiers> modifiers;

    @SerializedName("questions")
    @Expose
    private List<ModifiersQuestions> questions;

    public int getTemplateid() {
        return templateid;
    }

    public void setTemplateid(int templateid) {
        this.templateid = templateid;
    }

    public void setModifiers(List<Modifiers> modifiers) {
        this.modifiers = modifiers;
    }

    public List<Modifiers> getModifiers() {
        return modifiers;
    }

    public void setQuestions(List<ModifiersQuestions> questions) {
        this.questions = questions;
    }

    public List<ModifiersQuestions> getQuestions() {
        return questions;
    }
}
