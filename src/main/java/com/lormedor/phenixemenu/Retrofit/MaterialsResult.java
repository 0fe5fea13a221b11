/*
 * Gson model for item listings: "result" holds MaterialResponse entries, each carrying a
 * pagecount, a max_trnlg_id number and an "items" array of Items. RequestsInterface returns this
 * type from getItems, getNewItems and getModifiedItems, so those three calls share one reply
 * shape.
 */
package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lormedor.phenixemenu.Model.Items;

import java.util.List;

public class MaterialsResult {

    @SerializedName("result")
    @Expose
    private List<MaterialResponse> result;

    /**
     * 
     * @return
     *     The result
     */
    public List<MaterialResponse> getResult() {
        return result;
    }

    /**
     * 
     * @param result
     *     The result
     */
    public void setResult(List<MaterialResponse> result) {
        this.result = result;
    }

    public class MaterialResponse {

        /**
         * Read from the JSON "pagecount" key; as a primitive int it is 0 when the key is absent.
         */
        @SerializedName("pagecount")
        @Expose
        private int pagecount;
        @SerializedName("max_trnlg_id")
        @Expose
        private int max_trnlg_id;

        /**
         * Items objects from the "items" array, kept as the list Gson built and handed out
         * uncopied by getItems.
         */
        @SerializedName("items")
        @Expose
        private List<Items> items;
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
        public List<Items> getItems() {
            return items;
        }

        /**
         * 
         * @param items
         *     The items
         */
        public void setItems(List<Items> items) {
            this.items = items;
        }

		public int getPagecount() {
			return pagecount;
		}

		public void setPagecount(int pagecount) {
			this.pagecount = pagecount;
		}
    }
}
