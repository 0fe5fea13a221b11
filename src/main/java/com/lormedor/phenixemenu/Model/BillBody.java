/*
 * A list of cart lines is turned into the JSON object sent to save a bill. createJson writes the
 * header from Settings, the current time and the first storage and client found locally, then adds
 * one object per line built by createLine. createLine goes through each of the line's saved
 * quantity rows and merges their notes, answers and modifiers into that single line object. unitId
 * decides which unit id each line sends.
 */
package com.lormedor.phenixemenu.Model;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Funcs;
import com.lormedor.phenixemenu.Settings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Builds the body of "saverestaurantbill" from the cart: one entry per line with its unit,
 * quantity and price, its note, its answers and its modifiers.
 */
public class BillBody {
    private LocalDataBaseManager localDataBaseManager;

    public BillBody(Context context) {
        localDataBaseManager = new LocalDataBaseManager(context);
    }

    public JsonObject createJson(String tableId, List<OrderDetails> details) {
        JsonObject bill = new JsonObject();
        bill.addProperty("compid", Settings.compId);
        bill.addProperty("branchid", Settings.branchId);
        bill.addProperty("deviceid", Settings.deviceIdentifier);
        bill.addProperty("tableid", tableId);
        // Locale.US keeps the date digits ASCII even when the app runs in Arabic.
        bill.addProperty("billdate", new SimpleDateFormat(Funcs.sqlDatetimeFormat, Locale.US).format(new Date()));
        List<Storages> storages = localDataBaseManager.getStorages();
        // Only the first storage is sent, and 0 is sent when the table is empty; clients are
        // handled the same way below.
        bill.addProperty("storageid", storages.isEmpty() ? 0 : storages.get(0).Storage_ID());
        List<Clients> clients = localDataBaseManager.getClients();
        bill.addProperty("clientid", clients.isEmpty() ? 0 : clients.get(0).Client_ID());
        JsonArray items = new JsonArray();
        for (OrderDetails line : details) {
            items.add(createLine(line));
        }
        bill.add("items", items);
        return bill;
    }

    JsonObject createLine(OrderDetails line) {
        JsonObject item = new JsonObject();
        item.addProperty("material_id", line.getMaterial_id());
        item.addProperty("unit_id", unitId(line));
        // Quantity and price are stored as text, so text that is not a number throws here and
        // stops the whole bill.
        item.addProperty("quantity", Double.parseDouble(line.getOrder_details_Quantity()));
        item.addProperty("price", Double.parseDouble(line.getMaterial_price()));
        String note = "";
        JsonArray questions = new JsonArray();
        JsonArray modifiers = new JsonArray();
        for (DetailsQuantity quantity : localDataBaseManager.selectDetaisQunantityByDetailsId(line.getOrder_details_id())) {
            int qid = quantity.getOrder_details_quantity_id();
            for (DetailsInfo info : localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details, qid)) {
                // Notes from all quantity rows are joined with single spaces, so "no salt" and
                // "extra hot" become "no salt extra hot".
                note = note.isEmpty() ? info.getInfo_text() : note + " " + info.getInfo_text();
            }
            for (DetailsInfo info : localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, qid)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("question_id", info.getInfo_question_mod_Id());
                // The stored answer id is turned into a material id through the database before it
                // is sent.
                answer.addProperty("answer_material_id", localDataBaseManager.selectUnitByAnswerId(info.getInfo_question_mod_value()));
                answer.addProperty("price", info.getInfo_price());
                answer.addProperty("text", info.getInfo_text());
                answer.addProperty("choice", info.getDetails_choice());
                questions.add(answer);
            }
            for (DetailsInfo info : localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details, qid)) {
                int modifierId = info.getInfo_question_mod_Id();
                int questionId = info.getInfo_question_mod_value();
                JsonObject modifier = new JsonObject();
                modifier.addProperty("modifier_id", modifierId);
                modifier.addProperty("modifier_question_id", questionId);
                // A plain modifier choice (question value -1) sends unique_id -1 without a lookup.
                // Otherwise the id is looked up from the question and modifier pair.
                modifier.addProperty("unique_id", questionId == -1 ? -1
                        : localDataBaseManager.selectModifierUniqueByModifier_answer(questionId, modifierId));
                modifier.addProperty("price", info.getInfo_price());
                modifier.addProperty("text", info.getInfo_text());
                modifier.addProperty("choice", info.getDetails_choice());
                modifiers.add(modifier);
            }
        }
        item.addProperty("note", note);
        item.add("questions", questions);
        item.add("modifiers", modifiers);
        return item;
    }

    /**
     * The unit chosen for the line, or else the item's default unit: the first one not hidden
     * (Ut_def 2), as the item screen shows it.
     */
    int unitId(OrderDetails line) {
        try {
            // The chosen unit id is kept as text in the material notes field. Null, empty or other
            // non-integer text all throw NumberFormatException and fall back.
            return Integer.parseInt(line.getMaterial_notes());
        } catch (NumberFormatException e) {
            for (Funits unit : localDataBaseManager.selectUnitssByItemId(line.getMaterial_id())) {
                if (unit.getUt_def() != 2) {
                    return unit.Ut_id();
                }
            }
            // 0 when the item has no units or all of them are hidden.
            return 0;
        }
    }
}
