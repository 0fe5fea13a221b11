/*
 * Holds one row made of a key, an Item_tran integer and a long Item_Date, all set once by the
 * constructor; only Item_tran can be read back.
 */
package com.lormedor.phenixemenu.Model;

public class ItemLog {
    public static final String Table = "ItemLog";
    public static final String f_Item_ID = "Log_ID";
    public static final String f_Item_tran = "Item_tran";
    public static final String f_Item_Date = "Item_Date";

    private int id;
    private int Item_tran;
    private long Item_Date;

    public ItemLog(int id, int Item_tran, long Item_Date) {
        this.id = id;
        this.Item_tran = Item_tran;
        this.Item_Date = Item_Date;
    }

    public int getItem_tran() {
        return Item_tran;
    }
}
