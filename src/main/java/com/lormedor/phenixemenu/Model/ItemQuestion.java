/*
 * Holds one link row between a question id and an item or class id, fixed at construction and read
 * through getters.
 */
package com.lormedor.phenixemenu.Model;

/**
 * Links a question to an item (IsItem 2) or to a class (IsItem 1).
 */
public class ItemQuestion {
    public static final String Table = "ItemQuestion";
    public static final String f_ItemQId = "ItemQId";
    public static final String f_IId = "IId";
    public static final String f_QId = "QId";
    public static final String f_IsItem = "IsItem";

    private int id;
    private int questId;
    private int itemId;
    /**
     * Only the values 1 and 2 carry the meanings noted above; the constructor accepts any int
     * without checking.
     */
    private int isItem;

    public ItemQuestion(int id, int questId, int itemId, int isItem) {
        this.id = id;
        this.questId = questId;
        this.itemId = itemId;
        this.isItem = isItem;
    }

    public int getItemId() {
        return itemId;
    }

    public int getQuestId() {
        return questId;
    }

    public int getIsItem() {
        return isItem;
    }
}
