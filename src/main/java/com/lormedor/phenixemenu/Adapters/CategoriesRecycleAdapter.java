/*
 * Binds a list of Classes records to RecyclerView rows, each showing the class name, its item
 * count and an image read from LocalDataBaseManager by class id. Rows are inflated from
 * class_list_item, and ViewHolder keeps their views. Each bind sets a click listener that hands
 * that row's Classes object to the OnItemClickListener given at construction.
 */
package com.lormedor.phenixemenu.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.R;

import java.util.List;

public class CategoriesRecycleAdapter extends RecyclerView.Adapter<CategoriesRecycleAdapter.ViewHolder>  {

    int count=0;
    LocalDataBaseManager localDataBaseManager;
    List<Classes> List;
    Context context;
    private final OnItemClickListener listener;

    /**
     * The caller's list is stored by reference, so getItemCount and binding read whatever it holds
     * when RecyclerView asks.
     */
    public CategoriesRecycleAdapter(Context context, List<Classes> List, OnItemClickListener listener) {
        this.List = List;
        this.context = context;
        this.listener = listener;
        localDataBaseManager=new LocalDataBaseManager(context);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem = LayoutInflater.from(this.context).inflate(R.layout.class_list_item, parent, false);
        return new ViewHolder(rowItem);
    }
    public interface OnItemClickListener {
        void onItemClick(Classes item);
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Data is final so the click listener below can capture it and pass exactly this row's
        // record to the callback.
        final Classes Data = List.get(position);
        holder.className.setText(Data.Class_Name());
        holder.itemCount.setText(String.valueOf(Data.itemCount));

        // The font is loaded from assets on every bind and is applied only to the count text.
        Typeface myCustomFont =  Typeface.createFromAsset(context.getAssets(),"fonts/combi.otf");
        applyFontToMenuItem(holder.className);
        holder.itemCount.setTypeface(myCustomFont);
        getImage(List.get(position).Class_ID(),holder.imageview_main_image2);
        holder.mView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                listener.onItemClick(Data);
            }
        });
    }
    /**
     * Loads the class's stored image bytes through Glide. When the database returns null, nothing
     * is loaded into the view.
     */
    void getImage(int classId,RoundedImageView imageView)
    {
        byte[] img=localDataBaseManager.selectImagebyClassId(classId);
        if(img!=null)
            Glide.with(context).load(img).into(imageView);
    }

    private void applyFontToMenuItem(TextView mi) {

    }
    @Override
    public int getItemCount() {
        return List.size();
    }
    /**
     * Looks up the row's views once per inflation, so each later bind only sets their content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView className,itemCount;
        View mView;
        RoundedImageView imageview_main_image2;
        public ViewHolder(View view) {
            super(view);
            mView=view;
            className = (TextView)view.findViewById(R.id.className);
            itemCount = (TextView)view.findViewById(R.id.itemCount);
            imageview_main_image2=(RoundedImageView) view.findViewById(R.id.imageview_main_image2);
        }
    }
}
