/*
 * Defines the SQLite schema for the app's local store. SQLiteOpenHelper calls onCreate the first
 * time the database is opened, and onUpgrade when the version passed to the constructor is higher
 * than the one stored in the file. onCreate builds eighteen tables covering items, classes,
 * storages, clients, two logs, units, order details with their quantities and info rows, images,
 * questions, modifiers and company options. Every table and column name comes from constants on
 * the model classes. onUpgrade drops those same eighteen tables and then calls onCreate, so both
 * methods must list the same set of tables.
 */
package com.lormedor.phenixemenu.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lormedor.phenixemenu.Model.ClassLog;
import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.Model.Clients;
import com.lormedor.phenixemenu.Model.ComanyOptions;
import com.lormedor.phenixemenu.Model.DetailsInfo;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Funits;
import com.lormedor.phenixemenu.Model.ItemImages;
import com.lormedor.phenixemenu.Model.ItemLog;
import com.lormedor.phenixemenu.Model.ItemQuestion;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.Model.Modifier;
import com.lormedor.phenixemenu.Model.ModifierQuestionPrice;
import com.lormedor.phenixemenu.Model.ModifiersQuestions;
import com.lormedor.phenixemenu.Model.OrderDetails;
import com.lormedor.phenixemenu.Model.Question;
import com.lormedor.phenixemenu.Model.QuestionDetails;
import com.lormedor.phenixemenu.Model.Storages;

public class LocalDBHelper extends SQLiteOpenHelper {

    /**
     * Database file name and schema version. The helper acts on whatever name and version reach
     * its constructor, and raising that version on a device that already holds the file is what
     * makes onUpgrade run.
     */
    public static final String DB_NAME = "EmenuDatabase";
    public static final int DB_VERSION = 2;

