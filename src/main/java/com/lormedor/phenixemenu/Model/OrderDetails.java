/*
 * Holds one saved order line: material names, with price and quantity as text, the order id and
 * date, and a unit id stored in the notes field. getUnit turns that stored id into a unit name by
 * asking LocalDataBaseManager for the material's units. TotalPrice is a public double that starts
 * at 0 and is assigned from outside.
 */
package com.lormedor.phenixemenu.Model;

import android.content.Context;

import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;

import java.util.List;

public class OrderDetails {
    public static final String Table = "OrderDetails";
    public static final String f_order_details_id = "order_details_id";
    public static final String f_Material_id = "Material_id";
    public static final String f_Material_aname = "Material_aname";
    public static final String f_Material_ename = "Material_ename";
    public static final String f_Material_price = "Material_price";
    public static final String f_orderDate = "order_date";
    public static final String f_orderID = "order_id";
    public static final String f_order_details_quantity = "order_details_quantity";
    public static final String f_Material_notes = "Material_notes";

    private int order_details_id;
    private int Material_id;
    private String Material_aname;
    private String Material_ename;
    /**
     * Price and quantity are Strings, and this class never parses them; TotalPrice is not derived
     * from them here.
     */
    private String Material_price;
    private String Material_notes;
    private String order_date;
    private int order_id;
    private String order_details_Quantity;
    public double TotalPrice;

    public OrderDetails(int order_details_id, int Material_id, String Material_aname, String Material_ename, String Material_price,
                        String Material_notes, String order_date, int order_id, String order_details_Quantity) {
        this.order_details_id = order_details_id;
        this.Material_id = Material_id;
        this.Material_aname = Material_aname;
        this.Material_ename = Material_ename;
        this.Material_price = Material_price;
        this.Material_notes = Material_notes;
        this.order_date = order_date;
        this.order_id = order_id;
        this.order_details_Quantity = order_details_Quantity;
    }

    public int getOrder_details_id() {
        return order_details_id;
    }

    public void setOrder_details_id(int order_details_id) {
        this.order_details_id = order_details_id;
    }

    public int getMaterial_id() {
        return Material_id;
    }

    public String getMaterial_aname() {
        return Material_aname;
    }

    public String getMaterial_ename() {
        return Material_ename;
    }

    public String getMaterial_price() {
        return Material_price;
    }

    /**
     * Holds the chosen unit's Ut_id as text, or "" for the default unit.
     */
    public String getMaterial_notes() {
        return Material_notes;
    }

    public String getOrder_date() {
        return order_date;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_details_Quantity() {
        return order_details_Quantity;
    }

    public void setOrder_details_Quantity(String order_details_Quantity) {
        this.order_details_Quantity = order_details_Quantity;
    }

    /**
     * The name of the unit stored in the notes field, or "" when the line keeps the default unit.
     */
    public String getUnit(int materialId, Context context) {
        int unitId;
        try {
            // Parsing comes first, so notes that are "" or null, or any other non-number, return
            // "" before the database is touched; for example, "7" becomes unit id 7.
            unitId = Integer.parseInt(Material_notes);
        } catch (Exception e) {
            return "";
        }
        // Each call creates a new LocalDataBaseManager from the given context and queries the
        // units of the materialId argument rather than this line's Material_id; an id with no
        // match, such as 7 when the material only has units 3 and 5, returns "".
        List<Funits> units = new LocalDataBaseManager(context).selectUnitssByItemId(materialId);
        for (Funits unit : units) {
            if (unit.Ut_id() == unitId) {
                return unit.Ut_Name();
            }
        }
        return "";
    }
}
