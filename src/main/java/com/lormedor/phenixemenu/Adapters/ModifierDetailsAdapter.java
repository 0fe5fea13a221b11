/*
 * Shows a list of modifiers for one order quantity as rows with a title, a check box and a
 * tappable area, and stores the user's picks through LocalDataBaseManager. For each row, getView
 * reads the saved modifier rows for the quantity, and InitCheck then InitDefaults set the box and
 * title from them. Tapping the row, or checking the box, opens a single-choice dialog: first the
 * plain modifier, then one label per question price. savedModifier stores the pick and the row is
 * refreshed. The checked and modifiers fields are shared by all rows and describe only the
 * modifier last passed to InitDefaults.
 */
package com.lormedor.phenixemenu.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.DetailsInfo;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Modifier;
import com.lormedor.phenixemenu.Model.ModifierQuestionPrice;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Settings;

import java.util.List;

public class ModifierDetailsAdapter extends BaseAdapter {


   
    private Context context;
    private List<Modifier> DetailsList;
    LocalDataBaseManager myDatabaseManager;
    ModifierDetailsAdapter compatibilityListAdapter;
    boolean[] checkBoxState;

    

    /**
     * Supplies the order details id and quantity id that scope every database read, save and
     * delete in this adapter.
     */
    DetailsQuantity detaileds;

    public ModifierDetailsAdapter(Context context, List<Modifier> DetailsList
            , DetailsQuantity detaileds) {
        this.context = context;
        // The caller's list is kept by reference, so getCount and getView see later changes made
        // to it.
        this.DetailsList = DetailsList;
        myDatabaseManager = new LocalDataBaseManager(context);
        this.compatibilityListAdapter = this;
        this.detaileds = detaileds;
        checkBoxState = new boolean[DetailsList.size()];
    }

    @Override
    public int getCount() {
        return DetailsList.size();
    } 

    @Override 
    public Object getItem(int i) {
       return DetailsList.get(i);
    }
 
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override 
    public View getView(final int position, View view, ViewGroup viewGroup) {

         
        // Only a null view is inflated, with no parent. A recycled row keeps its old widgets, so
        // the text, check state and listeners below must be set again on every call.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.modifier_list_item, null);
        }
        final TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);

        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.txtTitleRelative);

        txtTitle.setText(DetailsList.get(position).getModifier_name());

        final CheckBox check_modifier = (CheckBox) view.findViewById(R.id.checkbox);


        // Saved rows of type Settings.modifiers_details for this quantity. InitDefaults runs the
        // same query again on its own.
        List<DetailsInfo> infoList = myDatabaseManager.
                SelectQuantityDetailsByTypeId(Settings.modifiers_details,
                        detaileds.getOrder_details_quantity_id());

        InitCheck(DetailsList.get(position), check_modifier, infoList);

        // Runs after InitCheck, so the title, the checked state and the box listener that
        // InitDefaults sets are what the row ends up with.
        InitDefaults(DetailsList.get(position), txtTitle, check_modifier);

        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Goes through openDialogChoices, which rebuilds the shared arrays for this row's
                // modifier first. Another row's getView may have overwritten them since this row
                // was bound.
                openDialogChoices(DetailsList.get(position), txtTitle, check_modifier);

            }
        });


        return view;
    }
/**
 * Flags for the dialog items. Slot 0 is the plain modifier and slot k is question price k - 1.
 * InitDefaults sizes and fills it.
 */
