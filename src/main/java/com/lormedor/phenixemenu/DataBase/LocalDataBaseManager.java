/*
 * Keeps a local SQLite copy of catalogue data (classes, items, units, images, storages, clients,
 * company options, questions, modifiers) plus the current cart, mapping rows to and from model
 * objects. Most methods take a handle from the shared dbHelper, run one query or one write, read
 * the cursor into models and close the cursor before returning. Inserts use insert-or-replace, and
 * per-table bulk deletes let a caller empty a table before refilling it. Question and modifier
 * lookups try the item first and fall back to its class. Cart rows form a chain from order detail
 * to quantity row to info row, linked by ids.
 */
package com.lormedor.phenixemenu.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lormedor.phenixemenu.Helpers.HelperQuantity;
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
import com.lormedor.phenixemenu.Retrofit.DeletedClassesResult;
import com.lormedor.phenixemenu.Retrofit.DeletedItemResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one LocalDBHelper for the context it is built with. Methods ask that helper for a readable
 * or writable handle on each call instead of keeping a database object in a field, so any method
 * can be called on its own without an earlier open step.
 */
public class LocalDataBaseManager {
    /**
     * Created once in the constructor from the name and version constants that LocalDBHelper
     * itself declares; every query and write in this class goes through it.
     */
    private LocalDBHelper dbHelper;
    Context context;
    private DataBaseManager dataBaseManager=new DataBaseManager();
    public LocalDataBaseManager(Context context) {
        dbHelper = new LocalDBHelper(context, LocalDBHelper.DB_NAME, null, LocalDBHelper.DB_VERSION);
        this.context = context;
    }

    /**
     * Builds the ORDER BY suffix for class lists, starting with a space so it can be glued
     * straight after a WHERE or GROUP BY clause. It sorts on the Classes table's class index
     * column in ascending order and qualifies the column with the table name, which keeps it
     * unambiguous when the query joins Items.
     */
    public String OrderByClasses() {
        String ordrbyclass=
                     " order by "+Classes.Table+"."+ Classes.f_class_Index+" ASC, "+Classes.Table+"."+ Classes.f_class_Index+" ASC";
        return ordrbyclass;
    }

    /**
     * Single-key form of the class ordering, also with a leading space and the table-qualified
     * index column.
     */
    public String OrderByClassOnly() {
        return " order by "+Classes.Table+"."+ Classes.f_class_Index+" ASC";
    }


    /**
     * Ordering suffix for item lists, sorting by the Items table's mat index ascending;
     * selectItemsByClassId appends it after its quoted class id.
     */
    public String OrderByMat() {
        return " order by "+Items.Table+"."+ Items.f_mat_index+" ASC";
    }



    /**
     * Asks the helper for a writable handle only for its side effect of creating or opening the
     * database file; the returned handle is not kept.
     */
    public void create_db() {

        dbHelper.getWritableDatabase();

    }