    /**
     * Nothing is opened here. The file is opened on the first getReadableDatabase or
     * getWritableDatabase call, which runs onCreate or onUpgrade when needed. A null factory gives
     * the platform's default cursors.
     */
    public LocalDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                    int version) {
        super(context, name, factory, version);
    }

    /**
     * SQLiteOpenHelper runs this inside its own transaction when the file has no schema yet. If
     * any statement throws, the transaction is rolled back and no table is left behind. Column
     * types follow SQLite affinity rules.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The item id is INTEGER PRIMARY KEY without AUTOINCREMENT, so it aliases the rowid and
        // keeps whatever id the inserting code supplies. Price is TEXT and compares as text, so
        // "12.50" sorts before "9.00" in an ORDER BY.
        db.execSQL("CREATE TABLE " + Items.Table + "("
                + Items.f_Material_id + " INTEGER PRIMARY KEY ,"
                + Items.f_Material_BarCode + " TEXT, "
                + Items.f_Material_aname + " TEXT, "
                + Items.f_Material_ename + " TEXT, "
                + Items.f_Material_uuid + " TEXT, "
                + Items.f_Material_Class_ID + " INTEGER, "
                + Items.f_Material_code + " TEXT, "
                + Items.f_Material_expired_Date + " TEXT, "
                + Items.f_Material_hassn + " TEXT, "
                + Items.f_Material_sn_forceonin + " TEXT, "
                + Items.f_Material_sn_forceonout + " TEXT, "
                + Items.f_Material_mat_color_HEX + " TEXT, "
                + Items.f_Material_price + " TEXT, "
                + Items.f_Material_template_id + " INTEGER, "
                + Items.f_is_for_sale + " TEXT, "
                + Items.f_mat_index + " INTEGER, "
                + Items.f_Material_notes + " TEXT " + ")");

        // The father column is a plain INTEGER with no foreign key declared, so SQLite does not
        // check its value against any other row.
        db.execSQL("CREATE TABLE " + Classes.Table + "("
                + Classes.f_Class_ID + " INTEGER PRIMARY KEY ,"
                + Classes.f_Class_Code + " TEXT, "
                + Classes.f_Class_EName + " TEXT, "
                + Classes.f_Class_Name + " TEXT, "
                + Classes.f_Class_UUID + " TEXT, "
                + Classes.f_class_template_id + " INTEGER, "
                + Classes.f_class_sell + " TEXT, "
                + Classes.f_class_Index + " INTEGER, "
                + Classes.f_Class_Father + " INTEGER " + ") ");

        db.execSQL("CREATE TABLE " + Storages.Table + "("
                + Storages.f_Storage_ID + " INTEGER PRIMARY KEY ,"
                + Storages.f_storage_code + " TEXT, "
                + Storages.f_Storage_Name + " TEXT, "
                + Storages.f_Storage_Keeper + " TEXT " + ") ");

        // The balance column is REAL and holds a double, so sums computed in SQL carry
        // floating-point rounding, for example 0.1 + 0.2 giving 0.30000000000000004.
        db.execSQL("CREATE TABLE " + Clients.Table + "("
                + Clients.f_Client_ID + " INTEGER PRIMARY KEY ,"
                + Clients.f_Client_Name + " TEXT, "
                + Clients.f_Acc_ID + " INTEGER, "
                + Clients.f_Client_accid + " INTEGER, "
                + Clients.f_client_acc_type + " TEXT, "
                + Clients.f_acc_balance + " REAL " + ") ");

        // Both log tables share one shape: an AUTOINCREMENT key, whose ids are never reused after
        // a delete, a tran column, and a BIGINT date. BIGINT gets INTEGER affinity and stores
        // 64-bit values.
        db.execSQL("CREATE TABLE " + ClassLog.Table + "("
                + ClassLog.f_Class_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ClassLog.f_Class_tran + " INTEGER, "
                + ClassLog.f_Class_Date + " BIGINT " + ") ");

        db.execSQL("CREATE TABLE " + ItemLog.Table + "("
                + ItemLog.f_Item_ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + ItemLog.f_Item_tran + " INTEGER, "
                + ItemLog.f_Item_Date + " BIGINT " + ") ");

        // The local key autoincrements separately from the f_ut_Id column. That column has no
        // UNIQUE constraint, so two unit rows may carry the same value.
        db.execSQL("CREATE TABLE " + Funits.Table + "("
                + Funits.f_Ut_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + Funits.f_Ut_Name + " TEXT, "
                + Funits.f_ut_barcode + " TEXT, "
                + Funits.f_Ut_Sell_Price + " REAL, "
                + Funits.f_Ut_Equal + " REAL, "
                + Funits.f_ut_Id + " INTEGER, "
                + Funits.f_Ut_Mat_ID + " REAL, "
                + Funits.f_Ut_Def + " INTEGER " + ") ");

        // Order rows store their own item names, price and notes next to the item id, so reading
        // an order line needs no join with the items table. The quantity column is TEXT.
        db.execSQL("CREATE TABLE " + OrderDetails.Table + "("
                + OrderDetails.f_order_details_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + OrderDetails.f_Material_id + " INTEGER, "
                + OrderDetails.f_Material_aname + " TEXT, "
                + OrderDetails.f_Material_ename + " TEXT, "
                + OrderDetails.f_Material_price + " TEXT, "
                + OrderDetails.f_orderDate + " TEXT, "
                + OrderDetails.f_orderID + " INTEGER, "
                + OrderDetails.f_order_details_quantity + " TEXT, "
                + OrderDetails.f_Material_notes + " TEXT " + ")");

        // Each quantity row holds an item id and an order details id. The info table below points
        // back to both a details row and a quantity row, adding a type, text, choice and price for
        // each entry.
        db.execSQL("CREATE TABLE " + DetailsQuantity.Table + "("
                + DetailsQuantity.f_order_details_quantity_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DetailsQuantity.f_Material_id + " INTEGER, "
                + DetailsQuantity.f_order_details_id + " INTEGER " + ")");

        db.execSQL("CREATE TABLE " + DetailsInfo.Table + "("
                + DetailsInfo.f_InfoId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DetailsInfo.f_DetailsId + " INTEGER, "
                + DetailsInfo.f_QuantityId + " INTEGER, "
                + DetailsInfo.f_Info_QMId + " INTEGER, "
                + DetailsInfo.f_Info_QMValue + " INTEGER, "
                + DetailsInfo.f_Info_Type + " INTEGER, "
                + DetailsInfo.f_InfoText + " TEXT, "
                + DetailsInfo.f_DetailsChoice + " TEXT, "
                + DetailsInfo.f_InfoPrice + " REAL " + ")");

        // Image bytes are stored inline as a BLOB, keyed to an item by the material id column.
        // Android cursors must fit each row into a CursorWindow when reading it back.
        db.execSQL("CREATE TABLE " + ItemImages.Table + "("
                + ItemImages.f_image_id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ItemImages.f_Material_id + " INTEGER, "
                + ItemImages.f_image_aname + " TEXT, "
                + ItemImages.f_image + " BLOB" + ")");

        db.execSQL("CREATE TABLE " + Question.Table + "("
                + Question.fld_QId + " INTEGER PRIMARY KEY ,"
                + Question.fld_sq_eName + " TEXT, "
                + Question.fld_sq_Name + " TEXT " + ") ");

        db.execSQL("CREATE TABLE " + QuestionDetails.Table + "("
                + QuestionDetails.fld_DId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + QuestionDetails.fld_QId + " INTEGER, "
                + QuestionDetails.fld_QMatId + " INTEGER, "
                + QuestionDetails.fld_UnitId + " INTEGER, "
                + QuestionDetails.fld_MatQuant + " REAL, "
                + QuestionDetails.fId_sqd_id + " INTEGER, "
                + QuestionDetails.fld_pricechange + " REAL" + ")");

        // The question, modifier, modifier-question and modifier-price tables use caller-supplied
        // primary keys. Inserting a key that already exists fails with a constraint error unless
        // the insert uses a replace conflict strategy.
        db.execSQL("CREATE TABLE " + Modifier.Table + "("
                + Modifier.f_modifier_id + " INTEGER PRIMARY KEY ,"
                + Modifier.f_template_id + " INTEGER, "
                + Modifier.f_group_id + " INTEGER, "
                + Modifier.f_group_name + " TEXT, "
                + Modifier.f_modifier_name + " TEXT, "
                + Modifier.f_modifier_price + " REAL, "
                + Modifier.f_modifier_index + " INTEGER" + ")");

        db.execSQL("CREATE TABLE " + ModifiersQuestions.Table + "("
                + ModifiersQuestions.f_mod_question_id + " INTEGER PRIMARY KEY ,"
                + ModifiersQuestions.f_template_id + " INTEGER, "
                + ModifiersQuestions.f_mod_question_text + " TEXT" + ")");

        // SQLite type names are case-insensitive, so Real gets the same REAL affinity as the other
        // price columns.
        db.execSQL("CREATE TABLE " + ModifierQuestionPrice.Table + "("
                + ModifierQuestionPrice.f_mod_price_id + " INTEGER PRIMARY KEY ,"
                + ModifierQuestionPrice.f_mod_question_id + " INTEGER, "
                + ModifierQuestionPrice.f_modifier_id + " INTEGER, "
                + ModifierQuestionPrice.f_mod_price + " Real, "
                + ModifierQuestionPrice.f_mod_unique_id + " INTEGER, "
                + ModifierQuestionPrice.f_mod_visible + " INTEGER" + ")");

        db.execSQL("CREATE TABLE " + ItemQuestion.Table + "("
                + ItemQuestion.f_ItemQId + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ItemQuestion.f_IId + " INTEGER ,"
                + ItemQuestion.f_QId + " INTEGER, "
                + ItemQuestion.f_IsItem + " INTEGER" + ")");

        // Options are stored as rows of number, name and TEXT value, with an autoincrement key of
        // their own.
        db.execSQL("CREATE TABLE " + ComanyOptions.Table + "("
                + ComanyOptions.f_Option_Id + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + ComanyOptions.f_Option_Num + " INTEGER ,"
                + ComanyOptions.f_Option_Name + " TEXT, "
                + ComanyOptions.f_Option_Value + " TEXT" + ")");
    }

    /**
     * Runs when the stored version is lower than the requested one, for example a file at version
     * 1 opened with DB_VERSION 2. The drops must come before onCreate, because onCreate uses plain
     * CREATE TABLE and would throw on a table that still exists. IF EXISTS keeps a drop from
     * failing when a table is absent. Every local row, order details included, is discarded.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + Items.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Classes.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Funits.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Storages.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Clients.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ClassLog.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ItemLog.Table);
        db.execSQL("DROP TABLE IF EXISTS " + OrderDetails.Table);
        db.execSQL("DROP TABLE IF EXISTS " + DetailsQuantity.Table);
        db.execSQL("DROP TABLE IF EXISTS " + DetailsInfo.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ItemImages.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Question.Table);
        db.execSQL("DROP TABLE IF EXISTS " + QuestionDetails.Table);
        db.execSQL("DROP TABLE IF EXISTS " + Modifier.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ModifiersQuestions.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ModifierQuestionPrice.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ItemQuestion.Table);
        db.execSQL("DROP TABLE IF EXISTS " + ComanyOptions.Table);
        onCreate(db);
    }
}