boolean[] checked = new boolean[0];
    /**
     * Dialog labels, in the same slots as checked.
     */
    String[] modifiers = new String[0];

    /**
     * Rebuilds modifiers and checked for one modifier from the saved rows, marks the box and title
     * when a saved pick exists, and sets the box listener. With two question prices both arrays
     * get three slots. A saved -1 row sets slot 0, and a saved row whose value equals the second
     * price's question id sets slot 2. The box is never unchecked here. The title stays as it was
     * when nothing matches, and the last matching slot's label wins.
     */
    public void InitDefaults(final Modifier modifier, final TextView textView, final CheckBox checkBox) {


        modifiers = new String[modifier.getModifier_questions_prices().size() + 1];

        modifiers[0] = modifier.getModifier_name();

        for (int i = 0; i < modifier.getModifier_questions_prices().size(); i++) {

            // Only questions with visible flag 1 get a label; any other slot stays empty.
            modifiers[i + 1] = "";
            if (modifier.getModifier_questions_prices().get(i).getMod_question_visible() == 1) {
                int ShownIndex = getShownIndex(modifier.getModifier_questions_prices().get(i), modifier);

                // Joins the matched template question name with the modifier name. getShownIndex
                // falls back to index 0 when no template question matches.
                modifiers[i + 1] = (modifier.modifiersQuestionsList.get(ShownIndex).

                        getModifiertemplatequestion_name() + " " + modifier.getModifier_name());
            }
        }


        // A fresh all-false array on each call, so flags from a modifier shown earlier do not
        // carry over.
        checked = new boolean[modifier.getModifier_questions_prices().size() + 1];


        //       select the plain modifier if it is saved



        List<DetailsInfo> infoList = myDatabaseManager.
                SelectQuantityDetailsByTypeId(Settings.modifiers_details,
                        detaileds.getOrder_details_quantity_id());


        for (int i = 0; i < infoList.size(); i++) {


            // Value -1 marks the plain modifier with no question chosen.
            if (modifier.getModifier_id() ==
                    infoList.get(i).getInfo_question_mod_Id() &&
                    infoList.get(i).getInfo_question_mod_value() == -1) {
                checked[0] = true;
                checkBox.setChecked(true);
                textView.setText(modifier.getModifier_name());
                break;
            }
        }

//        select the items in the question

        for (int i = 0; i < modifier.getModifier_questions_prices().size(); i++) {

            for (int w = 0; w < infoList.size(); w++) {

                // A question pick is a row for this modifier and quantity whose value equals the
                // price's question id. Value -1 is excluded, so a plain row never counts as a
                // question pick.
                if (modifier.getModifier_id() == infoList.get(w).getInfo_question_mod_Id() &&
                        infoList.get(w).getQuantity_detail_id() ==
                                detaileds.getOrder_details_quantity_id() &&
                        modifier.getModifier_questions_prices().get(i).getModifier_question_id() ==
                                infoList.get(w).getInfo_question_mod_value() &&


                        infoList.get(w).getInfo_question_mod_value() != -1) {

                    checked[i + 1] = true;
                    checkBox.setChecked(true);
                    textView.setText(modifiers[i + 1]);
                    break;
                }
            }
        }


        // Checking saves the plain modifier as item 0 and opens the dialog, so a question can be
        // picked in its place. Unchecking deletes this modifier's saved rows for the quantity.
        checkBox.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                if (checkBox.isChecked()) {

                    savedModifier(0, modifier);

                    openDialogChoices(modifier, textView, checkBox);

                } else {

                    myDatabaseManager.deleteOrderDetailsInfoModifier(
                            modifier.getModifier_id(), Settings.modifiers_details
                            , detaileds.getOrder_details_quantity_id());
                }

            }
        });
    }


   
    /**
     * Shows the choices for one modifier with the first set slot preselected. For example, checked
     * = [false, true, false] preselects item 1. All false gives -1, so no item is selected.
     */
    public  void openDialogChoices(final Modifier modifier, final TextView textView,
                                   final CheckBox checkBox) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                context);

        // Must run first: it refills the shared modifiers and checked arrays for this modifier,
        // and the dialog reads both below.
        InitDefaults(modifier, textView, checkBox);
        int defaultItem = -1;
        for (int i = 0; i < checked.length; i++) {

            if (checked[i]) {

                defaultItem = i;
                break;
            }
        }

        // Slots left with an empty label (hidden questions) still appear as items and can be
        // picked.
        dialogBuilder.setSingleChoiceItems(modifiers, defaultItem,
                           new DialogInterface.OnClickListener() {

                               public void onClick(DialogInterface dialog, int which) {

                                   // The index of a tapped item always lies within the items. The
                                   // pick is saved, the row is refreshed from the database, and
                                   // the dialog closes.
                                   if (isBetween(which, 0, checked.length - 1)) {

                                       savedModifier(which, modifier);

                                       InitDefaults(modifier, textView, checkBox);
                                       dialog.dismiss();
                                   }else{
                                       myDatabaseManager.deleteOrderDetailsInfoModifier(
                                               modifier.getModifier_id(), Settings.modifiers_details
                                               , detaileds.getOrder_details_quantity_id());
                                   }

                               }
                           }
        );


        // Touching outside does not close the dialog. Only a pick or the OK and Cancel buttons
        // close it, and both button handlers do nothing beyond the default dismiss.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(context.getResources().getString(R.string.choice)
                + " " );
        dialogBuilder.setPositiveButton(context.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }

        );
        dialogBuilder.setNegativeButton(context.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }

        );
        AlertDialog dialogDelete = dialogBuilder.create();

        dialogDelete.show();
    }


   
    /**
     * Checks the box when the plain modifier (value -1) is saved for this quantity, and clears it
     * otherwise. Its listener saves or deletes only the plain row.
     */
    public void InitCheck(final Modifier Details, final CheckBox check_modifier,
                          List<DetailsInfo> infoList) {

//        check the box if the plain modifier is saved
        check_modifier.setChecked(false);

        // Stops at the first plain row for this modifier, so duplicate rows change nothing.
        for (int i = 0; i < infoList.size(); i++) {

            if (Details.getModifier_id() ==
                    infoList.get(i).getInfo_question_mod_Id() &&
                    infoList.get(i).getInfo_question_mod_value() == -1) {
                check_modifier.setChecked(true);
                break;
            }
        }


        check_modifier.setOnClickListener(new View.OnClickListener() {


            public void onClick(View view) {

                if (check_modifier.isChecked()) {

                    DetailsInfo detailsSelected = new DetailsInfo(
                            0,
                            Details.getModifier_name(), detaileds.getOrder_details_id(),

                            Details.getModifier_id(),
                            -1,
                            Settings.modifiers_details,
                            Details.getModifier_price(),
                            detaileds.getOrder_details_quantity_id(),
                            ""

                    );
                    myDatabaseManager.updateOrderDetailsInfoQuestion(detailsSelected, Settings.modifiers_details);
                } else {
                    // Uses a different delete method from the one InitDefaults' listener calls.
                    myDatabaseManager.deleteOrderDetailsInfoonlyModifier
                            (Details.getModifier_id(), Settings.modifiers_details,
                                    detaileds.getOrder_details_quantity_id());
                }
            }
        });
    }

    /**
     * Finds, by linear search, where the price's question id sits among the modifier's template
     * questions. It returns 0 when none match, so callers then use the first template question. If
     * the template list is empty, their get(0) throws IndexOutOfBoundsException.
     */
    public int getShownIndex(ModifierQuestionPrice object, Modifier modifier) {
        for (int i = 0; i < modifier.modifiersQuestionsList.size(); i++) {
            if (object.getModifier_question_id() == modifier.modifiersQuestionsList.get(i).getModifiertemplatequestion_id()) {

                return i;
            }
        }
        return 0;
    }


    /**
     * Item 0 saves the plain modifier at its own price with value -1. Item k > 0 saves question
     * price k - 1 with the template question that getShownIndex finds for it, as its label shows.
     */
    public void savedModifier(int checkedItem, Modifier modifier) {

        if (checkedItem == 0) {
            DetailsInfo detailsSelected = new DetailsInfo(
                    0,
                    modifier.getModifier_name(), detaileds.getOrder_details_id(),

                    modifier.getModifier_id(),
                    -1,
                    Settings.modifiers_details,
                    modifier.getModifier_price(),
                    detaileds.getOrder_details_quantity_id(),
                    ""

            );
            myDatabaseManager.updateOrderDetailsInfoQuestion(detailsSelected, Settings.modifiers_details);

        } else {
            // Dialog slot k maps to price k - 1 because slot 0 is the plain modifier. For example,
            // k = 2 reads price index 1.
            int shown = getShownIndex(modifier.getModifier_questions_prices().get(checkedItem - 1), modifier);
            DetailsInfo detailsSelected = new DetailsInfo(
                    0,
                    modifier.getModifier_name(), detaileds.getOrder_details_id(),

                    modifier.getModifier_id(),
                    modifier.modifiersQuestionsList.get(shown).getModifiertemplatequestion_id(),
                    Settings.modifiers_details,
                    modifier.getModifier_questions_prices().get(checkedItem - 1).getModifier_question_price(),
                    detaileds.getOrder_details_quantity_id(),
                    modifier.modifiersQuestionsList.get(shown).getModifiertemplatequestion_name()

            );
            myDatabaseManager.updateOrderDetailsInfoQuestion(detailsSelected, Settings.modifiers_details);

        }

    }

    /**
     * Inclusive at both ends: isBetween(2, 0, 2) is true and isBetween(3, 0, 2) is false.
     */
    public static boolean isBetween(int x, int lower, int upper) {
        return lower <= x && x <= upper;
    }
}
