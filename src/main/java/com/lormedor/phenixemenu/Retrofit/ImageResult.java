package com.lormedor.phenixemenu.Retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ImageResult {

    /**
     * One string: the item's image in Base64, or "" when it has none.
     */
    @SerializedName("result")
    @Expose
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
