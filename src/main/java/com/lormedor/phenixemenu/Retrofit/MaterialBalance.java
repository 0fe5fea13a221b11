/*
 * Gson model for a balance reply: "result" holds MaterialBalanceResponse entries, and each entry
 * maps its upper-case "DATA" array onto a list of MaterialDetails. The getItemBalance POST in
 * RequestsInterface declares this class as its response body.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixemenu.Model.MaterialDetails;

import java.util.List;

public class MaterialBalance {

    @SerializedName("result")
    @Expose
    private List<MaterialBalanceResponse> result;

    /**
     *
     * @return
     * The result
     */
    public List<MaterialBalanceResponse> getResult() {
        return result;
    }

    /**
     *
     * @param result
     * The result
     */
    public void setResult(List<MaterialBalanceResponse> result) {
        this.result = result;
    }

    public class MaterialBalanceResponse {

        /**
         * The JSON key is the upper-case "DATA", while the Java accessors use the name materials.
         */
        @SerializedName("DATA")
        @Expose
        private List<MaterialDetails> materials = null;

        /**
         *
         * @return
         * The data
         */
        public List<MaterialDetails> getMaterials() {
            return materials;
        }

        /**
         *
         * @param materials
         * The materials
         */
        public void setMaterials(List<MaterialDetails> materials) {
            this.materials = materials;
        }

    }
}
