/*
 * Shows the answers of one question as list rows, each with the answer's material name and an
 * image read from the local database, and highlights the answer already stored for one order
 * quantity line. Clicking a row clears the background of every row attached to the parent,
 * highlights the clicked row and builds a DetailsInfo of type Settings.question_details that it
 * passes to LocalDataBaseManager.updateOrderDetailsInfoQuestion. Each getView reads the stored
 * answers again through initAnswers, keyed by getOrder_details_quantity_id. View types equal
 * positions, so a recycled view is only handed back to the row it came from.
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
import com.lormedor.phenixemenu.Model.Question;
import com.lormedor.phenixemenu.Model.QuestionDetails;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Settings;

import java.util.List;

public class AnswersAdapter extends ArrayAdapter {
    /**
     * The quantity id chooses which stored answers initAnswers reads and is written into every
     * record built on click; the details id is written into the record as well.
     */
    int getOrder_details_quantity_id, getOrder_details_id;

    /**
     * Question whose getDetails() list is indexed by the row position in the click handler, so it
     * must hold the answers in the same order as ParentItem.
     */
    Question Details;
    LocalDataBaseManager localDataBaseManager;
    public Context context;
    private List<QuestionDetails> ParentItem;
    Context mycontex;

    public AnswersAdapter(Context ctx1, int resourceId, List<QuestionDetails> parentItem, int getOrder_details_quantity_id1, Question Details1, int getOrder_details_id1) {
        super(ctx1, resourceId, parentItem);
        context = ctx1;
        ParentItem = parentItem;
        // Each adapter creates its own database manager on the given context.
        localDataBaseManager = new LocalDataBaseManager(context);
        getOrder_details_quantity_id = getOrder_details_quantity_id1;
        getOrder_details_id = getOrder_details_id1;
        Details = Details1;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View listViewItem = convertView;

        // Inflate only when nothing is recycled; a recycled view comes from this same position
        // because getItemViewType returns the position.
        if (listViewItem == null) {
            listViewItem = LayoutInflater.from(getContext()).inflate(R.layout.question_list_item, null);
        }
        TextView tvitem_name;
        ImageView ItemImage;
        tvitem_name = (TextView) listViewItem.findViewById(R.id.tv_answer);
        ItemImage = (ImageView) listViewItem.findViewById(R.id.img_answer);
        InitItems(tvitem_name, ItemImage, ParentItem.get(position));
        // initAnswers only sets the highlight and never clears it, so a recycled view keeps
        // whatever background it had before.
        initAnswers(listViewItem, ParentItem.get(position));

        final View itemView = listViewItem;
        final ViewGroup finalParent = parent;
        listViewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the clicked answer stays highlighted
                for (int i = 0; i < finalParent.getChildCount(); i++) {
                    // Color 0 is fully transparent, which removes the previous highlight from
                    // every row attached to the parent.
                    finalParent.getChildAt(i).setBackgroundColor(0);
                }
                itemView.setBackgroundResource(R.drawable.back_answer);
                // Answer data comes from Details.getDetails() at the clicked position rather than
                // from ParentItem, together with the question name and id, the stored details and
                // quantity ids, and the question type code.
                DetailsInfo detailsInfo = new DetailsInfo(0, Details.getSq_Name(), getOrder_details_id, Details.getSq_ID(), Details.getDetails().get(position).getQuestionDetailsId(), Settings.question_details, Details.getDetails().get(position).getSqd_pricechange(), getOrder_details_quantity_id, Details.getDetails().get(position).materialName);
                localDataBaseManager.updateOrderDetailsInfoQuestion(detailsInfo, Settings.question_details);

            }
        });
        initAnswers(listViewItem, ParentItem.get(position));
        return listViewItem;
    }


    /**
     * Reads every stored question record for the quantity line and highlights the row when any
     * record's mod value equals this answer's id; for example, a stored value of 7 highlights the
     * row whose answer id is 7 and leaves the others unchanged.
     */
    public void initAnswers(View listViewItem, QuestionDetails modifier) {

        List<DetailsInfo> Answers = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details, getOrder_details_quantity_id);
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
     * them into the view; when the bytes are null it returns false and leaves the view as it is.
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
        // There is one view type per position, so a recycled view only returns to the same row and
        // keeps that row's highlight. The count is read when the adapter is attached, so the list
        // size must not change afterwards; an empty list still counts one type.
        return Math.max(getCount(), 1);
    }

    public void SetContex(Context ctx) {
        mycontex = ctx;
    }

    /**
     * Paired with getViewTypeCount, so that each position gets its own type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public QuestionDetails getItem(int position) {
        return ParentItem.get(position);
    }
}
