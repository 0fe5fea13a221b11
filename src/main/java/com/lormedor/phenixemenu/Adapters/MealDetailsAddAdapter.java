/*
 * A single RecyclerView row shows the questions for one DetailsQuantity that has not been saved
 * yet. On bind, the detail's material id is looked up as an item and that item's questions are
 * loaded from the database. Each question's view, built by a QuestionAddAdapter, is added to a
 * vertical LinearLayout made in code. The caller's DetailsQuantity object is handed to the
 * question adapter itself, so the caller and the adapter work on the same object.
 */
package com.lormedor.phenixemenu.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Question;

import java.util.List;

/**
 * A single row for the new line being built, holding the item's questions through
 * QuestionAddAdapter, which keeps the answers in memory in detailsQuantity.
 */
public class MealDetailsAddAdapter extends RecyclerView.Adapter<MealDetailsAddAdapter.ViewHolder> {

    private DetailsQuantity detailsQuantity;
    private Context context;
    LocalDataBaseManager localDataBaseManager;

    public MealDetailsAddAdapter(DetailsQuantity detailsQuantity, Context context, int operationId) {
        this.detailsQuantity = detailsQuantity;
        this.context = context;
        localDataBaseManager = new LocalDataBaseManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built in code with full width and wrapped height, so the row's height follows the number
        // of question views added below.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Questions are read from the database again on every bind, so a rebind shows the current
        // questions for this material.
        List<Question> questions = localDataBaseManager.selectQuestionByItemId(
                localDataBaseManager.selectItemsById(detailsQuantity.getMaterial_id()));
        // A new question adapter is made on each bind, but every one shares the same
        // detailsQuantity, so what is kept there outlives any one adapter.
        QuestionAddAdapter questionAdapter = new QuestionAddAdapter(context, questions, detailsQuantity);
        // A recycled holder would otherwise keep its earlier question views, and they would show
        // twice.
        holder.row.removeAllViews();
        for (int i = 0; i < questionAdapter.getCount(); i++) {
            holder.row.addView(questionAdapter.getView(i, null, holder.row));
        }
    }

    @Override
    public int getItemCount() {
        // onBindViewHolder ignores the position and always binds the same detailsQuantity, so
        // exactly one row is shown.
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row;

        ViewHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }
}
