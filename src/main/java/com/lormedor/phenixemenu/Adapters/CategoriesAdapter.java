/*
 * Fills rows with the categories in a Classes list: the class name, its item count in a font
 * loaded from assets, and a rounded image whose bytes are read from the local database by class id
 * and loaded with Glide. getView reuses the recycled view when one is given and rebinds every
 * field on each call.
 */
package com.lormedor.phenixemenu.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.R;

import java.util.List;

public class CategoriesAdapter extends BaseAdapter {
	private Context context;
	private List<Classes> List;
	LocalDataBaseManager localDataBaseManager;
	int count = 0;

	public CategoriesAdapter(Context context, List<Classes> ClassesClass) {
		this.context = context;
		List = ClassesClass;
		localDataBaseManager = new LocalDataBaseManager(context);
	}
	@Override
	public int getCount() {
		return List.size();
	}

	@Override
	public Object getItem(int position) {
		return List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view; otherwise the recycled row is
		// rebound.
		if (convertView == null)
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.class_list_item, null);
		TextView txt = (TextView) convertView.findViewById(R.id.className);
		TextView txt2 = (TextView) convertView.findViewById(R.id.itemCount);
		txt.setText(List.get(position).Class_Name());
		// Appending "" turns the count into a string; passing the int to setText would make it a
		// resource id.
		txt2.setText(List.get(position).itemCount +"");
		// The typeface is created from the asset on every getView call and applied only to the
		// count text.
		Typeface type_base = Typeface.createFromAsset(context.getAssets(), "fonts/combi.otf");
		applyFontToMenuItem(txt);
		txt2.setTypeface(type_base);
		RoundedImageView im = (RoundedImageView) convertView.findViewById(R.id.imageview_main_image2);

		getImage( List.get(position).Class_ID(),im);
		return convertView;
	}

	/**
	 * Glide is given the stored bytes only when they are not null; when they are null the image
	 * view is left as it was.
	 */
	void getImage( int class_ID,RoundedImageView im){

		byte[] hasImage= localDataBaseManager
				.selectImagebyClassId(class_ID);

		if (hasImage != null) {
			Glide.with(context).load(hasImage).into(im);
		}

	}
	private void applyFontToMenuItem(TextView mi) {
	}
}
