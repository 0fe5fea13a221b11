/*
 * Gson model for a reply whose "result" array holds ClassesResponse entries, each pairing a
 * max_trnlg_id number with a list of Classes. Gson fills the fields through their @SerializedName
 * keys, and the getters and setters read or replace the lists without copying them.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixemenu.Model.Classes;

import java.util.List;

public class ClassesResult {

    @SerializedName("result")
    @Expose
    private List<ClassesResponse> result;

    /**
     * 
     * @return
     *     The result
     */
    public List<ClassesResponse> getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(List<ClassesResponse> result) {
        this.result = result;
    }

    /**
     * Declared as a non-static inner class, so code outside this file must create it through a
     * ClassesResult instance.
     */
    public class ClassesResponse {

        @SerializedName("max_trnlg_id")
        @Expose
        private int max_trnlg_id;
        /**
         * Mapped from the JSON key "classes" although the Java field is named classeses.
         */
        @SerializedName("classes")
        @Expose
        private List<Classes> classeses;
        /**
         * 
         * @return
         *     The max_trnlg_id
         */
        public int getMax_trnlg_id() {
            return max_trnlg_id;
        }

        /**
         * 
         * @param max_trnlg_id
         *     The max_trnlg_id
         */
        public void setMax_trnlg_id(int max_trnlg_id) {
            this.max_trnlg_id = max_trnlg_id;
        }

        /**
         * 
         * @return
         *     The classeses
         */
        public List<Classes> getClasseses() {
            return classeses;
        }

        /**
         * 
         * @param classeses
         *     The classeses
         */
        public void setClasseses(List<Classes> classeses) {
            this.classeses = classeses;
        }

    }
}
