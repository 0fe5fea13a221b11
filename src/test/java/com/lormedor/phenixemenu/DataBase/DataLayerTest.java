/*
 * Parses fixed server JSON with Gson, stores it through DataBaseManager and reads it back with a
 * fresh LocalDataBaseManager. It checks which classes count as on sale, how many items each holds,
 * the order of an item's units, and that updating one unit leaves its sibling unchanged.
 */
package com.lormedor.phenixemenu.DataBase;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.Model.Funits;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.Retrofit.ClassesResult;
import com.lormedor.phenixemenu.Retrofit.MaterialsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The import's data layer: server JSON parsed by Gson, stored by DataBaseManager, read back. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Three top-level classes, of which only the first two have Class_SellT "Y", so class 3 should
     * not be listed as on sale.
     */
    static final String CLASSES = "{\"result\":[{\"max_trnlg_id\":7,\"classes\":["
            + "{\"Class_ID\":1,\"Class_Name\":\"مشروبات\",\"Class_EName\":\"Drinks\",\"Class_Father\":0,\"Class_Code\":\"D\","
            + "\"Class_uuid\":\"c1\",\"Material_class_modifiertemplate_id\":0,\"Class_SellT\":\"Y\",\"Class_index\":1},"
            + "{\"Class_ID\":2,\"Class_Name\":\"حلويات\",\"Class_EName\":\"Sweets\",\"Class_Father\":0,\"Class_Code\":\"S\","
            + "\"Class_uuid\":\"c2\",\"Material_class_modifiertemplate_id\":0,\"Class_SellT\":\"Y\",\"Class_index\":2},"
            + "{\"Class_ID\":3,\"Class_Name\":\"مخزن\",\"Class_EName\":\"Stock\",\"Class_Father\":0,\"Class_Code\":\"K\","
            + "\"Class_uuid\":\"c3\",\"Material_class_modifiertemplate_id\":0,\"Class_SellT\":\"N\",\"Class_index\":3}]}]}";

    /**
     * Builds one item's JSON with its id reused as code and index and inside its barcode and uuid;
     * units is a comma-joined list of unit() strings.
     */
    static String item(int id, int classId, String name, String units) {
        return "{\"Material_id\":" + id + ",\"Material_aname\":\"" + name + "\",\"Material_ename\":\"" + name + "\","
                + "\"Material_BarCode\":\"b" + id + "\",\"Material_Class_ID\":" + classId + ",\"Material_code\":\"" + id + "\","
                + "\"Material_uuid\":\"u" + id + "\",\"mat_color_HEX\":\"#FF0000\",\"Material_note\":\"\",\"material_price\":\"2.5\","
                + "\"Material_modifiertemplate_id\":0,\"is_for_sale\":\"true\",\"mat_index\":" + id + ",\"MaterialUnits\":[" + units + "]}";
    }

    static String unit(int itemId, int unitId, String name, double price) {
        return "{\"Ut_Mat_ID\":" + itemId + ",\"Ut_Name\":\"" + name + "\",\"Ut_Sell_Price\":" + price
                + ",\"Ut_Equal\":1,\"Ut_barcode\":\"\",\"Ut_id\":" + unitId + ",\"Ut_def\":1}";
    }

    @Test
    public void importedClassesAndItemsAreReadBackWithCountsAndUnits() {
        Gson gson = new Gson();
        ClassesResult classes = gson.fromJson(CLASSES, ClassesResult.class);
        // Classes 1, 2 and 3 get two, one and one items. Only Tea (10) has two units: Cup at 2.5,
        // then Pot at 9.
        MaterialsResult items = gson.fromJson("{\"result\":[{\"pagecount\":1,\"max_trnlg_id\":9,\"items\":["
                + item(10, 1, "Tea", unit(10, 100, "Cup", 2.5) + "," + unit(10, 101, "Pot", 9))
                + "," + item(11, 1, "Coffee", unit(11, 110, "Cup", 3))
                + "," + item(20, 2, "Cake", unit(20, 200, "Slice", 4))
                + "," + item(30, 3, "Flour", unit(30, 300, "Bag", 1)) + "]}]}", MaterialsResult.class);

        // The manager is built bare and given its context and LocalDataBaseManager by hand before
        // the two store calls.
        DataBaseManager manager = new DataBaseManager();
        manager.myContext = RuntimeEnvironment.getApplication();
        manager.localDataBaseManager = new LocalDataBaseManager(manager.myContext);
        manager.storeClasses(classes.getResult().get(0).getClasseses());
        manager.storeItems(items.getResult().get(0).getItems());

        // A second LocalDataBaseManager reads what the first one wrote, so the checks see the
        // stored rows.
        LocalDataBaseManager local = new LocalDataBaseManager(manager.myContext);
        List<Classes> onSale = local.selectClassWithcount();
        // Class 3 is left out. The counts trace to Tea and Coffee in Drinks (2) and Cake in Sweets
        // (1), while Flour, in class 3, is counted nowhere.
        assertEquals(2, onSale.size());
        assertEquals("Drinks", onSale.get(0).Class_Name());
        assertEquals(2, onSale.get(0).itemCount);
        assertEquals(1, onSale.get(1).itemCount);

        List<Items> drinks = local.selectItemsByClassId(1);
        assertEquals(2, drinks.size());
        List<Funits> teaUnits = local.selectUnitssByItemId(10);
        assertEquals(2, teaUnits.size());
        // Units come back in their stored order, so index 1 is Pot, priced 9.
        assertEquals(9, teaUnits.get(1).Ut_Sell_Price(), 0.001);
        assertEquals("Pot", teaUnits.get(1).Ut_Name());

        // Unit 101 is rewritten as Jug at 8. Cup, unit 100, must keep its name and its price of
        // 2.5.
        local.updateUnit(gson.fromJson(unit(10, 101, "Jug", 8), Funits.class));
        teaUnits = local.selectUnitssByItemId(10);
        assertEquals("Cup", teaUnits.get(0).Ut_Name());
        assertEquals(2.5, teaUnits.get(0).Ut_Sell_Price(), 0.001);
        assertEquals("Jug", teaUnits.get(1).Ut_Name());
    }
}
