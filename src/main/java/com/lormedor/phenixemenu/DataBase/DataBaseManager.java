/*
 * Writes server data into the local database and reads sync markers back from it, all through
 * localDataBaseManager. Some methods clear their tables before inserting the given list, while
 * others insert or update rows on top of what is stored. Saving items and modifiers also writes
 * child rows: units after each item, details after each question, and price rows keyed by the id
 * that the modifier insert returned. The log methods record a transaction number with the current
 * time, and getClassLogUrl and getItemLog read that number back.
 */
package com.lormedor.phenixemenu.DataBase;

import android.content.Context;

import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.Model.Clients;
import com.lormedor.phenixemenu.Model.ComanyOptions;
import com.lormedor.phenixemenu.Model.Funits;
import com.lormedor.phenixemenu.Model.ItemImages;
import com.lormedor.phenixemenu.Model.ItemQuestion;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.Model.Modifier;
import com.lormedor.phenixemenu.Model.ModifierQuestionPrice;
import com.lormedor.phenixemenu.Model.Modifiers;
import com.lormedor.phenixemenu.Model.ModifiersQuestions;
import com.lormedor.phenixemenu.Model.Question;
import com.lormedor.phenixemenu.Model.QuestionDetails;
import com.lormedor.phenixemenu.Model.Storages;
import com.lormedor.phenixemenu.Retrofit.DeletedClassesResult;
import com.lormedor.phenixemenu.Retrofit.DeletedItemResult;
import com.lormedor.phenixemenu.Retrofit.ItemQuestionResult;
import com.lormedor.phenixemenu.Retrofit.ModifierResponse;
import com.lormedor.phenixemenu.Retrofit.OptionsResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataBaseManager {

    /**
     * Every method dereferences this field, so it must be assigned before any call. Most methods
     * call create_db on it before touching tables.
     */
    public LocalDataBaseManager localDataBaseManager;
    public Context myContext;

    /**
     * Full replace of the classes. The question and item-question tables are cleared as well, so
     * question links are emptied together with the classes.
     */
    public void storeClasses(List<Classes> classesList) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteClasses();
        localDataBaseManager.deleteQuestions();
        localDataBaseManager.deleteItemQuestions();
        for (int i = 0; i < classesList.size(); i++) {
            Classes classes = classesList.get(i);
            localDataBaseManager.addClass(classes);
        }
    }

    public void storeStorages(List<Storages> storagesList) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteStorages();
        for (int i = 0; i < storagesList.size(); i++) {
            Storages storages = storagesList.get(i);
            localDataBaseManager.addStorage(storages);
        }
    }

    public void storeClients(List<Clients> clientsList) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteClients();
        for (int i = 0; i < clientsList.size(); i++) {
            Clients clients = clientsList.get(i);
            localDataBaseManager.addClient(clients);
        }
    }

    /**
     * Adds classes on top of the stored rows without clearing anything.
     */
    public void storeNewClasses(List<Classes> classesList) {
        localDataBaseManager.create_db();
        for (int i = 0; i < classesList.size(); i++) {
            Classes classes = classesList.get(i);
            localDataBaseManager.addClass(classes);
        }
    }

    public void updateClasses(List<Classes> classesList) {
        localDataBaseManager.create_db();
        for (int i = 0; i < classesList.size(); i++) {
            Classes classes = classesList.get(i);
            localDataBaseManager.updateClass(classes);
        }
    }

    /**
     * Returns true only when every deletion reports success. For example, 3 entries with 2 deleted
     * gives 2 != 3 and so false. An empty list gives 0 == 0 and so true.
     */
    public boolean deleteClasses(List<DeletedClassesResult.ClassesItems> classesList) {
        localDataBaseManager.create_db();
        int recordItem = 0;
        for (int i = 0; i < classesList.size(); i++) {
            DeletedClassesResult.ClassesItems items = classesList.get(i);
            if (localDataBaseManager.deleteClass(items)) {
                recordItem++;
            }
        }
        if (recordItem == classesList.size()) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same success count as deleteClasses, applied to items.
     */
    public boolean deleteItembyId(List<DeletedItemResult.DeletedItems> deletedItems) {
        localDataBaseManager.create_db();
        int recordItem = 0;
        for (int i = 0; i < deletedItems.size(); i++) {
            DeletedItemResult.DeletedItems items = deletedItems.get(i);
            if (localDataBaseManager.deleteItembyId(items)) {
                recordItem++;
            }
        }
        if (recordItem == deletedItems.size()) {
            return true;
        }
        return false;
    }

    public void storeClassesLog(int tran) {
        localDataBaseManager.create_db();
        // The time is stored as milliseconds since the epoch.
        Date date = Calendar.getInstance().getTime();
        localDataBaseManager.addClassLog(tran, date.getTime());
    }

    public void storeNewClassesLog(int tran) {
        localDataBaseManager.create_db();
        // Clearing the class logs first leaves this as the only class log row.
        localDataBaseManager.deleteClassesLogs();
        Date date = Calendar.getInstance().getTime();
        localDataBaseManager.addClassLog(tran, date.getTime());
    }

    public void storeItemsLog(int tran) {
        localDataBaseManager.create_db();
        Date date = Calendar.getInstance().getTime();
        localDataBaseManager.addItemsLog(tran, date.getTime());
    }

    public void storeNewItemsLog(int tran) {
        localDataBaseManager.create_db();
        // Clearing the item logs first leaves this as the only item log row.
        localDataBaseManager.deleteItemsLogs();
        Date date = Calendar.getInstance().getTime();
        localDataBaseManager.addItemsLog(tran, date.getTime());
    }


    /**
     * Full replace of the items. Units, images, questions, question details and all three modifier
     * tables are cleared too, and those tables stay empty until they are stored again. Each item's
     * units are inserted right after the item.
     */
    public void storeItems(List<Items> itemsList) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteItems();
        localDataBaseManager.deleteUnits();
        localDataBaseManager.deleteImages();
        localDataBaseManager.deleteQuestions();
        localDataBaseManager.deleteQuestionsDetails();
        localDataBaseManager.deleteModifiers();
        localDataBaseManager.deleteModifiersQuestions();
        localDataBaseManager.deleteModifiersQuestionsPrices();
        for (int i = 0; i < itemsList.size(); i++) {
            Items items = itemsList.get(i);
            localDataBaseManager.addItem(items);
            //add units too
            storeUnits(items.MaterialUnits());
        }
    }


    /**
     * Appends items and their units without clearing anything.
     */
    public void storeNewItems(List<Items> itemsList) {
        localDataBaseManager.create_db();
        for (int i = 0; i < itemsList.size(); i++) {
            Items items = itemsList.get(i);
            localDataBaseManager.addItem(items);
            //add units too
            storeUnits(items.MaterialUnits());
        }
    }

    /**
     * Updates each item row, then swaps that item's units through updateUnits, keyed by
     * Material_id.
     */
    public void updateItems(List<Items> itemsList) {
        localDataBaseManager.create_db();
        for (int i = 0; i < itemsList.size(); i++) {
            Items items = itemsList.get(i);
            localDataBaseManager.updateItem(items);
            //replace the item's units too
            updateUnits(items.MaterialUnits(), items.Material_id());
        }
    }

    /**
     * Deletes every unit stored under uId, then inserts the given list, so the stored units match
     * the list exactly. An empty list leaves the item with no units.
     */
    public void updateUnits(List<Funits> unitsList, int uId) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteUnitsByItemId(uId);

        for (int i = 0; i < unitsList.size(); i++) {
            Funits units = unitsList.get(i);
            localDataBaseManager.addUnit(units);
        }
    }


    public void storeUnits(List<Funits> unitsList) {
        localDataBaseManager.create_db();
        for (int i = 0; i < unitsList.size(); i++) {
            Funits units = unitsList.get(i);
            localDataBaseManager.addUnit(units);
        }
    }

    /**
     * Does the same inserts as storeNewItems, but without calling create_db first.
     */
    public void storeItemsPages(List<Items> itemsList) {
        for (int i = 0; i < itemsList.size(); i++) {
            Items items = itemsList.get(i);
            localDataBaseManager.addItem(items);
            //add units too
            storeUnits(items.MaterialUnits());
        }
    }

    public String getClassLogUrl(String beginurl) {
        // The class log's transaction value is appended to the given base string with no
        // separator.
        return beginurl + localDataBaseManager.selectLogClass().getClass_tran();
    }

    public String getItemLog() {
        return String.valueOf(localDataBaseManager.selectLogItem().getItem_tran());
    }

    public void storeImages(ItemImages bitmap) {
        localDataBaseManager.create_db();
        localDataBaseManager.addImage(bitmap);
    }


    /**
     * Clears questions, item-question links and question details, then inserts each question
     * followed by its details.
     */
    public void storeQuestions(List<Question> questions) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteQuestions();
        localDataBaseManager.deleteItemQuestions();
        localDataBaseManager.deleteQuestionsDetails();
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            // first save question:
            localDataBaseManager.addQuestion(question);
            // save question details:
            for (int j = 0; j < question.getDetails().size(); j++) {
                QuestionDetails questionDetails = question.getDetails().get(j);
                // Links each detail to its question by copying the question's Sq_ID into QId
                // before the insert.
                questionDetails.QId = question.getSq_ID();
                localDataBaseManager.addQuestionDetails(questionDetails);
            }
        }
    }


    /**
     * Clears the three modifier tables. Then, for each template response, it stores the modifiers
     * group by group and then the template's questions, stamping each row with the template id.
     */
    public void storeModifiers(List<ModifierResponse> modifierResponses) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteModifiers();
        localDataBaseManager.deleteModifiersQuestions();
        localDataBaseManager.deleteModifiersQuestionsPrices();

        for (int i = 0; i < modifierResponses.size(); i++) {
            //------------------------------------ to save modifiers ----------------------------------------//
            List<Modifiers> modifiers = modifierResponses.get(i).getModifiers();
            //------------------------------------ to save modifiers questions ----------------------------------------//
            List<ModifiersQuestions> modifiersQuestions = modifierResponses.get(i).getQuestions();
            int template_id = modifierResponses.get(i).getTemplateid();
            //-----------------------------------------------------------------------------------//
            for (int j = 0; j < modifiers.size(); j++) {
                List<Modifier> modifierList = modifiers.get(j).getModifiers();
                int group_Id = modifiers.get(j).getModifiergroup_id();
                String group_name = modifiers.get(j).getModifiergroup_name();
                for (int k = 0; k < modifierList.size(); k++) {
                    Modifier modifier = modifierList.get(k);
                    modifier.template_id = template_id;
                    modifier.group_id = group_Id;
                    modifier.group_name = group_name;
                    // The value returned by addModifier becomes the modifier id, and the price
                    // rows below use it as their link. The modifier therefore has to be inserted
                    // before its prices.
                    modifier.setModifier_id(localDataBaseManager.addModifier(modifier));
                    // -------- loop over modifier questions prices-----------
                    for (int x = 0; x < modifier.getModifier_questions_prices().size(); x++) {
                        // Each list element is cast, so any element that is not a
                        // ModifierQuestionPrice throws ClassCastException.
                        ModifierQuestionPrice modifierQuestionPrice = (ModifierQuestionPrice) modifier.getModifier_questions_prices().get(x);
                        modifierQuestionPrice.setModifier_id(modifier.getModifier_id());
                        localDataBaseManager.addModifierQuestionPrice(modifierQuestionPrice);
                    }
                }
            }
            // ------ loop over modifier questions : -----
            for (int z = 0; z < modifiersQuestions.size(); z++) {
                ModifiersQuestions modifiersQuestions1 = modifiersQuestions.get(z);
                // These questions are tied to the template id, not to any single modifier.
                modifiersQuestions1.template_id = template_id;
                localDataBaseManager.addQuestionModifier(modifiersQuestions1);
            }
        }
    }

    /**
     * Adds one row per question id in each result, tagged with the item id and uId, without
     * clearing. For example, item 5 with questions [2, 7] adds two rows: question 2 with item 5,
     * and question 7 with item 5. Calling again with the same input adds them again.
     */
    public void storeItemQuestions(List<ItemQuestionResult> itemQuestionResults, int uId) {
        localDataBaseManager.create_db();
        for (int i = 0; i < itemQuestionResults.size(); i++) {
            ItemQuestionResult itemQuestionResult = itemQuestionResults.get(i);
            List<Integer> questions = itemQuestionResult.getQuestions();
            for (int j = 0; j < questions.size(); j++) {
                ItemQuestion itemQuestion = new ItemQuestion(0, questions.get(j), itemQuestionResult.getItemID(), uId);
                localDataBaseManager.addItemQuestion(itemQuestion);
            }
        }
    }

    /**
     * Builds and inserts exactly the same rows as storeItemQuestions.
     */
    public void storeClassesQuestions(List<ItemQuestionResult> itemQuestionResults, int uId) {
        localDataBaseManager.create_db();
        for (int i = 0; i < itemQuestionResults.size(); i++) {
            ItemQuestionResult itemQuestionResult = itemQuestionResults.get(i);
            List<Integer> questions = itemQuestionResult.getQuestions();
            for (int j = 0; j < questions.size(); j++) {
                ItemQuestion itemQuestion = new ItemQuestion(0, questions.get(j), itemQuestionResult.getItemID(), uId);
                localDataBaseManager.addItemQuestion(itemQuestion);
            }
        }
    }

    /**
     * Clears all company options, so after this call only this one option is stored. Its value is
     * the select-question flag written as text, "true" or "false".
     */
    public void storeCompanyoptions(OptionsResponse optionsResponse, int option_num,String option_name) {
        localDataBaseManager.create_db();
        localDataBaseManager.deleteCompanyOptions();
        ComanyOptions comanyOptions = new ComanyOptions();
        comanyOptions.setOption_id(0);
        comanyOptions.setOption_num(option_num);
        comanyOptions.setOption_value(String.valueOf(optionsResponse.isRes_EnableSelectQuest()));
        comanyOptions.setOption_name(option_name);
        localDataBaseManager.addCompanyOption(comanyOptions);

    }


}
