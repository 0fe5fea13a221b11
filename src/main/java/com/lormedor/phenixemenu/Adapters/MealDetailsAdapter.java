/*
 * Each DetailsQuantity in the list becomes one vertical LinearLayout row that is filled with
 * question views. On each bind, the row's material id is looked up as an item, that item's
 * questions are loaded through LocalDataBaseManager, and a new QuestionAdapter is built for that
 * row. Its views are then added to the row by calling getView directly, so the QuestionAdapter is
 * never attached to a list. The database manager is created once per adapter and reused for every
 * bind.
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
 * One row per saved quantity row of a cart line, holding the item's questions through
 * QuestionAdapter, whose answers are saved in the database.
 */
public class MealDetailsAdapter extends RecyclerView.Adapter<MealDetailsAdapter.ViewHolder> {

    private List<DetailsQuantity> list;
    private Context context;
    LocalDataBaseManager localDataBaseManager;

    public MealDetailsAdapter(List<DetailsQuantity> list, Context context, int operationId) {
        this.list = list;
        this.context = context;
        localDataBaseManager = new LocalDataBaseManager(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is built in code rather than inflated, with full width and wrapped height, so it
        // grows with however many question views are added to it.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailsQuantity details = list.get(position);
        // Two lookups are chained: the material id is resolved to an item, and that item's
        // questions are then selected.
        List<Question> questions = localDataBaseManager.selectQuestionByItemId(
                localDataBaseManager.selectItemsById(details.getMaterial_id()));
        QuestionAdapter questionAdapter = new QuestionAdapter(context, questions, details);
        // RecyclerView reuses holders, so without this clear a recycled row would keep the
        // previous position's question views under the new ones.
        holder.row.removeAllViews();
        for (int i = 0; i < questionAdapter.getCount(); i++) {
            // A null convertView makes the adapter create a fresh view for each question, since
            // the row keeps no old views to reuse.
            holder.row.addView(questionAdapter.getView(i, null, holder.row));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout row;

        ViewHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }
}
