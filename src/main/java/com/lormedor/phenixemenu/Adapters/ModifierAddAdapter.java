/*
 * Each row shows a modifier with a checkbox and a title, and the user can pick either the plain
 * modifier or one of its visible question prices. Ticking the box records the plain modifier at
 * once and then opens a single-choice dialog that can replace it with a priced variant. Unticking
 * removes the entry, and tapping the title opens the dialog with no change first. Entries are
 * matched by modifier id in findSaved, and savedModifier always removes any earlier match before
 * adding. After every change, showChoice redraws the checkbox and the title from the saved
 * entries.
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

import com.lormedor.phenixemenu.Model.DetailsInfo;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Modifier;
import com.lormedor.phenixemenu.Model.ModifierQuestionPrice;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Same modifier list as ModifierDetailsAdapter, except the choices are kept in memory in
 * details.getSavedModifier(), at most one per modifier, and no database row is written.
 */
public class ModifierAddAdapter extends BaseAdapter {

    private Context context;
    private List<Modifier> DetailsList;
    DetailsQuantity details;

    public ModifierAddAdapter(Context context, List<Modifier> DetailsList, DetailsQuantity details) {
        this.context = context;
        this.DetailsList = DetailsList;
        this.details = details;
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
        // A recycled row keeps its views, but the listeners below are set again on every call, so
        // they always act on the current position's modifier.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.modifier_list_item, null);
        }
        final TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.txtTitleRelative);
        final Modifier modifier = DetailsList.get(position);
        // The saved state is drawn before the listeners are set. setChecked does not fire an
        // OnClickListener, so this call records nothing.
        showChoice(modifier, txtTitle, checkBox);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled, so isChecked gives
                // the state the user just chose.
                if (checkBox.isChecked()) {
                    // The plain choice is saved before the dialog opens, so cancelling the dialog
                    // leaves the modifier ticked at its base price.
                    savedModifier(modifier, null);
                    showChoice(modifier, txtTitle, checkBox);
                    openDialogChoices(modifier, txtTitle, checkBox);
                } else {
                    removeModifier(modifier);
                    showChoice(modifier, txtTitle, checkBox);
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogChoices(modifier, txtTitle, checkBox);
            }
        });
        return view;
    }

    void openDialogChoices(final Modifier modifier, final TextView textView, final CheckBox checkBox) {
        final List<ModifierQuestionPrice> prices = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // Index 0 is a null price that stands for the plain modifier. This keeps prices and labels
        // aligned, so the dialog's which index maps straight to an entry in prices.
        prices.add(null);
        labels.add(modifier.getModifier_name());
        DetailsInfo saved = findSaved(modifier);
        // 0 preselects the plain choice when it is the saved one; -1 means nothing is preselected.
        // A match in the loop overrides this. For example, with a saved value of 7 and visible
        // price ids 3 and 7, labels holds two entries when 7 is reached, so checkedItem becomes 2.
        int checkedItem = saved != null && saved.getInfo_question_mod_value() == -1 ? 0 : -1;
        for (ModifierQuestionPrice price : modifier.getModifier_questions_prices()) {
            // Hidden prices go into neither list. A saved entry that points at a hidden price
            // therefore opens the dialog with nothing preselected.
            if (price.getMod_question_visible() == 1) {
                if (saved != null && saved.getInfo_question_mod_value() == price.getModifier_question_id()) {
                    checkedItem = labels.size();
                }
                prices.add(price);
                labels.add(questionName(modifier, price) + " " + modifier.getModifier_name());
            }
        }
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.choice))
                .setSingleChoiceItems(labels.toArray(new String[0]), checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking any option, including index 0, goes through savedModifier, which
                        // replaces whatever was saved for this modifier.
                        savedModifier(modifier, prices.get(which));
                        showChoice(modifier, textView, checkBox);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.cancel), null)
                .show();
    }

    void showChoice(Modifier modifier, TextView textView, CheckBox checkBox) {
        DetailsInfo saved = findSaved(modifier);
        checkBox.setChecked(saved != null);
        textView.setText(modifier.getModifier_name());
        // The title keeps the plain modifier name unless the saved value equals one of this
        // modifier's question price ids. Hidden prices count here, because this loop does not
        // check visibility.
        if (saved != null) {
            for (ModifierQuestionPrice price : modifier.getModifier_questions_prices()) {
                if (saved.getInfo_question_mod_value() == price.getModifier_question_id()) {
                    textView.setText(questionName(modifier, price) + " " + modifier.getModifier_name());
                }
            }
        }
    }

    void savedModifier(Modifier modifier, ModifierQuestionPrice price) {
        // Removing first keeps one saved entry per modifier id, even when the same modifier is
        // chosen again.
        removeModifier(modifier);
        // With no price, the entry stores question value -1, the modifier's own price and empty
        // text. With a price, it stores that question's id, its price and its name.
        details.getSavedModifier().add(new DetailsInfo(
                0,
                modifier.getModifier_name(), details.getOrder_details_id(),
                modifier.getModifier_id(),
                price == null ? -1 : price.getModifier_question_id(),
                Settings.modifiers_details,
                price == null ? modifier.getModifier_price() : price.getModifier_question_price(),
                details.getOrder_details_quantity_id(),
                price == null ? "" : questionName(modifier, price)));
    }

    void removeModifier(Modifier modifier) {
        DetailsInfo saved = findSaved(modifier);
        if (saved != null) {
            details.getSavedModifier().remove(saved);
        }
    }

    DetailsInfo findSaved(Modifier modifier) {
        for (DetailsInfo info : details.getSavedModifier()) {
            // Entries are matched only on the stored modifier id, and the first match is returned.
            if (info.getInfo_question_mod_Id() == modifier.getModifier_id()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns an empty string when no template question has the price's id, which leaves a label
     * that starts with a space.
     */
    String questionName(Modifier modifier, ModifierQuestionPrice price) {
        for (int i = 0; i < modifier.modifiersQuestionsList.size(); i++) {
            if (modifier.modifiersQuestionsList.get(i).getModifiertemplatequestion_id() == price.getModifier_question_id()) {
                return modifier.modifiersQuestionsList.get(i).getModifiertemplatequestion_name();
            }
        }
        return "";
    }
}