    /**
     * Lists sellable classes that have at least one item. The inner join with Items drops classes
     * with no items, and DISTINCT folds the one-row-per-item join back to one row per class: a
     * class with three items yields three joined rows and one result. Rows come back in class
     * index order.
     */
    public List<Classes> selectClass() {
        // The filter compares the sell column with the text 'Y', so classes stored with any other
        // value, including null, are left out.
        String selectQuery = "SELECT  distinct " + Classes.Table + "." + Classes.f_Class_ID + " , " + Classes.Table + "." + Classes.f_Class_EName + " , "
                + Classes.Table + "." + Classes.f_Class_Name + " , " +
                Classes.Table + "." + Classes.f_class_template_id + " , " +
                Classes.Table + "." + Classes.f_Class_Code + " , " + Classes.Table + "." + Classes.f_Class_Father + ","
                + Classes.Table + "." + Classes.f_Class_UUID + "," + Classes.Table + "." + Classes.f_class_Index + "," + Classes.Table + "." + Classes.f_class_sell +
                " FROM " + Classes.Table + " Inner Join " + Items.Table + " on " + Items.Table + "." + Items.f_Material_Class_ID
                + "= "+Classes.Table+"." + Classes.f_Class_ID  +" Where " + Classes.f_class_sell + "='Y'"+ OrderByClasses();
        // The cursor is read by column name through getColumnIndex, so the selected column list
        // must keep every name read below.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Classes> classList = new ArrayList<Classes>();
        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_ID));
                int father_id = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_Father));
                String class_name = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Name));
                String class_ename = cursor.getString(cursor.getColumnIndex(Classes.f_Class_EName));
                int class_index = cursor.getInt(cursor.getColumnIndex(Classes.f_class_Index));
                // Name choice: when the isRighttoLeft flag is false and the English name is
                // non-empty, it replaces class_name. For name "A" and English name "Soups" the
                // object gets "Soups"; with English name "" or null it keeps "A". The English name
                // field is passed on unchanged either way.
                if (!HelperQuantity.isRighttoLeft && class_ename != null && !class_ename.equals(""))
                { class_name = class_ename;
                }
                String class_code = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Code));
                String class_uuid = cursor.getString(cursor.getColumnIndex(Classes.f_Class_UUID));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Classes.f_class_template_id));
                String class_sell = cursor.getString(cursor.getColumnIndex(Classes.f_class_sell));


                // The constructor does not take the index, so it is set right after building the
                // object.
                Classes cl = new Classes(id,class_name, class_code,father_id,class_ename,class_uuid,modifiertemplate_id,class_sell);
                cl.setClass_index(class_index);
                classList.add(cl);
            } while (cursor.moveToNext());
        }


        cursor.close();
        return classList;
    }



    /**
     * Same sellable-class list as selectClass, but GROUP BY class id with COUNT(*) so each class
     * carries how many item rows joined to it. A class with three items gives con = 3; classes
     * with no items never appear because of the inner join, so itemCount is at least 1.
     */
    public List<Classes> selectClassWithcount() {
        String selectQuery = "SELECT " + Classes.Table + "." + Classes.f_Class_ID + " , " + Classes.Table + "." + Classes.f_Class_EName + " , "
                + Classes.Table + "." + Classes.f_Class_Name + " , " +
                Classes.Table + "." + Classes.f_class_template_id + " , " +
                Classes.Table + "." + Classes.f_Class_Code + " , " + Classes.Table + "." + Classes.f_Class_Father + ","
                + Classes.Table + "." + Classes.f_Class_UUID + "," + Classes.Table + "." + Classes.f_class_sell + " , "
                + Classes.Table + "." + Classes.f_class_Index + ", COUNT(*) as con" +

                " FROM " + Classes.Table + " Inner Join " + Items.Table + " on " + Items.Table + "." + Items.f_Material_Class_ID
                + "= " + Classes.Table + "." + Classes.f_Class_ID + " Where " + Classes.f_class_sell + "='Y' GROUP BY "
                + Classes.Table + "." + Classes.f_Class_ID+ OrderByClasses();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Classes> classList = new ArrayList<Classes>();
        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_ID));
                int father_id = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_Father));
                String class_name = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Name));
                String class_ename = cursor.getString(cursor.getColumnIndex(Classes.f_Class_EName));
                int class_index = cursor.getInt(cursor.getColumnIndex(Classes.f_class_Index));
                if (!HelperQuantity.isRighttoLeft && class_ename != null && !class_ename.equals(""))
                { class_name = class_ename;
                }
                String class_code = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Code));
                String class_uuid = cursor.getString(cursor.getColumnIndex(Classes.f_Class_UUID));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Classes.f_class_template_id));
                String class_sell = cursor.getString(cursor.getColumnIndex(Classes.f_class_sell));


                Classes cl = new Classes(id,class_name, class_code,father_id,class_ename,class_uuid,modifiertemplate_id,class_sell);
                cl.setClass_index(class_index);
                // Reads the count through the alias "con" given in the query, so the alias and
                // this name must change together.
                cl.itemCount = cursor.getInt(cursor.getColumnIndex("con"));
                classList.add(cl);
            } while (cursor.moveToNext());
        }


        cursor.close();
        return classList;
    }

    /**
     * Looks up one class by id with no sell filter and no item join. Returns null when no row
     * matches; if several rows matched, the last one read would win because each pass overwrites
     * cl.
     */
    public Classes selectClassByID(int classID) {
        String selectQuery = "SELECT  * from " + Classes.Table + " Where " + Classes.f_Class_ID + "='" + classID + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);


        Classes cl = null;

        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_ID));
                int father_id = cursor.getInt(cursor.getColumnIndex(Classes.f_Class_Father));
                String class_name = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Name));
                String class_ename = cursor.getString(cursor.getColumnIndex(Classes.f_Class_EName));
                // Same English-name substitution as the list queries, driven by the isRighttoLeft
                // flag.
                if (!HelperQuantity.isRighttoLeft && class_ename != null && !class_ename.equals(""))
                { class_name = class_ename;
                }

                String class_code = cursor.getString(cursor.getColumnIndex(Classes.f_Class_Code));
                String class_uuid = cursor.getString(cursor.getColumnIndex(Classes.f_Class_UUID));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Classes.f_class_template_id));
                String class_sell = cursor.getString(cursor.getColumnIndex(Classes.f_class_sell));
                int class_index = cursor.getInt(cursor.getColumnIndex(Classes.f_class_Index));

                cl = new Classes(id,class_name, class_code,father_id,class_ename,class_uuid,modifiertemplate_id,class_sell);
                cl.setClass_index(class_index);

            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return cl;

    }

    /**
     * Writes one class with insert-or-replace, so a row that collides with an existing key
     * overwrites it instead of failing. All fields come from the Classes getters, including the
     * modifier template id and the sell flag.
     */
    public void addClass(Classes classes) {

        ContentValues values = new ContentValues();
        values.put(Classes.f_Class_ID, classes.Class_ID());
        values.put(Classes.f_Class_Name, classes.Class_Name());
        values.put(Classes.f_Class_EName, classes.Class_EName());
        values.put(Classes.f_Class_Father, classes.Class_Father());
        values.put(Classes.f_Class_Code, classes.Class_Code());
        values.put(Classes.f_Class_UUID, classes.Class_uuid());
        values.put(Classes.f_class_template_id, classes.getMaterial_class_modifiertemplate_id());
        values.put(Classes.f_class_sell, classes.getClass_SellT());
        // An index of -1 is stored as 0; for example an index of 7 is stored as 7, and -1 becomes
        // 0, so the ordering helpers see a number for every row.
        if(classes.getClass_index()!=-1)
        values.put(Classes.f_class_Index, classes.getClass_index());
        else
        values.put(Classes.f_class_Index, 0);


        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(Classes.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close(); // Closing database connection
    }
    /**
     * Writes the same fields as addClass but as an UPDATE on the row whose class id matches; with
     * CONFLICT_REPLACE, SQLite removes any other row whose unique key the new values would collide
     * with. When no row has that id nothing is written, unlike addClass, which would insert.
     */
    public void updateClass(Classes classes) {

        ContentValues values = new ContentValues();
        values.put(Classes.f_Class_ID, classes.Class_ID());
        values.put(Classes.f_Class_Name, classes.Class_Name());
        values.put(Classes.f_Class_EName, classes.Class_EName());
        values.put(Classes.f_Class_Father, classes.Class_Father());
        values.put(Classes.f_Class_Code, classes.Class_Code());
        values.put(Classes.f_Class_UUID, classes.Class_uuid());
        values.put(Classes.f_class_template_id, classes.getMaterial_class_modifiertemplate_id());
        values.put(Classes.f_class_sell, classes.getClass_SellT());
        if(classes.getClass_index()!=-1)
            values.put(Classes.f_class_Index, classes.getClass_index());
        else
            values.put(Classes.f_class_Index, 0);

        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        // The WHERE clause is built from the class id itself, so the id put into values and the id
        // matched are the same.
        db.updateWithOnConflict(Classes.Table, values, Classes.f_Class_ID + "=" + classes.Class_ID(), null, SQLiteDatabase.CONFLICT_REPLACE);


        db.close(); // Closing database connection
    }
    /**
     * Deletes classes by UUID with a bound parameter and returns true when at least one row was
     * removed, false when none matched. Items of that class are not touched, which is the case
     * LodModifiersByClassId guards against.
     */
    public boolean deleteClass(DeletedClassesResult.ClassesItems item) {
        ContentValues values = new ContentValues();
        values.put(Classes.f_Class_UUID, item.getVal());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean result = db.delete(Classes.Table,Classes.f_Class_UUID + " = ?", new String[] { item.getVal() }) > 0;
        db.close();
        return result;
    }



    /**
     * Appends one row to the class log holding a transaction number and a date as a long. No id is
     * put, so the database assigns it, and selectLogClass later picks the row with the largest id.
     */
    public void addClassLog(int tran, long date){
        ContentValues values2 = new ContentValues();
        values2.put(ClassLog.f_Class_tran, tran);
        values2.put(ClassLog.f_Class_Date,date);
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data
        long id2 = db2.insertWithOnConflict(ClassLog.Table, null, values2, SQLiteDatabase.CONFLICT_REPLACE);
        db2.close(); // Closing database connection
    }

    /**
     * Item-log counterpart of addClassLog; selectLogItem reads back the row with the largest id.
     */
    public void addItemsLog(int tran, long date){
        ContentValues values2 = new ContentValues();
        values2.put(ItemLog.f_Item_tran, tran);
        values2.put(ItemLog.f_Item_Date,date);
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data
        long id2 = db2.insertWithOnConflict(ItemLog.Table, null, values2, SQLiteDatabase.CONFLICT_REPLACE);
        db2.close(); // Closing database connection
    }

    /**
     * Returns the item-log row whose id equals MAX(id). On an empty table MAX yields NULL, the
     * equality matches nothing, the loop never runs and the method returns null.
     */
    public ItemLog selectLogItem() {
        String selectQuery = "Select * from " + ItemLog.Table+ " where "+ ItemLog.f_Item_ID+" = (SELECT MAX("+ ItemLog.f_Item_ID+") from "+ItemLog.Table+")";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        ItemLog itemLog= null;
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(ItemLog.f_Item_ID));
                int transactionid = cursor.getInt(cursor.getColumnIndex(ItemLog.f_Item_tran));
                long date = cursor.getLong(cursor.getColumnIndex(ItemLog.f_Item_Date));

                itemLog =new ItemLog(id,transactionid,date);


            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return itemLog;

    }

    /**
     * Class-log counterpart of selectLogItem: the row with the largest id, or null when the table
     * is empty.
     */
    public ClassLog selectLogClass() {
        String selectQuery = "Select * from " + ClassLog.Table+ " where "+ ClassLog.f_Class_ID+" = (SELECT MAX("+ ClassLog.f_Class_ID+") from "+ClassLog.Table+")";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        ClassLog classLog= null;
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(ClassLog.f_Class_ID));
                int transactionid = cursor.getInt(cursor.getColumnIndex(ClassLog.f_Class_tran));
                long date = cursor.getLong(cursor.getColumnIndex(ClassLog.f_Class_Date));

                classLog =new ClassLog(id,transactionid,date);


            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return classLog;

    }
    /**
     * Empties the Classes table with one DELETE statement. Items that pointed at those classes
     * stay in place.
     */
    public void deleteClasses() {
        String deleteQuery = "delete from " + Classes.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }
    /**
     * Clears every storage row; because addStorage replaces on conflict rather than removing rows,
     * clearing first is what drops storages that are not added again.
     */
    public void deleteStorages() {
        String deleteQuery = "delete from " + Storages.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Clears every client row, in the same way as deleteStorages; getClients and getClientsByQuery
     * return empty lists until clients are added again.
     */
    public void deleteClients() {
        String deleteQuery = "delete from " + Clients.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Clears only the Question table; question details and item-question links live in their own
     * tables and need deleteQuestionsDetails and deleteItemQuestions.
     */
    public void deleteQuestions() {
        String deleteQuery = "delete from " + Question.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }
    /**
     * Clears only the Modifier table; questions and prices attached to modifiers are removed by
     * the next two methods.
     */
    public void deleteModifiers() {
        String deleteQuery = "delete from " + Modifier.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }
    /**
     * Clears the modifier-question table that LoadModifierQuestions reads by template id.
     */
    public void deleteModifiersQuestions() {
        String deleteQuery = "delete from " + ModifiersQuestions.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Clears the modifier price table that LoadModifierQuestionsPrice and
     * selectModifierUniqueByModifier_answer read.
     */
    public void deleteModifiersQuestionsPrices() {
        String deleteQuery = "delete from " + ModifierQuestionPrice.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Clears the question-detail table that selectQuestionDetails, selectUnitByAnswerId and
     * selectQuestionsDetailsByDetailsId read.
     */
    public void deleteQuestionsDetails() {
        String deleteQuery = "delete from " + QuestionDetails.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }


    /**
     * Inserts or replaces one storage with its id, name, code and keeper.
     */
    public void addStorage(Storages storages) {

        ContentValues values = new ContentValues();
        values.put(Storages.f_Storage_ID, storages.Storage_ID());
        values.put(Storages.f_Storage_Name, storages.Storage_Name());
        values.put(Storages.f_storage_code, storages.Storage_code());
        values.put(Storages.f_Storage_Keeper, storages.Storage_Keeper());


        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(Storages.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close(); // Closing database connection
    }


    /**
     * Inserts or replaces one client with id, name, balance, account type and the two account ids.
     */
    public void addClient(Clients clients) {

        ContentValues values = new ContentValues();
        values.put(Clients.f_Client_ID, clients.Client_ID());
        values.put(Clients.f_Client_Name, clients.Client_Name());
        values.put(Clients.f_acc_balance, clients.Acc_balance());
        values.put(Clients.f_client_acc_type, clients.Client_acc_type());
        values.put(Clients.f_Acc_ID, clients.Acc_ID());
        values.put(Clients.f_Client_accid, clients.Client_accid());


        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(Clients.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close(); // Closing database connection
    }


    /**
     * Returns at most 100 item rows, with no ORDER BY, so which rows come back is up to SQLite.
     * Unlike selectItemsByClassId, it does no English-name substitution, does not set mat index
     * and does not load units.
     */
    public List<Items> selectItems() {
        String selectQuery = "Select * from " + Items.Table+" Limit 100";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Items> itemsList = new ArrayList<Items>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int class_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));
                String barcode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String materialexpred = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_hex = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String mat_notes = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String mat_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                // The Items constructor takes the fields in this order; the barcode comes before
                // the class id, which differs from the column read order above.
                Items itms = new Items(id,aname, ename,barcode,class_id,code,uuid,materialexpred,material_hassn,
                        material_sn_forceonin,material_sn_forceonout,material_hex,mat_notes,mat_price,modifiertemplate_id,is_for_sale);
                itemsList.add(itms);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return itemsList;


    }

    /**
     * Reads only the id column of every item and wraps each id in a bare Items object, so callers
     * get one entry per item row, for example to count them with size().
     */
    public List<Items> selectTotalItems() {
        String selectQuery = "Select "+ Items.f_Material_id+" from " + Items.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Items> itemsList = new ArrayList<Items>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                Items itms = new Items(id);
                itemsList.add(itms);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return itemsList;


    }

    /**
     * Returns every item of one class ordered by mat index, with English-name substitution, the
     * mat index set on each object and units attached. For a class with no items the list is empty
     * and LoadUnits does nothing.
     */
    public List<Items> selectItemsByClassId(int Material_Class_ID) {
        String selectQuery = "Select * from " + Items.Table + " where " + Items.f_Material_Class_ID + " = '" + Material_Class_ID
                +"'"+OrderByMat() ;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Items> itemsList = new ArrayList<Items>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int class_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));
                int mat_index = cursor.getInt(cursor.getColumnIndex(Items.f_mat_index));
                // When isRighttoLeft is false and the English name is non-empty, aname is replaced
                // for display, while ename still carries the English name into the object.
                if (!HelperQuantity.isRighttoLeft && ename != null && !ename.equals("")) {
                    aname = ename;
                }
                String barcode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String materialexpred = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_hex = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String mat_notes = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String mat_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items itms = new Items(id, aname, ename, barcode, class_id, code, uuid, materialexpred, material_hassn,
                        material_sn_forceonin, material_sn_forceonout, material_hex, mat_notes, mat_price, modifiertemplate_id, is_for_sale);
                itms.setMat_index(mat_index);
                itemsList.add(itms);
            } while (cursor.moveToNext());
        }

        // The cursor is closed before LoadUnits runs, because LoadUnits issues one further query
        // per item through selectUnitssByItemId.
        cursor.close();
        // Units are attached in place, so the returned list holds the same objects LoadUnits
        // filled; twenty items cost twenty extra unit queries.
        LoadUnits(itemsList);
        return itemsList;


    }

    /**
     * Finds the question-detail row whose fld_DId equals answerid and returns its fld_QMatId
     * value. Returns 0 when nothing matches; if several rows match, the last one read wins.
     */
    public int selectUnitByAnswerId(int answerid) {
        String selectQuery = "Select * from " + QuestionDetails.Table + " where " + QuestionDetails.fld_DId + " = '" + answerid + "'";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int unit_id = 0;
        if (cursor.moveToFirst()) {
            do {
               unit_id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_QMatId));

            } while (cursor.moveToNext());
        }


        cursor.close();


        db.close(); // Closing database connection
        return unit_id;

    }










    /**
     * Fetches a company option by its option number. It never returns null: with no matching row
     * the caller gets a fresh ComanyOptions whose fields keep their default values, and with
     * several matches the last row overwrites the earlier ones.
     */
    public ComanyOptions selectOptionByNumId(int option_num) {
        String selectQuery = "Select * from " + ComanyOptions.Table + " where " + ComanyOptions.f_Option_Num + " = '" + option_num + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ComanyOptions option=new ComanyOptions();

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(ComanyOptions.f_Option_Id));
                int num = cursor.getInt(cursor.getColumnIndex(ComanyOptions.f_Option_Num));
                String name = cursor.getString(cursor.getColumnIndex(ComanyOptions.f_Option_Name));
                String value = cursor.getString(cursor.getColumnIndex(ComanyOptions.f_Option_Value));

                option.setOption_name(name);
                option.setOption_value(value);
                option.setOption_num(num);
                option.setOption_id(id);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return option;
    }






    /**
     * Free-text item search. The inner join with Funits means an item with no unit row cannot be
     * found here. A row qualifies when a unit barcode or the item barcode equals the text exactly,
     * or the item code or aname contains it. GROUP BY material id folds one joined row per unit
     * back to one per item, and LIMIT caps the result at 100.
     */
    public List<Items> selectItemsByQuery(String Query) {
        String selectQuery = "Select * from " + Items.Table + " a " +
                "INNER JOIN " + Funits.Table + " b ON a.Material_id = b.Ut_Mat_ID " +
                "where b.ut_barcode=? OR " + Items.f_Material_BarCode + "=?"
                + " OR "+ Items.f_Material_code+" LIKE ?"
                + " OR "+ Items.f_Material_aname+" LIKE ?"
                +" GROUP BY "+Items.f_Material_id+" Limit 100 " ;
        // For a query "12" the four bound arguments are "12", "12", "%12%" and "%12%", filling the
        // placeholders in the order they appear: two exact barcode checks, then the two LIKE
        // checks.
        String likeQuery = "%" + Query + "%";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(Query), String.valueOf(Query), likeQuery, likeQuery});

        List<Items> itemsList = new ArrayList<Items>();
        if (cursor.moveToFirst()) {
            do {
                // Results keep aname as stored, with no English-name substitution, and units are
                // not loaded.
                int id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int class_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));

                String barcode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String materialexpred = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_hex = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String mat_notes = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String mat_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items itms = new Items(id, aname, ename, barcode, class_id, code, uuid, materialexpred, material_hassn,
                        material_sn_forceonin, material_sn_forceonout, material_hex, mat_notes, mat_price, modifiertemplate_id, is_for_sale);
                itemsList.add(itms);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return itemsList;
    }

    /**
     * Exact barcode lookup that matches either a unit barcode or the item barcode. As in
     * selectItemsByQuery, the join with Funits drops items without units and GROUP BY leaves one
     * row per item; units are loaded after the handle is closed.
     */
    public List<Items> selectItemsByBarcode(String barcode) {
        String selectQuery = "Select * from " + Items.Table + " a " +
                "INNER JOIN " + Funits.Table + " b ON a.Material_id = b.Ut_Mat_ID " +
                "where b.ut_barcode=? OR " + Items.f_Material_BarCode + "=?"
                +" GROUP BY "+Items.f_Material_id+" Limit 100 " ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // The same barcode fills both placeholders: the first checks the unit table, the second
        // the item's own barcode column.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(barcode), String.valueOf(barcode)});

        List<Items> itemsList = new ArrayList<Items>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int class_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));

                String b_arcode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String materialexpred = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_hex = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String mat_notes = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String mat_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items itms = new Items(id, aname, ename, b_arcode, class_id, code, uuid, materialexpred, material_hassn,
                        material_sn_forceonin, material_sn_forceonout, material_hex, mat_notes, mat_price, modifiertemplate_id, is_for_sale);
                itemsList.add(itms);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        LoadUnits(itemsList);

        return itemsList;
    }

    /**
     * Partial barcode search on the item's own barcode only. There is no join, so items with no
     * unit rows can appear here, unlike selectItemsByBarcode. For barcode "45" the bound pattern
     * is "%45%".
     */
    public List<Items> selectItemsByBarcodeLike(String barcode) {
        String selectQuery = "Select * from " + Items.Table + " where " + Items.f_Material_BarCode + " LIKE ? Limit 100 " ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + barcode + "%"});

        List<Items> itemsList = new ArrayList<Items>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int class_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));

                String b_arcode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String materialexpred = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_hex = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String mat_notes = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String mat_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items itms = new Items(id, aname, ename, b_arcode, class_id, code, uuid, materialexpred, material_hassn,
                        material_sn_forceonin, material_sn_forceonout, material_hex, mat_notes, mat_price, modifiertemplate_id, is_for_sale);
                itemsList.add(itms);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        // Units are attached once the item cursor and handle are closed.
        LoadUnits(itemsList);

        return itemsList;
    }



    /**
     * Returns one item by id with English-name substitution and mat index set, or null when the id
     * is absent. Units are not loaded, so callers that need them call selectUnitssByItemId.
     */
    public Items selectItemsById(int itemid ) {
        String selectQuery = "Select * from " + Items.Table + " where " + Items.f_Material_id + " = '" + itemid + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Items itms = null;
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int class_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));

                int mat_index = cursor.getInt(cursor.getColumnIndex(Items.f_mat_index));

                if (!HelperQuantity.isRighttoLeft && ename != null && !ename.equals(""))
                {
                    aname = ename;
                }
                String barcode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String materialexpred = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_hex = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String mat_notes = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String mat_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));

                itms = new Items(id, aname, ename, barcode, class_id, code, uuid, materialexpred, material_hassn,
                        material_sn_forceonin, material_sn_forceonout, material_hex, mat_notes, mat_price, modifiertemplate_id, is_for_sale);
                itms.setMat_index(mat_index);

            } while (cursor.moveToNext());
        }


        cursor.close();

        return itms;
    }

    /**
     * Name search: an item qualifies when its aname, its own barcode or any of its unit barcodes
     * contains the text. SQLite's LIKE is case-insensitive for ASCII letters by default, so "PI"
     * and "pi" match the same rows. The Funits join drops items without units, GROUP BY gives one
     * row per item, and LIMIT 100 caps it.
     */
    public List<Items> selectItemsByName(String name) {
        String selectQuery = "Select * from " + Items.Table + " a " +
                "INNER JOIN " + Funits.Table + " b ON a.Material_id = b.Ut_Mat_ID " +
                "where " + Items.f_Material_aname + " LIKE ?  OR " + Items.f_Material_BarCode + " LIKE ? "
                + "OR b.ut_barcode LIKE ?"
                +" GROUP BY "+Items.f_Material_id+" Limit 100 " ;
        // One pattern fills all three placeholders; for "pi" it is "%pi%".
        String likeName = "%" + name + "%";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{likeName, likeName, likeName});

        List<Items> itemsList = new ArrayList<Items>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_id));
                int class_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_Class_ID));
                String aname = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(Items.f_Material_ename));

                String barcode = cursor.getString(cursor.getColumnIndex(Items.f_Material_BarCode));
                String code = cursor.getString(cursor.getColumnIndex(Items.f_Material_code));
                String uuid = cursor.getString(cursor.getColumnIndex(Items.f_Material_uuid));
                String materialexpred = cursor.getString(cursor.getColumnIndex(Items.f_Material_expired_Date));
                String material_hassn = cursor.getString(cursor.getColumnIndex(Items.f_Material_hassn));
                String material_sn_forceonin = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonin));
                String material_sn_forceonout = cursor.getString(cursor.getColumnIndex(Items.f_Material_sn_forceonout));
                String material_hex = cursor.getString(cursor.getColumnIndex(Items.f_Material_mat_color_HEX));
                String mat_notes = cursor.getString(cursor.getColumnIndex(Items.f_Material_notes));
                String mat_price = cursor.getString(cursor.getColumnIndex(Items.f_Material_price));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(Items.f_Material_template_id));
                String is_for_sale = cursor.getString(cursor.getColumnIndex(Items.f_is_for_sale));
                Items itms = new Items(id, aname, ename, barcode, class_id, code, uuid, materialexpred, material_hassn,
                        material_sn_forceonin, material_sn_forceonout, material_hex, mat_notes, mat_price, modifiertemplate_id, is_for_sale);
                itemsList.add(itms);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        LoadUnits(itemsList);

        return itemsList;
    }


    /**
     * Client search by name containing the text, up to 100 rows, with the same pattern building as
     * the item searches.
     */
    public List<Clients> getClientsByQuery(String query) {
        String selectQuery = "Select * from " + Clients.Table + " where " + Clients.f_Client_Name + " LIKE ? Limit 100 " ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + query + "%"});
        List<Clients> clientsList = new ArrayList<Clients>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Clients.f_Client_ID));
                String name = cursor.getString(cursor.getColumnIndex(Clients.f_Client_Name));
                String acc_type = cursor.getString(cursor.getColumnIndex(Clients.f_client_acc_type));
                double acc_balance = cursor.getDouble(cursor.getColumnIndex(Clients.f_acc_balance));
                int acc_id = cursor.getInt(cursor.getColumnIndex(Clients.f_Acc_ID));
                int client_accid = cursor.getInt(cursor.getColumnIndex(Clients.f_Client_accid));

                Clients cls = new Clients(id,name, acc_type,acc_balance,acc_id,client_accid);
                clientsList.add(cls);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return clientsList;
    }

    /**
     * Attaches each item's unit list in place through MaterialUnits; each call to
     * selectUnitssByItemId opens its own handle, so the list is walked after the caller has
     * finished with its cursor.
     */
    void LoadUnits(List<Items> items) {
        for(Items item:items) {
            item.MaterialUnits(this.selectUnitssByItemId(item.Material_id()));
        }
    }

    /**
     * Inserts or replaces one item. Besides copying the fields, it rewrites the object's sale flag
     * to "Y" or "N" before storing it, so the caller's object is changed by this call.
     */
    public void addItem(Items items) {

        ContentValues values = new ContentValues();
        values.put(Items.f_Material_id, items.Material_id());
        values.put(Items.f_Material_aname, items.Material_aname());
        values.put(Items.f_Material_ename, items.Material_ename());
        values.put(Items.f_Material_code, items.Material_code());
        values.put(Items.f_Material_BarCode, items.Material_BarCode());
        values.put(Items.f_Material_Class_ID, items.Material_Class_ID());
        values.put(Items.f_Material_uuid, items.Material_uuid());
        values.put(Items.f_Material_expired_Date, items.getMaterial_expired_Date());
        values.put(Items.f_Material_hassn, items.getMaterial_hassn());
        values.put(Items.f_Material_sn_forceonin, items.getMaterial_sn_forceonin());
        values.put(Items.f_Material_sn_forceonout, items.getMaterial_sn_forceonout());
        values.put(Items.f_Material_mat_color_HEX, items.getMat_color_HEX());
        values.put(Items.f_Material_notes, items.getMaterial_note());
        values.put(Items.f_Material_price, items.material_price);
        values.put(Items.f_Material_template_id, items.getMaterial_modifiertemplate_id());
        // The mat index written here is what OrderByMat sorts on in selectItemsByClassId.
        values.put(Items.f_mat_index, items.getMat_index());

        // A flag of exactly "true" becomes "Y"; any other string, such as "false" or "yes",
        // becomes "N".
        if(items.get_is_for_sale().equals("true"))
            items.set_is_for_sale("Y");
        else
            items.set_is_for_sale("N");

        values.put(Items.f_is_for_sale, items.get_is_for_sale());


        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data

        long id = db.insertWithOnConflict(Items.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);


    }

    /**
     * Writes the same fields as addItem as an UPDATE on the row with this material id, applying
     * the same "true" to "Y" conversion on the passed object. When no row has the id nothing is
     * written; with CONFLICT_REPLACE a collision on another row's unique key removes that other
     * row.
     */
    public void updateItem(Items items) {

        ContentValues values = new ContentValues();
        values.put(Items.f_Material_id, items.Material_id());
        values.put(Items.f_Material_aname, items.Material_aname());
        values.put(Items.f_Material_ename, items.Material_ename());
        values.put(Items.f_Material_code, items.Material_code());
        values.put(Items.f_Material_BarCode, items.Material_BarCode());
        values.put(Items.f_Material_Class_ID, items.Material_Class_ID());
        values.put(Items.f_Material_uuid, items.Material_uuid());
        values.put(Items.f_Material_expired_Date, items.getMaterial_expired_Date());
        values.put(Items.f_Material_hassn, items.getMaterial_hassn());
        values.put(Items.f_Material_sn_forceonin, items.getMaterial_sn_forceonin());
        values.put(Items.f_Material_sn_forceonout, items.getMaterial_sn_forceonout());
        values.put(Items.f_Material_mat_color_HEX, items.getMat_color_HEX());
        values.put(Items.f_Material_notes, items.getMaterial_note());
        values.put(Items.f_Material_price, items.material_price);
        values.put(Items.f_Material_template_id, items.getMaterial_modifiertemplate_id());

        if(items.get_is_for_sale().equals("true"))
            items.set_is_for_sale("Y");
        else
            items.set_is_for_sale("N");
        values.put(Items.f_mat_index, items.getMat_index());
        values.put(Items.f_is_for_sale, items.get_is_for_sale());

        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data

        db.updateWithOnConflict(Items.Table, values, Items.f_Material_id+"="+items.Material_id(), null, SQLiteDatabase.CONFLICT_REPLACE);

    }



    /**
     * Empties the Items table; units, images and item-question links stay in their own tables.
     */
    public void deleteItems() {
        String deleteQuery = "delete from " + Items.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Deletes items by UUID with a bound parameter and returns true when at least one row went.
     * The item's units are not removed here; deleteUnitsByItemId does that by material id.
     */
    public boolean deleteItembyId(DeletedItemResult.DeletedItems item) {
        ContentValues values = new ContentValues();
        values.put(Items.f_Material_uuid, item.getVal());
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean result = db.delete(Items.Table,Items.f_Material_uuid + " = ?", new String[] { item.getVal() }) > 0;
        db.close();
        return result;
    }


    /**
     * Clears the class log, after which selectLogClass returns null until addClassLog runs.
     */
    public void deleteClassesLogs() {
        String deleteQuery = "delete from " + ClassLog.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Clears the item log, after which selectLogItem returns null until addItemsLog runs.
     */
    public void deleteItemsLogs() {
        String deleteQuery = "delete from " + ItemLog.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }


    /**
     * Returns every unit row. Each Funits is built from the material id, name, sell price, equal
     * factor, barcode, the f_ut_Id value and the default flag.
     */
    public List<Funits> selectUnits() {
        String selectQuery = "Select * from " + Funits.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Funits> unitList = new ArrayList<Funits>();
        if (cursor.moveToFirst()) {
            do {
                int ut_id = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_ID));
                int id = cursor.getInt(cursor.getColumnIndex(Funits.f_ut_Id));
                int Ut_Mat_ID = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_Mat_ID));
                String Ut_Name = cursor.getString(cursor.getColumnIndex(Funits.f_Ut_Name));
                String barcode = cursor.getString(cursor.getColumnIndex(Funits.f_ut_barcode));
                double Sell_Price = cursor.getDouble(cursor.getColumnIndex(Funits.f_Ut_Sell_Price));
                double UT_equal = cursor.getDouble(cursor.getColumnIndex(Funits.f_Ut_Equal));
                int ut_def = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_Def));


                Funits units = new Funits(Ut_Mat_ID, Ut_Name, Sell_Price, UT_equal,barcode,id,ut_def);

                unitList.add(units);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return unitList;
    }

    /**
     * Returns every storage; the constructor takes id, code, name, keeper, which differs from the
     * column order used in addStorage.
     */
    public List<Storages> getStorages() {
        String selectQuery = "Select * from " + Storages.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Storages> storagesList = new ArrayList<Storages>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Storages.f_Storage_ID));
                String code = cursor.getString(cursor.getColumnIndex(Storages.f_storage_code));
                String name = cursor.getString(cursor.getColumnIndex(Storages.f_Storage_Name));
                String Keeper = cursor.getString(cursor.getColumnIndex(Storages.f_Storage_Keeper));

                Storages storages = new Storages(id, code,name, Keeper);

                storagesList.add(storages);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return storagesList;
    }

    /**
     * Returns every client with its balance read as a double and both account ids as ints.
     */
    public List<Clients> getClients() {
        String selectQuery = "Select * from " + Clients.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Clients> arrayList = new ArrayList<Clients>();
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Clients.f_Client_ID));
                String name = cursor.getString(cursor.getColumnIndex(Clients.f_Client_Name));
                String acc_type = cursor.getString(cursor.getColumnIndex(Clients.f_client_acc_type));
                double acc_balance = cursor.getDouble(cursor.getColumnIndex(Clients.f_acc_balance));
                int acc_id = cursor.getInt(cursor.getColumnIndex(Clients.f_Acc_ID));
                int client_accid = cursor.getInt(cursor.getColumnIndex(Clients.f_Client_accid));

                Clients cls = new Clients(id,name,acc_type,acc_balance,acc_id,client_accid);

                arrayList.add(cls);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return arrayList;
    }

    /**
     * Returns all unit rows of one material, or an empty list when it has none; LoadUnits calls it
     * once per item.
     */
    public List<Funits> selectUnitssByItemId(int Ut_Mat_ID) {
        String selectQuery = "Select * from " + Funits.Table + " where " + Funits.f_Ut_Mat_ID + " = '" + Ut_Mat_ID + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Funits> unitList = new ArrayList<Funits>();
        if (cursor.moveToFirst()) {
            do {
                int ut_id = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_ID));
                int id = cursor.getInt(cursor.getColumnIndex(Funits.f_ut_Id));
                int Ut_Mat_ID2 = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_Mat_ID));
                String Ut_Name = cursor.getString(cursor.getColumnIndex(Funits.f_Ut_Name));
                String barcode = cursor.getString(cursor.getColumnIndex(Funits.f_ut_barcode));
                double Sell_Price = cursor.getDouble(cursor.getColumnIndex(Funits.f_Ut_Sell_Price));
                double UT_equal = cursor.getDouble(cursor.getColumnIndex(Funits.f_Ut_Equal));
                int ut_def = cursor.getInt(cursor.getColumnIndex(Funits.f_Ut_Def));


                Funits units = new Funits(Ut_Mat_ID2, Ut_Name, Sell_Price, UT_equal,barcode,id,ut_def);

                unitList.add(units);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return unitList;
    }

    /**
     * Inserts or replaces one unit, including the default flag that selectUnits reads back.
     */
    public void addUnit(Funits units) {

        ContentValues values = new ContentValues();
        values.put(Funits.f_Ut_Mat_ID, units.Ut_Mat_ID());
        values.put(Funits.f_Ut_Name, units.Ut_Name());
        values.put(Funits.f_Ut_Equal, units.Ut_Equal());
        values.put(Funits.f_ut_barcode, units.Ut_barcode());
        values.put(Funits.f_Ut_Sell_Price, units.Ut_Sell_Price());
        values.put(Funits.f_ut_Id, units.Ut_id());
        values.put(Funits.f_Ut_Def, units.getUt_def());

        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(Funits.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);


        db.close(); // Closing database connection
    }

    /**
     * Updates one unit identified by the pair of material id and unit id, both bound as text. For
     * material 10 and unit 2 the arguments are "10" and "2"; a unit row of another material with
     * unit id 2 is not touched.
     */
    public void updateUnit(Funits units) {

        ContentValues values = new ContentValues();
        values.put(Funits.f_Ut_Mat_ID, units.Ut_Mat_ID());
        values.put(Funits.f_Ut_Name, units.Ut_Name());
        values.put(Funits.f_Ut_Equal, units.Ut_Equal());
        values.put(Funits.f_ut_barcode, units.Ut_barcode());
        values.put(Funits.f_Ut_Sell_Price, units.Ut_Sell_Price());
        values.put(Funits.f_ut_Id, units.Ut_id());
        values.put(Funits.f_Ut_Def, units.getUt_def());

        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data

        db.updateWithOnConflict(Funits.Table, values, Funits.f_Ut_Mat_ID + " = ? and " + Funits.f_ut_Id + " = ?",
                new String[]{String.valueOf(units.Ut_Mat_ID()), String.valueOf(units.Ut_id())}, SQLiteDatabase.CONFLICT_REPLACE);
        db.close(); // Closing database connection

    }

    /**
     * Removes every unit row of one material, so that material's units can be rebuilt with addUnit
     * without leftovers.
     */
    public void deleteUnitsByItemId(int Ut_Mat_ID) {

        new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        db.delete(Funits.Table, Funits.f_Ut_Mat_ID + " = ?", new String[]{String.valueOf(Ut_Mat_ID)});
        db.close();
    }

    /**
     * Empties the unit table; after this the join-based item searches find nothing until units are
     * added again.
     */
    public void deleteUnits() {
        String deleteQuery = "delete from " + Funits.Table ;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data
        db2.execSQL(deleteQuery);
        db2.close(); // Closing database connection
    }


    /**
     * Adds one cart line and returns its row id, or -1 when SQLite's insert fails. That id is what
     * quantity rows and info rows store as their details id.
     */
    public long addOrderDetails(OrderDetails details){
        ContentValues values = new ContentValues();
        values.put(OrderDetails.f_Material_id, details.getMaterial_id());
        values.put(OrderDetails.f_Material_aname, details.getMaterial_aname());
        values.put(OrderDetails.f_Material_ename, details.getMaterial_ename());
        values.put(OrderDetails.f_Material_notes, details.getMaterial_notes());
        values.put(OrderDetails.f_Material_price, details.getMaterial_price());
        values.put(OrderDetails.f_orderDate, details.getOrder_date());
        values.put(OrderDetails.f_orderID, details.getOrder_id());
        values.put(OrderDetails.f_order_details_quantity, details.getOrder_details_Quantity());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(OrderDetails.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        return id;
    }



    /**
     * Adds one quantity row linking a material to a cart line and returns the new row id, which
     * info rows store as their quantity id.
     */
    public long addOrderDetailsQuantity(DetailsQuantity quantity){
        ContentValues values = new ContentValues();
        values.put(DetailsQuantity.f_Material_id, quantity.getMaterial_id());
        values.put(DetailsQuantity.f_order_details_id, quantity.getOrder_details_id());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(DetailsQuantity.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        return id;
    }
    /**
     * Removes every quantity row of one cart line; info rows pointing at those quantities are not
     * removed here.
     */
    public void DeleteQuantityDetailsByDetailsID(int detailsID) {

        new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        db.delete(DetailsQuantity.Table, DetailsQuantity.f_order_details_id + " = ?", new String[]{String.valueOf(detailsID)});
        db.close();
    }
    /**
     * Removes the single DetailsInfo row whose info id equals the argument.
     */
    public void DeleteQuantityDetailsNoteByID(int ID) {

        new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        db.delete(DetailsInfo.Table, DetailsInfo.f_InfoId + " = ?", new String[]{String.valueOf(ID)});
        db.close();
    }

    /**
     * Returns the info rows of one type attached to one quantity row, in table order, or an empty
     * list.
     */
    public List<DetailsInfo> SelectQuantityDetailsByTypeId(int type,int QuantityId) {
        String selectQuery = "Select * from " + DetailsInfo.Table + " where " + DetailsInfo.f_Info_Type + " = '" + type + "' and "+
                 DetailsInfo.f_QuantityId + " = '" + QuantityId + "'";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<DetailsInfo> details = new ArrayList<DetailsInfo>();
        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_InfoId));
                String text = cursor.getString(cursor.getColumnIndex(DetailsInfo.f_InfoText));
                int detailsId = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_DetailsId));
                int Mod_ID = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_QMId));
                int Mod_value = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_QMValue));
                int Info_t = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_Type));
                double price = cursor.getDouble(cursor.getColumnIndex(DetailsInfo.f_InfoPrice));
                int Quantity = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_QuantityId));
                String choice = cursor.getString(cursor.getColumnIndex(DetailsInfo.f_DetailsChoice));

                DetailsInfo detailsInfo = new DetailsInfo(id,text,detailsId,Mod_ID,Mod_value,Info_t,price,Quantity,choice);
                details.add(detailsInfo);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return details;

    }

    /**
     * Adds up the price column of every info row of the given type on one quantity row. Prices 1.5
     * and 2.0 give 3.5; no matching rows give 0.
     */
    public double selectQuestionBounceByQuantityId(int type,int QuantityId) {
        String selectQuery = "Select * from " + DetailsInfo.Table + " where " + DetailsInfo.f_Info_Type + " = '" + type + "' and "+
                DetailsInfo.f_QuantityId + " = '" + QuantityId + "'";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<DetailsInfo> details = new ArrayList<DetailsInfo>();
        double bounce=0;
        if (cursor.moveToFirst()) {
            do {
                double price = cursor.getDouble(cursor.getColumnIndex(DetailsInfo.f_InfoPrice));
                bounce+=price;
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return bounce;

    }
    /**
     * Adds one info row. The info id is not put, so the database assigns it and the returned row
     * id identifies the new row; updateOrderDetailsInfo needs that id later.
     */
    public long addOrderDetailsInfo(DetailsInfo info){
        ContentValues values = new ContentValues();
        values.put(DetailsInfo.f_DetailsId, info.getDetails_id());
        values.put(DetailsInfo.f_QuantityId, info.getQuantity_detail_id());
        values.put(DetailsInfo.f_Info_QMId, info.getInfo_question_mod_Id());
        values.put(DetailsInfo.f_Info_QMValue, info.getInfo_question_mod_value());
        values.put(DetailsInfo.f_Info_Type, info.getInfo_type());
        values.put(DetailsInfo.f_InfoPrice, info.getInfo_price());
        values.put(DetailsInfo.f_InfoText, info.getInfo_text());
        values.put(DetailsInfo.f_QuantityId,info.getQuantity_detail_id());
        values.put(DetailsInfo.f_DetailsChoice,info.getDetails_choice());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(DetailsInfo.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
        return id;
    }
    /**
     * Updates one info row matched by its info id, so the info id on the object must already be
     * set, as updateOrderDetailsInfoQuestion does before calling it.
     */
    public void updateOrderDetailsInfo(DetailsInfo info){
        ContentValues values = new ContentValues();
        values.put(DetailsInfo.f_InfoId, info.getInfo_id());
        values.put(DetailsInfo.f_DetailsId, info.getDetails_id());
        values.put(DetailsInfo.f_QuantityId, info.getQuantity_detail_id());
        values.put(DetailsInfo.f_Info_QMId, info.getInfo_question_mod_Id());
        values.put(DetailsInfo.f_Info_QMValue, info.getInfo_question_mod_value());
        values.put(DetailsInfo.f_Info_Type, info.getInfo_type());
        values.put(DetailsInfo.f_InfoPrice, info.getInfo_price());
        values.put(DetailsInfo.f_InfoText, info.getInfo_text());
        values.put(DetailsInfo.f_QuantityId,info.getQuantity_detail_id());
        values.put(DetailsInfo.f_DetailsChoice,info.getDetails_choice());

        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data

        db.updateWithOnConflict(DetailsInfo.Table, values, DetailsInfo.f_InfoId + "=" + info.getInfo_id(), null, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * Stores one answer or modifier choice on a quantity row as an upsert. It looks for an info
     * row with the same question or modifier id, type and quantity id; with none it inserts a new
     * row, otherwise it reuses the first match's info id and overwrites that row.
     */
    public void updateOrderDetailsInfoQuestion(DetailsInfo moduser,int type){
        String selectQuery = "Select * from " + DetailsInfo.Table + " where " + DetailsInfo.f_Info_QMId + " = '" + moduser.getInfo_question_mod_Id() + "' and " +
                DetailsInfo.f_Info_Type + " = '" + type + "' and "+
                DetailsInfo.f_QuantityId + " = '" + moduser.getQuantity_detail_id() + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<DetailsInfo> details = new ArrayList<DetailsInfo>();
        if (cursor.moveToFirst()) {
            do {

                int id = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_InfoId));
                String text = cursor.getString(cursor.getColumnIndex(DetailsInfo.f_InfoText));
                int detailsId = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_DetailsId));
                int Mod_ID = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_QMId));
                int Mod_value = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_QMValue));
                int Info_t = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_Info_Type));
                double price = cursor.getDouble(cursor.getColumnIndex(DetailsInfo.f_InfoPrice));
                int Quantity = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_QuantityId));
                String choice = cursor.getString(cursor.getColumnIndex(DetailsInfo.f_DetailsChoice));

                DetailsInfo detailsInfo = new DetailsInfo(id,text,detailsId,Mod_ID,Mod_value,Info_t,price,Quantity,choice);
                details.add(detailsInfo);
            } while (cursor.moveToNext());
        }

        // The read handle is closed before the nested add or update call opens its own writable
        // handle.
        cursor.close();
        db.close(); // Closing database connection

        // Example: if the lookup found rows with info ids 42 and 57, moduser takes id 42 and only
        // row 42 is rewritten; row 57 stays as it is.
        if(details.size()==0)
        {
            addOrderDetailsInfo(moduser);
        }
        else
        {
            moduser.setInfo_id(details.get(0).getInfo_id());
            updateOrderDetailsInfo(moduser);
        }
    }
    /**
     * Returns every quantity row for one material across all cart lines, or an empty list.
     */
    public List<DetailsQuantity> selectDetaisQunantityByMaterialId(int Material_id) {
        String selectQuery = "Select * from " + DetailsQuantity.Table + " where " + DetailsQuantity.f_Material_id + " = '" + Material_id + "'";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<DetailsQuantity> details = new ArrayList<DetailsQuantity>();
        if (cursor.moveToFirst()) {
            do {
                int detailsid = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_id));
                int mat_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_Material_id));
                int id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_quantity_id));
                DetailsQuantity info = new DetailsQuantity();
                info.setOrder_details_quantity_id(id);
                info.setMaterial_id(mat_id);
                info.setOrder_details_id(detailsid);
                details.add(info);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return details;

    }
    /**
     * Returns every quantity row of one cart line, or an empty list.
     */
    public List<DetailsQuantity> selectDetaisQunantityByDetailsId(int details_id) {
        String selectQuery = "Select * from " + DetailsQuantity.Table + " where " + DetailsQuantity.f_order_details_id + " = '" + details_id + "'";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<DetailsQuantity> details = new ArrayList<DetailsQuantity>();
        if (cursor.moveToFirst()) {
            do {
                int detailsid = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_id));
                int mat_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_Material_id));
                int id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_quantity_id));
                DetailsQuantity info = new DetailsQuantity();
                info.setOrder_details_quantity_id(id);
                info.setMaterial_id(mat_id);
                info.setOrder_details_id(detailsid);
                details.add(info);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return details;

    }



    /**
     * Single-row variant: returns the first quantity row of the cart line, or null when there is
     * none. The list variants above read every row instead.
     */
    public DetailsQuantity selectQunantityByDetailsId(int details_id) {
        String selectQuery = "Select * from " + DetailsQuantity.Table + " where " + DetailsQuantity.f_order_details_id + " = '" + details_id + "'";

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        DetailsQuantity details = null;
        if (cursor.moveToFirst()) {
                int detailsid = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_id));
                int mat_id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_Material_id));
                int id = cursor.getInt(cursor.getColumnIndex(DetailsQuantity.f_order_details_quantity_id));
                DetailsQuantity info = new DetailsQuantity();
                info.setOrder_details_quantity_id(id);
                info.setMaterial_id(mat_id);
                info.setOrder_details_id(detailsid);
                details=info;
        }


        cursor.close();
        db.close(); // Closing database connection

        return details;

    }

    /**
     * Finds a cart line by material id, despite taking the id of no cart line. With several lines
     * for the same material the last one read wins; with none it returns null.
     */
    public OrderDetails selectOrderDetailsById(int mat_id) {
        String selectQuery = "Select * from " + OrderDetails.Table + " where " + OrderDetails.f_Material_id + " = '" + mat_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        OrderDetails details = null;

        if (cursor.moveToFirst()) {
            do {
                int detailsid = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int mat_Id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String aname = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int orderId = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                String q = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                details = new OrderDetails(detailsid, mat_Id, aname, ename, price, notes, date, orderId,q);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return details;
    }
    /**
     * Returns all cart lines for a material, but the list is only created once a row is found, so
     * callers get null, not an empty list, when the material is not in the cart.
     */
    public List<OrderDetails> selectOrderDetailsByMatId(int mat_id) {
        String selectQuery = "Select * from " + OrderDetails.Table + " where " + OrderDetails.f_Material_id + " = '" + mat_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<OrderDetails> detailsList = null;
        if (cursor.moveToFirst()) {
            detailsList = new ArrayList<>();
            do {
                int detailsid = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int mat_Id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String aname = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int orderId = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                String q = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                OrderDetails details = new OrderDetails(detailsid, mat_Id, aname, ename, price, notes, date, orderId,q);
                detailsList.add(details);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection
        return detailsList;
    }

    /**
     * Looks up one cart line by its own details id, returning null when absent.
     */
    public OrderDetails selectOrderDetailsByOrderDeatilsId(int details_id) {
        String selectQuery = "Select * from " + OrderDetails.Table + " where " + OrderDetails.f_order_details_id + " = '" + details_id + "'"  ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        OrderDetails details = null;

        if (cursor.moveToFirst()) {
            do {
                int detailsid = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int mat_Id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String aname = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int orderId = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                String q = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                details = new OrderDetails(detailsid, mat_Id, aname, ename, price, notes, date, orderId,q);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return details;
    }


    /**
     * Removes a cart line and then its children: first the OrderDetails row, then its quantity
     * rows, then its info rows, each matched by the same details id.
     */
    public void deleteDetailsbyId(int orderdetailsid) {

        new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        db.delete(OrderDetails.Table, OrderDetails.f_order_details_id + " = ?", new String[]{String.valueOf(orderdetailsid)});
        db.close();
        deleteorderDetailsQuantityByOrderId(orderdetailsid);
        deleteDetailsInfoById(orderdetailsid);
    }

    /**
     * Removes every quantity row whose details id matches; deleteDetailsbyId calls it as the
     * second step.
     */
    public void deleteorderDetailsQuantityByOrderId(int orderdetailsid) {

        new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        db.delete(DetailsQuantity.Table, DetailsQuantity.f_order_details_id + " = ?", new String[]{String.valueOf(orderdetailsid)});
        db.close();
    }
    /**
     * Removes every info row whose details id matches; deleteDetailsbyId calls it as the last
     * step.
     */
    public void deleteDetailsInfoById(int orderdetailsid) {

        new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        db.delete(DetailsInfo.Table, DetailsInfo.f_DetailsId + " = ?", new String[]{String.valueOf(orderdetailsid)});
        db.close();
    }

    /**
     * Removes a single quantity row by its own id and then the info rows that store that id as
     * their quantity id, leaving the parent cart line and its other quantity rows in place.
     */
    public void DeleteLastOrderDetailsQuantity(int qid) {

        new ContentValues();
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        db.delete(DetailsQuantity.Table, DetailsQuantity.f_order_details_quantity_id + " = ?", new String[]{String.valueOf(qid)});
        db.close();
        DeleteInfoDetailsByQuantityID(qid);
    }

    /**
     * Rewrites every column of the cart line whose details id matches; no row is added when the id
     * is absent.
     */
    public void updateOrderDetails(OrderDetails details) {
        ContentValues values = new ContentValues();
        values.put(OrderDetails.f_order_details_id, details.getOrder_details_id());
        values.put(OrderDetails.f_Material_id, details.getMaterial_id());
        values.put(OrderDetails.f_Material_aname, details.getMaterial_aname());
        values.put(OrderDetails.f_Material_ename, details.getMaterial_ename());
        values.put(OrderDetails.f_Material_notes, details.getMaterial_notes());
        values.put(OrderDetails.f_Material_price, details.getMaterial_price());
        values.put(OrderDetails.f_orderDate, details.getOrder_date());
        values.put(OrderDetails.f_orderID, details.getOrder_id());
        values.put(OrderDetails.f_order_details_quantity, details.getOrder_details_Quantity());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        int id = db.updateWithOnConflict(OrderDetails.Table, values, OrderDetails.f_order_details_id + "=" + details.getOrder_details_id(), null,SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }


    /**
     * Counts cart lines, not units ordered: two lines with a quantity of 3 each give 2.
     */
    public int selectItemsCountInCart() {
        String selectQuery = "Select count(*) from " + OrderDetails.Table;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // count(*) yields a single row holding the number of cart lines
        int fi = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();
        return fi;

    }

    /**
     * Returns every cart line in table order; the list is empty, never null, when the cart is
     * empty.
     */
    public ArrayList<OrderDetails> selectOrderDetails() {
        String selectQuery = "Select * from " + OrderDetails.Table ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<OrderDetails> detailsLis = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {

                int detailsid = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_order_details_id));
                int mat_Id = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_Material_id));
                String aname = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_aname));
                String ename = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_ename));
                String notes = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_notes));
                String date = cursor.getString(cursor.getColumnIndex(OrderDetails.f_orderDate));
                String price = cursor.getString(cursor.getColumnIndex(OrderDetails.f_Material_price));
                int orderId = cursor.getInt(cursor.getColumnIndex(OrderDetails.f_orderID));
                String q = cursor.getString(cursor.getColumnIndex(OrderDetails.f_order_details_quantity));
                OrderDetails details = new OrderDetails(detailsid, mat_Id, aname, ename, price, notes, date, orderId,q);
                detailsLis.add(details);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return detailsLis;
    }

    /**
     * Inserts or replaces the image blob and image name for one material. The insert is issued on
     * the handle returned by getReadableDatabase.
     */
    public void addImage(ItemImages images) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ContentValues values = new ContentValues();

        values.put(ItemImages.f_Material_id,images.getMaterial_id());
        values.put(ItemImages.f_image_aname,images.getImage_aname());
        values.put(ItemImages.f_image, images.getImage_value());

        db.insertWithOnConflict(ItemImages.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        db.close();
    }



    /**
     * Empties the image table; the image lookups then return null.
     */
    public void deleteImages() {
        String deleteQuery = "delete from " + ItemImages.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }


    /**
     * Returns the stored image bytes for a material, or null when it has none; with several rows
     * the last one read wins.
     */
    public byte[] selectImagebyItemId(int mat_id) {
        String selectQuery = "Select * from " + ItemImages.Table + " where " + ItemImages.f_Material_id + " = '" + mat_id + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        byte[] rowImg = null;


        if (cursor.moveToFirst()) {
            do {
                rowImg = cursor.getBlob(cursor.getColumnIndex(ItemImages.f_image));

            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return rowImg;
    }

    /**
     * Picks one image at random from the items of a class, for example as a class thumbnail. Rows
     * whose blob is null or equals the text of two double-quote characters are skipped. A class
     * with three imaged items can give a different picture on each call, and a class with none
     * gives null.
     */
    public byte[] selectImagebyClassId(int class_id) {
        // The join and filters name columns directly as Material_id, Material_Class_ID and
        // Image_blob instead of using the model constants, so renaming those columns means editing
        // this string too.
        String selectQuery = "Select * from " + ItemImages.Table + " a " +
                "INNER JOIN "+ Items.Table + " b ON a.Material_id = b.Material_id where " +
                " b.Material_Class_ID= '" + class_id + "' "+
                "and b.Material_id " + "In " +
                "(Select distinct "+ItemImages.f_Material_id+" from "+ItemImages.Table+" )"
                +" and a.Image_blob !='\"\"'"
                +" and a.Image_blob IS NOT NULL"
                +" ORDER BY  RANDOM() LIMIT 1";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        byte[] rowImg = null;


        if (cursor.moveToFirst()) {
            do {
                rowImg = cursor.getBlob(cursor.getColumnIndex(ItemImages.f_image));

            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return rowImg;
    }
    /**
     * Inserts or replaces one question with its id, English name and name.
     */
    public void addQuestion(Question questions) {

        ContentValues values = new ContentValues();
        values.put(Question.fld_QId, questions.getSq_ID());
        values.put(Question.fld_sq_eName, questions.getSq_eName());
        values.put(Question.fld_sq_Name, questions.getSq_Name());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(Question.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);


        db.close(); // Closing database connection
    }
    /**
     * Inserts or replaces one answer row of a question: material quantity, price change, question
     * id, answer material id, unit id and its own sqd id.
     */
    public void addQuestionDetails(QuestionDetails questionDetails ) {

        ContentValues values = new ContentValues();
        values.put(QuestionDetails.fld_MatQuant, questionDetails.getSqd_MatQuant());
        values.put(QuestionDetails.fld_pricechange, questionDetails.getSqd_pricechange());
        values.put(QuestionDetails.fld_QId, questionDetails.QId);
        values.put(QuestionDetails.fld_QMatId, questionDetails.getSqd_mat_ID());
        values.put(QuestionDetails.fld_UnitId, questionDetails.getSqd_unit_id());
        values.put(QuestionDetails.fId_sqd_id, questionDetails.getSqd_id());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(QuestionDetails.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);


        db.close(); // Closing database connection
    }

    /**
     * Inserts or replaces one modifier and returns the SQLite row id cast to int, which is -1 when
     * the insert fails.
     */
    public int addModifier(Modifier modifier ) {

        ContentValues values = new ContentValues();
        values.put(Modifier.f_modifier_id, modifier.getModifier_id());
        values.put(Modifier.f_group_id, modifier.group_id);
        values.put(Modifier.f_group_name, modifier.group_name);
        values.put(Modifier.f_modifier_name, modifier.getModifier_name());
        values.put(Modifier.f_template_id, modifier.template_id);
        values.put(Modifier.f_modifier_price, modifier.getModifier_price());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(Modifier.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);


        db.close(); // Closing database connection
        return (int)id;
    }

    /**
     * Inserts or replaces one modifier question under a template id; LoadModifierQuestions reads
     * these by template.
     */
    public void addQuestionModifier(ModifiersQuestions modifiersQuestions ) {

        ContentValues values = new ContentValues();
        values.put(ModifiersQuestions.f_mod_question_id, modifiersQuestions.getModifiertemplatequestion_id());
        values.put(ModifiersQuestions.f_template_id, modifiersQuestions.template_id);
        values.put(ModifiersQuestions.f_mod_question_text, modifiersQuestions.getModifiertemplatequestion_name());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(ModifiersQuestions.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);


        db.close(); // Closing database connection
    }

    /**
     * Inserts or replaces one price entry linking a modifier to a question, with its price,
     * visibility and unique id, and returns the row id as an int.
     */
    public int  addModifierQuestionPrice(ModifierQuestionPrice modifierQuestionPrice ) {

        ContentValues values = new ContentValues();
        values.put(ModifierQuestionPrice.f_mod_price, modifierQuestionPrice.getModifier_question_price());
        values.put(ModifierQuestionPrice.f_mod_question_id, modifierQuestionPrice.getModifier_question_id());
        values.put(ModifierQuestionPrice.f_mod_visible, modifierQuestionPrice.getMod_question_visible());
        values.put(ModifierQuestionPrice.f_modifier_id, modifierQuestionPrice.getModifier_id());
        values.put(ModifierQuestionPrice.f_mod_unique_id, modifierQuestionPrice.getMod_question_unique_id());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(ModifierQuestionPrice.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);


        db.close(); // Closing database connection
        return (int)id;
    }

    /**
     * Clears every item and class link to questions; selectQuestionByItemId then finds no
     * questions.
     */
    public void deleteItemQuestions() {
        String deleteQuery = "delete from " + ItemQuestion.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }


    /**
     * Links an item or a class id to a question id. The IsItem value decides which:
     * selectQuestionByItemId queries 2 with an item id and 1 with a class id.
     */
    public void addItemQuestion(ItemQuestion iq) {

        ContentValues values = new ContentValues();
        values.put(ItemQuestion.f_IId, iq.getItemId());
        values.put(ItemQuestion.f_QId, iq.getQuestId());
        values.put(ItemQuestion.f_IsItem, iq.getIsItem());
        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(ItemQuestion.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);


        db.close(); // Closing database connection
    }

    /**
     * Returns the question ids linked to an id whose IsItem flag equals classe, for example classe
     * 2 with a material id for item-level questions.
     */
    public List<Integer> selectQuestionsIdsByItemId(int item_id,int classe  ) {
        String selectQuery = "Select * from " + ItemQuestion.Table + " where " + ItemQuestion.f_IId + " = '" + item_id + "' and "+
                ItemQuestion.f_IsItem + " = '" + classe + "'"  ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<Integer> quoList = new ArrayList<Integer>();
        if (cursor.moveToFirst()) {
            do {
                int qId = cursor.getInt(cursor.getColumnIndex(ItemQuestion.f_QId));

                quoList.add(qId);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return quoList;
    }

    /**
     * Turns question ids into Question objects with one query per id, keeping the id order; an id
     * with no Question row adds a null entry.
     */
    public List<Question> selectQuestionsDetailsByQIds(List<Integer> qIds  ) {
        List<Question> quo = new ArrayList<>();
        for(int i=0;i<qIds.size();i++)
        {
            quo.add(selectQuestionByQIds(qIds.get(i)));
        }

        return quo;
    }

    /**
     * Returns the question with this id, or null when absent.
     */
    public Question selectQuestionByQIds(int qId  ) {
        String selectQuery = "Select * from " + Question.Table + " where " + Question.fld_QId  + " = '" + qId + "'"  ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        Question quoList = null;
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(Question.fld_QId));
                String name = cursor.getString(cursor.getColumnIndex(Question.fld_sq_Name));
                String ename = cursor.getString(cursor.getColumnIndex(Question.fld_sq_eName));

                quoList = new Question(id,name,ename);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return quoList;
    }


    /**
     * Fills each question in the list with its answer rows and fills each answer with its material
     * name, then returns the same list it was given. Two questions with three answers each cost
     * two detail queries and six name queries.
     */
    public List<Question> selectQuestionsWithDetailsByItemId(List<Question> questionList  ) {

        for(int i=0;i<questionList.size();i++)
        {
           Question question = questionList.get(i);
           question.setDetails(this.selectQuestionDetails(question.getSq_ID()));
            for(int j=0;j<question.getDetails().size();j++)
            {
                question.getDetails().get(j).materialName=this.selectItemName(question.getDetails().get(j));
            }

        }

        return questionList;
    }

    /**
     * Returns every answer row of one question, with its detail id set after construction; empty
     * when the question has none.
     */
    public List<QuestionDetails> selectQuestionDetails(int qId ) {
        List<QuestionDetails> detailsList = new ArrayList<>();
        String selectQuery = "Select * from " + QuestionDetails.Table +
                " where "+ QuestionDetails.Table + "." + QuestionDetails.fld_QId + " = '" + qId + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int unit_id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_UnitId));
                int QId = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_QId));

                int qmatId = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_QMatId));
                double qpricechange = cursor.getDouble(cursor.getColumnIndex(QuestionDetails.fld_pricechange));
                double qmaterialquant = cursor.getDouble(cursor.getColumnIndex(QuestionDetails.fld_MatQuant));
                int qDId = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_DId));
                QuestionDetails details = new QuestionDetails(qpricechange,qmaterialquant,QId,unit_id,qmatId);
                details.setQuestionDetailsId(qDId);
                detailsList.add(details);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return detailsList;
    }
    /**
     * Returns one answer row by its detail id, or null. Unlike selectQuestionDetails, the third
     * constructor argument here comes from the fId_sqd_id column instead of fld_QId.
     */
    public QuestionDetails selectQuestionsDetailsByDetailsId(int detailsId ) {
        String selectQuery = "Select * from " + QuestionDetails.Table +
                " where "+ QuestionDetails.Table + "." + QuestionDetails.fld_DId + " = '" + detailsId + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        QuestionDetails details = null;
        if (cursor.moveToFirst()) {
            do {
                int unit_id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_UnitId));
                int sq_id = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fId_sqd_id));

                int qmatId = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_QMatId));
                double qpricechange = cursor.getDouble(cursor.getColumnIndex(QuestionDetails.fld_pricechange));
                double qmaterialquant = cursor.getDouble(cursor.getColumnIndex(QuestionDetails.fld_MatQuant));
                int qDId = cursor.getInt(cursor.getColumnIndex(QuestionDetails.fld_DId));
                details = new QuestionDetails(qpricechange,qmaterialquant,sq_id,unit_id,qmatId);
                details.setQuestionDetailsId(qDId);

            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        return details;
    }
    /**
     * Loads questions linked to the item itself (flag 2) and, only when there are none, those
     * linked to its class (flag 1). An item with its own questions never gets the class ones
     * added.
     */
    public List<Question> selectQuestionByItemId(Items item ) {
        List<Question> questionList = selectQuestionsWithDetailsByItemId(selectQuestionsDetailsByQIds(selectQuestionsIdsByItemId(item.Material_id(),2)));
        if(questionList.size()==0)
        {
            questionList = selectQuestionsWithDetailsByItemId(selectQuestionsDetailsByQIds(selectQuestionsIdsByItemId(item.Material_Class_ID(),1)));
        }
        return questionList;
    }

    /**
     * Returns the stored aname of the answer's material, or "" when the material is not in Items;
     * no English-name substitution is applied.
     */
    String selectItemName(QuestionDetails details) {
        String selectQuery = "Select * from " + Items.Table +
                " where "+ Items.Table + "." +Items.f_Material_id   + " = '" + details.getSqd_mat_ID() + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String itemName = "";
        if (cursor.moveToFirst()) {
            itemName = cursor.getString(cursor.getColumnIndex(Items.f_Material_aname));
        }


        cursor.close();
        db.close(); // Closing database connection
        return itemName;
    }


    /**
     * Loads the modifiers of the item's template id. Each modifier then gets its questions, looked
     * up by its template id, and its prices, looked up by its modifier id. When the item's
     * template has no modifiers, the class template is tried instead.
     */
    public List<Modifier> selectModifiersByItemId(Items item ) {
        int templateid = item.getMaterial_modifiertemplate_id();
        List<Modifier> modifierList = new ArrayList<>();
        String selectQuery = "Select * from " + Modifier.Table +
                " where "+ Modifier.f_template_id  + " = '" + templateid + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                int modifier_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_modifier_id));
                int modifier_index = cursor.getInt(cursor.getColumnIndex(Modifier.f_modifier_index));
                String modifier_name = cursor.getString(cursor.getColumnIndex(Modifier.f_modifier_name));
                String modifier_group_name = cursor.getString(cursor.getColumnIndex(Modifier.f_group_name));
                int template_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_template_id));
                int group_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_group_id));
                double modifier_price = cursor.getDouble(cursor.getColumnIndex(Modifier.f_modifier_price));

                Modifier modifierObj = new Modifier(modifier_id,modifier_index, modifier_name, group_id, modifier_group_name, template_id, modifier_price);
                modifierList.add(modifierObj);

            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        // Questions and prices are loaded only after the modifier cursor and handle are closed,
        // since both helpers open their own handles.
        if (modifierList.size()!=0) {
            for (int i = 0; i < modifierList.size(); i++) {
                modifierList.get(i).modifiersQuestionsList = this.LoadModifierQuestions(modifierList.get(i).template_id);
            }

            for (int ii = 0; ii < modifierList.size(); ii++) {
                modifierList.get(ii).setModifier_questions_prices(this.LoadModifierQuestionsPrice(modifierList.get(ii).getModifier_id()));
            }
        }
        else
        {
            // The fallback uses the item's class; an item whose class is missing locally ends with
            // an empty list.
            modifierList=LodModifiersByClassId(item);
        }

        return modifierList;
    }

    /**
     * Class-level twin of selectModifiersByItemId: same query and loading, but keyed by the
     * template id of the item's class, with no further fallback.
     */
    public List<Modifier> LodModifiersByClassId(Items item )  {
        // selectClassByID returns null when the item's class is missing locally, for example after
        // deleteClass left its items; such an item has no class template.
        Classes itemClass = selectClassByID(item.Material_Class_ID());
        if (itemClass == null)
            return new ArrayList<>();
        int templateid = itemClass.getMaterial_class_modifiertemplate_id();
        List<Modifier> modifierList = new ArrayList<>();
        String selectQuery = "Select * from " + Modifier.Table +
                " where "+ Modifier.f_template_id  + " = '" + templateid + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                int modifier_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_modifier_id));
                int modifier_index = cursor.getInt(cursor.getColumnIndex(Modifier.f_modifier_index));
                String modifier_name = cursor.getString(cursor.getColumnIndex(Modifier.f_modifier_name));
                String modifier_group_name = cursor.getString(cursor.getColumnIndex(Modifier.f_group_name));
                int template_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_template_id));
                int group_id = cursor.getInt(cursor.getColumnIndex(Modifier.f_group_id));
                double modifier_price = cursor.getDouble(cursor.getColumnIndex(Modifier.f_modifier_price));

                Modifier modifierObj = new Modifier(modifier_id,modifier_index, modifier_name, group_id, modifier_group_name, template_id, modifier_price);
                modifierList.add(modifierObj);

            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection

        if (modifierList.size()!=0) {
            for (int i = 0; i < modifierList.size(); i++) {
                modifierList.get(i).modifiersQuestionsList = this.LoadModifierQuestions(modifierList.get(i).template_id);
            }

            for (int ii = 0; ii < modifierList.size(); ii++) {
                modifierList.get(ii).setModifier_questions_prices(this.LoadModifierQuestionsPrice(modifierList.get(ii).getModifier_id()));
            }
        }

        return modifierList;
    }

    /**
     * Filters on the template id column, whatever the parameter name; callers pass a modifier's
     * template_id, so modifiers that share a template get equal question lists. The constructor
     * takes template id, text, question id in that order.
     */
    public List<ModifiersQuestions> LoadModifierQuestions(int modId) {
        List<ModifiersQuestions> modQ = new ArrayList<>();
        String selectQuery = "Select * from " + ModifiersQuestions.Table +
                " where "+ ModifiersQuestions.f_template_id + " = '" + modId + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int mod_ID = cursor.getInt(cursor.getColumnIndex(ModifiersQuestions.f_template_id));
                int modifiertemplate_ID = cursor.getInt(cursor.getColumnIndex(ModifiersQuestions.f_mod_question_id));
                String modifiertemplate_text = cursor.getString(cursor.getColumnIndex(ModifiersQuestions.f_mod_question_text));
                ModifiersQuestions q = new ModifiersQuestions(mod_ID,modifiertemplate_text,modifiertemplate_ID);
                modQ.add(q);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection
        return modQ;
    }

    /**
     * Returns every price entry of one modifier; the unique id is not a constructor argument, so
     * it is set right after each object is built.
     */
    public List<ModifierQuestionPrice> LoadModifierQuestionsPrice(int modifier_id ) {
        List<ModifierQuestionPrice> modQP = new ArrayList<>();
        String selectQuery = "Select * from " + ModifierQuestionPrice.Table +
                " where "+ ModifierQuestionPrice.f_modifier_id   + " = '" + modifier_id + "'" ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                int mod_id = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_price_id));
                int modifiertemplate_id = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_question_id));
                int modifierId = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_modifier_id));
                double modifiertemplate_price = cursor.getDouble(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_price));
                int modifiertemplate_visible = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_visible));
                int unique_id = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_unique_id));
                ModifierQuestionPrice mq = new ModifierQuestionPrice(modifiertemplate_id,modifiertemplate_price,modifiertemplate_visible,mod_id, modifierId);
                mq.setMod_question_unique_id(unique_id);
                modQP.add(mq);
            } while (cursor.moveToNext());
        }


        cursor.close();
        db.close(); // Closing database connection
        return modQP;
    }

    /**
     * Empties the whole cart: cart lines first, then quantity rows, then info rows, so no child
     * rows are left once it returns.
     */
    public void deleteCart() {
       deleteDetails();
       DeleteQuantities();
       DeleteAllDetailsInfo();
    }
    /**
     * Empties the OrderDetails table only; use deleteCart to clear quantities and info rows with
     * it.
     */
    public void deleteDetails() {
        String deleteQuery = "delete from " + OrderDetails.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Empties the quantity table only.
     */
    public void DeleteQuantities() {
        String deleteQuery = "delete from " + DetailsQuantity.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Empties the info table only.
     */
    public void DeleteAllDetailsInfo() {
        String deleteQuery = "delete from " + DetailsInfo.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Removes every info row of one cart line, matched on details id; it performs the same delete
     * as deleteDetailsInfoById.
     */
    public void DeleteInfoDetailsByDetailsID(int detailsid) {

        new ContentValues();

        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        db.delete(DetailsInfo.Table, DetailsInfo.f_DetailsId + " = ?", new String[]{String.valueOf(detailsid)});
        db.close();
    }

    /**
     * Removes every info row attached to one quantity row; DeleteLastOrderDetailsQuantity calls it
     * after removing that row.
     */
    public void DeleteInfoDetailsByQuantityID(int qid) {

        new ContentValues();

        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        db.delete(DetailsInfo.Table, DetailsInfo.f_QuantityId + " = ?", new String[]{String.valueOf(qid)});
        db.close();
    }


    /**
     * Empties the company options; selectOptionByNumId then returns an empty ComanyOptions for any
     * number.
     */
    public void deleteCompanyOptions() {
        String deleteQuery = "delete from " + ComanyOptions.Table;
        SQLiteDatabase db2 = dbHelper.getWritableDatabase(); // Write Data

        db2.execSQL(deleteQuery);
        db2.close();
    }

    /**
     * Adds one option with name, number and value; the option id is not put, so the database
     * assigns it.
     */
    public void addCompanyOption(ComanyOptions option) {

        ContentValues values = new ContentValues();
        values.put(ComanyOptions.f_Option_Name, option.getOption_name());
        values.put(ComanyOptions.f_Option_Num, option.getOption_num());
        values.put(ComanyOptions.f_Option_Value, option.getOption_value());

        SQLiteDatabase db = dbHelper.getWritableDatabase(); // Write Data
        long id = db.insertWithOnConflict(ComanyOptions.Table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close(); // Closing database connection
    }


    /**
     * Deletes one info row for a question or modifier id, a type (passed as ans_id) and a quantity
     * row. Only the first matching row is found and deleted by its info id, so with two matching
     * rows one remains.
     */
    public void deleteOrderDetailsInfoModifier(int modID,int ans_id,int qid) {
        String selectQuery = "Select * from " + DetailsInfo.Table + " where " + DetailsInfo.f_Info_QMId + " = '" + modID + "' and " +
                DetailsInfo.f_Info_Type + " = '" + ans_id + "' and "+
                DetailsInfo.f_QuantityId + " = '" + qid + "'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<DetailsInfo> details = new ArrayList<DetailsInfo>();
        // -1 stands for no matching row; in that case nothing is deleted.
        int infoID = -1;
        if (cursor.moveToFirst()) {
            infoID = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_InfoId));
        }
        cursor.close();
        //check the info_id
        if(infoID!=-1) {
            ContentValues values = new ContentValues();
            values.put(DetailsInfo.f_InfoId, infoID);
            //delete
            db = dbHelper.getWritableDatabase(); // Write Data
            db.delete(DetailsInfo.Table, DetailsInfo.f_InfoId + " = ?", new String[]{String.valueOf(infoID)});
            db.close();
        }
    }

    /**
     * Same single-row delete as deleteOrderDetailsInfoModifier, but it only matches rows whose
     * value column is -1, so rows holding a chosen value for the same id, type and quantity are
     * kept.
     */
    public void deleteOrderDetailsInfoonlyModifier(int modID,int ans_id,int qid) {
        String selectQuery = "Select * from " + DetailsInfo.Table + " where " + DetailsInfo.f_Info_QMId + " = '" + modID + "' and " +
                DetailsInfo.f_Info_Type + " = '" + ans_id + "' and "+
                DetailsInfo.f_QuantityId + " = '" + qid + "' and "+
                DetailsInfo.f_Info_QMValue + " = '-1'";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<DetailsInfo> details = new ArrayList<DetailsInfo>();
        int infoID = -1;
        if (cursor.moveToFirst()) {
            infoID = cursor.getInt(cursor.getColumnIndex(DetailsInfo.f_InfoId));
        }
        cursor.close();
        //check the info_id
        if(infoID!=-1) {
            ContentValues values = new ContentValues();
            values.put(DetailsInfo.f_InfoId, infoID);
            //delete
            db = dbHelper.getWritableDatabase(); // Write Data
            db.delete(DetailsInfo.Table, DetailsInfo.f_InfoId + " = ?", new String[]{String.valueOf(infoID)});
            db.close();
        }
    }

    /**
     * Returns the unique id stored for a modifier and question pair, taking the first matching
     * price row, or -1 when the pair has no row.
     */
    public int selectModifierUniqueByModifier_answer(int answer_id,int modifier_id) {
        String selectQuery = "Select * from " + ModifierQuestionPrice.Table + " where " + ModifierQuestionPrice.f_modifier_id + " = '" + modifier_id + "' and "+
                ModifierQuestionPrice.f_mod_question_id + " = '" + answer_id + "'"  ;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        int cat_id = -1;
        if (cursor.moveToFirst()) {
            cat_id = cursor.getInt(cursor.getColumnIndex(ModifierQuestionPrice.f_mod_unique_id));
        }


        cursor.close();
        db.close(); // Closing database connection

        return cat_id;
    }
}
