/*
 * Shows questions as rows, each with the question name above a GridView of its answers backed by a
 * new AnswersAddAdapter. getView reuses or inflates the row, then InitRelative clears the row's
 * RelativeLayout and rebuilds the grid. InitAnswers gives the grid one column per answer, so the
 * answers sit side by side in one row.
 */
package com.lormedor.phenixemenu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Question;
import com.lormedor.phenixemenu.Model.QuestionDetails;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Settings;

import java.util.List;

public class QuestionAddAdapter extends BaseAdapter {
    
    private Context context;
    private List<Question> DetailsList;
    LocalDataBaseManager myDatabaseManager;
    QuestionAddAdapter compatibilityListAdapter;
    

    /**
     * Passed whole to each AnswersAddAdapter, which receives the ids through it.
     */
    DetailsQuantity detaileds;

    public QuestionAddAdapter(Context context, List<Question> DetailsList

            ,DetailsQuantity detaileds) {
        this.context = context;
        this.DetailsList = DetailsList;
        myDatabaseManager = new LocalDataBaseManager(context);
        this.compatibilityListAdapter = this;
        this.detaileds = detaileds;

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

         
        // Only a null view is inflated. A recycled row keeps its grid and layout, which
        // InitRelative then resets.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.question_row, null);
        }


        TextView tv_question = (TextView) view.findViewById(R.id.tv_question);
        tv_question.setText(DetailsList.get(position).getSq_Name());
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);

        GridView ListViewItems = (GridView) view.findViewById(R.id.ListViewItems);

        InitRelative(relativeLayout,DetailsList.get(position),ListViewItems);



        return view;
    }

    /**
     * Sets the grid width to answers × 100 × 3 pixels, since LayoutParams sizes are in pixels: 3
     * answers give 900 px. Setting the column count to the answer count keeps them all in one row.
     */
    public void InitAnswers(GridView Answers, List<QuestionDetails> answersList, int detailId,
                            final Question question, int pos) {


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (question.getDetails().size() * 100) * 3,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        Answers.setLayoutParams(params);

        Answers.setNumColumns(question.getDetails().size());

        // The answers adapter gets the question and the whole detaileds object; detailId and pos
        // are not passed to it.
        AnswersAddAdapter questionItemsAdapter = new AnswersAddAdapter(
                context,0,answersList,question,detaileds);
        questionItemsAdapter.context = context;
        Answers.setAdapter(questionItemsAdapter);

    }
    /**
     * Clears every child of the row's RelativeLayout, then fills the grid from
     * question.getDetails().
     */
    void InitRelative(final RelativeLayout relativeLayout, Question question,
                      GridView listView_question){

        myDatabaseManager.
                SelectQuantityDetailsByTypeId(Settings.question_details,
                        detaileds.getOrder_details_quantity_id());

        // Removes any views a recycled row left in this layout.
        relativeLayout.removeAllViews();

        RadioGroup ErrorRadio = new RadioGroup(context);


        // Each pass sets the same params and a fresh adapter, so the grid ends as after a single
        // call. With no answers, the grid is left without an adapter.
        listView_question.setAdapter(null);
        for ( int  i = 0 ; i < question.getDetails().size(); i++) {


            InitAnswers(listView_question, question.getDetails(),
                    detaileds.getOrder_details_quantity_id(),
                    question,
                    detaileds.getOrder_details_id()
                    );


        }
    }
}
