/*
 * Shows the answers of one question as list rows, like AnswersAdapter, but keeps the chosen
 * answers in the details-info list of a DetailsQuantity held in memory instead of in the database.
 * Clicking a row clears the background of every row attached to the parent, highlights the clicked
 * row and builds a DetailsInfo of type Settings.question_details. updateOrderDetailsInfoQuestion
 * stores that record by replacing the entry with the same question mod id or by appending it.
 * initAnswers reads the same list, so a later getView highlights the stored choice.
 */
package com.lormedor.phenixemenu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.DetailsInfo;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Question;
import com.lormedor.phenixemenu.Model.QuestionDetails;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Settings;

import java.util.List;

public class AnswersAddAdapter extends ArrayAdapter {

    Question Details;
     /**
      * The selection state lives in the list this object returns; clicks change it and initAnswers
      * reads it.
      */
     DetailsQuantity detailsQuantity;
    LocalDataBaseManager localDataBaseManager;
    public Context context;
    private List<QuestionDetails> ParentItem;
    Context mycontex;
    public AnswersAddAdapter(Context ctx1, int resourceId, List<QuestionDetails> parentItem, Question Details1, DetailsQuantity detailsQuantity1) {
        super(ctx1, resourceId, parentItem);
        detailsQuantity = detailsQuantity1;

        context = ctx1;
        ParentItem = parentItem;
        localDataBaseManager = new LocalDataBaseManager(context);

        Details = Details1;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

       View listViewItem = convertView;
        // Inflate only when nothing is recycled; with one view type per position, a recycled view
        // always belongs to this row.
        if (listViewItem == null) {
           listViewItem = LayoutInflater.from(getContext()).inflate(R.layout.question_list_item, null);
       }

           TextView tvitem_name;
           ImageView ItemImage;
           tvitem_name = (TextView) listViewItem.findViewById(R.id.tv_answer);

           ItemImage = (ImageView) listViewItem.findViewById(R.id.img_answer);


           InitItems(tvitem_name, ItemImage, ParentItem.get(position));
           initAnswers(listViewItem, ParentItem.get(position));

           final View itemView = listViewItem;
           final ViewGroup finalParent = parent;
           listViewItem.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // Only the clicked answer stays highlighted
                   for (int i = 0; i < finalParent.getChildCount(); i++) {
                       // Color 0 is transparent, which clears the earlier highlight on every
                       // attached row.
                       finalParent.getChildAt(i).setBackgroundColor(0);
                   }
                   itemView.setBackgroundResource(R.drawable.back_answer);
                   // Passes 0 for both order ids, where AnswersAdapter passes its stored ids, and
                   // takes the answer fields from Details.getDetails() at the clicked position.
                   DetailsInfo detailsInfo = new DetailsInfo(0, Details.getSq_Name(), 0, Details.getSq_ID(), Details.getDetails().get(position).getQuestionDetailsId(), Settings.question_details, Details.getDetails().get(position).getSqd_pricechange(), 0, Details.getDetails().get(position).materialName);
                   updateOrderDetailsInfoQuestion(detailsInfo, Settings.question_details);

               }
           });
           initAnswers(listViewItem, ParentItem.get(position));
           return listViewItem;

       }
    /**
     * Searches the list for an entry whose getInfo_question_mod_Id equals the new record's; the
     * first match is replaced in place, otherwise the record is appended. For example, with
     * entries of mod id 5 and 9, a new record with id 5 replaces index 0, and one with id 12
     * becomes index 2. The id parameter is not read.
     */
    public void updateOrderDetailsInfoQuestion(DetailsInfo detailsInfo, int id) {
        boolean FoundbyId = false;
        for (int i = 0; i < detailsQuantity.getDetailsInfoList().size(); i++) {
            if (detailsQuantity.getDetailsInfoList().get(i).getInfo_question_mod_Id() == detailsInfo.getInfo_question_mod_Id()) {
                detailsQuantity.getDetailsInfoList().set(i, detailsInfo);
                FoundbyId = true;
                break;
            }
        }
        if (!FoundbyId) {
            detailsQuantity.getDetailsInfoList().add(detailsInfo);
        }

    }
    /**
     * Highlights the row when any in-memory record's mod value equals this answer's id; a row that
     * does not match keeps its current background.
     */
    public void initAnswers(View listViewItem, QuestionDetails modifier) {

        List<DetailsInfo> Answers = detailsQuantity.getDetailsInfoList();
        for (int i = 0; i < Answers.size(); i++) {
            if (modifier.getQuestionDetailsId() == Answers.get(i).getInfo_question_mod_value()) {
                listViewItem.setBackgroundResource(R.drawable.back_answer);
                break;
            }
        }
    }



    public void InitItems(TextView txtView1, ImageView imageView, QuestionDetails modifier) {
        txtView1.setText(modifier.materialName);
        InitImage(localDataBaseManager, modifier.getSqd_mat_ID(), imageView);
    }

    /**
     * Returns true once image bytes exist for the material id and Glide has been asked to load
     * them; null bytes return false and leave the view untouched.
     */
    public Boolean InitImage(LocalDataBaseManager localDataBaseManager1, int Item_ID, ImageView ItemImage) {
        boolean isimage = false;
        byte[] hasImage = localDataBaseManager1.selectImagebyItemId(Item_ID);
        if (hasImage != null) {
            Glide.with(context).load(hasImage).into(ItemImage);
            isimage = true;
            return isimage;

        }
        return isimage;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per position, so a recycled view only returns to the same row.
        // The list size must not change after the adapter is attached; an empty list still counts
        // one type.
        return Math.max(getCount(), 1);
    }


    public void SetContex(Context ctx) {
        mycontex = ctx;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public QuestionDetails getItem(int position) {
        return ParentItem.get(position);
    }
}
