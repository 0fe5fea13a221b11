/*
 * Gson model for a reply listing deleted classes. Its "result" is an array of
 * DeletedClassesResponse entries, each with a max_trnlg_id number and an "items" array whose
 * elements carry a single "val" string. The levels nest as list, object, list, object, so a caller
 * walks getResult(), then getItems(), then getVal().
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeletedClassesResult {

    @SerializedName("result")
    @Expose
    private List<DeletedClassesResponse> result;

    /**
     * 
     * @return
     *     The result
     */
    public List<DeletedClassesResponse> getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(List<DeletedClassesResponse> result) {
        this.result = result;
    }

    /**
     * One element of an entry's "items" array; only the "val" string is read from it.
     */
    public class ClassesItems {
        @SerializedName("val")
        @Expose
        private String val;

        /**
         *
         * @return
         *     The val
         */
        public String getVal() {
            return val;
        }

        /**
         *
         * @param val
         *     The val
         */
        public void setVal(String val) {
            this.val = val;
        }
    }

    /**
     * Inner, non-static class, so each instance belongs to an enclosing DeletedClassesResult.
     */
    public class DeletedClassesResponse {

        /**
         * Primitive int, so it reads as 0 when the JSON omits the key.
         */
        @SerializedName("max_trnlg_id")
        @Expose
        private int max_trnlg_id;
        @SerializedName("items")
        @Expose
        private List<ClassesItems> items ;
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
         *     The items
         */
        public List<ClassesItems> getItems() {
            return items;
        }

        /**
         * 
         * @param items
         *     The items
         */
        public void setItems(List<ClassesItems> items) {
            this.items = items;
        }

    }
}
