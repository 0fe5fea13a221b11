/*
 * Holds a list of items together with a class id; the constructor always overwrites the -1
 * default.
 */
package com.lormedor.phenixemenu.Adapters;

import com.lormedor.phenixemenu.Model.Items;

import java.util.List;

public class CachedItems {
    public int classId=-1;
    public  List<Items> ItemList;

    public CachedItems(List<Items> itemList, int classId) {
        ItemList = itemList;
        this.classId = classId;
    }
}
