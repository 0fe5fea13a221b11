/*
 * Links a quantity row to a material and a cart line through ids set by setters after the default
 * constructor. Its two DetailsInfo lists and the Note start empty, and callers change them in
 * place through the returned lists or the public field.
 */
package com.lormedor.phenixemenu.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A quantity row of a cart line; it also holds, in memory, the answers, modifiers and note chosen
 * before the line is saved.
 */
public class DetailsQuantity {
    public static final String Table = "DetailsQuantity";
    public static final String f_order_details_quantity_id = "order_details_quantity_id";
    public static final String f_Material_id = "Material_id";
    public static final String f_order_details_id = "order_details_id";

    private int order_details_quantity_id;
    private int Material_id;
    private int order_details_id;
    /**
     * The getters hand out these very lists, so adding to a returned list changes this row;
     * nothing in the class reassigns them, so they stay non-null.
     */
    private List<DetailsInfo> detailsInfoList = new ArrayList<>();
    private List<DetailsInfo> savedModifier = new ArrayList<>();
    public String Note = "";

    public int getOrder_details_quantity_id() {
        return order_details_quantity_id;
    }

    public void setOrder_details_quantity_id(int order_details_quantity_id) {
        this.order_details_quantity_id = order_details_quantity_id;
    }

    public int getMaterial_id() {
        return Material_id;
    }

    public void setMaterial_id(int Material_id) {
        this.Material_id = Material_id;
    }

    public int getOrder_details_id() {
        return order_details_id;
    }

    public void setOrder_details_id(int order_details_id) {
        this.order_details_id = order_details_id;
    }

    public List<DetailsInfo> getDetailsInfoList() {
        return detailsInfoList;
    }

    public List<DetailsInfo> getSavedModifier() {
        return savedModifier;
    }
}
