/*
 * Fills a grid of menu Items. Each cell shows the item's name, note, default-unit price and image,
 * plus a triangle label with the quantity already ordered for that material, summed from
 * LocalDataBaseManager order lines. Each position is its own view type, so a cell is only ever
 * recycled back into its own position. An info button flips a cell between its front and back
 * layouts, and tapping the image opens MealActivity for that item. Image bytes are read from the
 * database and then cached on the Items object.
 */
package com.lormedor.phenixemenu.Adapters;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Dialogs.DialogDisplayImage;
import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.MealActivity;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.Model.OrderDetails;
import com.lormedor.phenixemenu.R;

import java.util.List;

import jp.shts.android.library.TriangleLabelView;

public class FoodAdapter extends ArrayAdapter {
    public Context context;
    private List<Items> ParentItem;
    LocalDataBaseManager localDataBaseManager;
    Context mycontex;
    byte[] ImageByte=null;
    /**
     * keyids becomes both the ArrayAdapter's data and ParentItem, so getCount and getItem read the
     * same list.
     */
    public FoodAdapter(Context context, int resourceId,List<Items> keyids) {
        super(context, resourceId,keyids);
        this.context = context;
        this.ParentItem=keyids;
        localDataBaseManager=new LocalDataBaseManager(context);
    }


    /**
     * Every position is its own view type, so a recycled view only ever comes from the same
     * position. An empty list still counts one type.
     */
    @Override
    public int getViewTypeCount() {

        return Math.max(getCount(), 1);
    }

    @Override
    public int getItemViewType(final int position) {

        // Together with getViewTypeCount, returning the position makes every row its own view
        // type.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null) {

            // The minimum height is 290 dp converted with the system display metrics, for example
            // 580 px at density 2. It is set on new and recycled views alike.
            view = LayoutInflater.from(getContext()).inflate(R.layout.fav_grid_single, null);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290, Resources.getSystem().getDisplayMetrics());
            view.setMinimumHeight(height);
        }
        else {
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 290, Resources.getSystem().getDisplayMetrics());
            view.setMinimumHeight(height);
        }
        TextView more_nametext = (TextView)view.findViewById(R.id.fav_grid_moreNameText);
        TriangleLabelView numericTextField=(TriangleLabelView) view.findViewById(R.id.selcted_quantity_traingle);
        TextView pricetext=(TextView) view.findViewById(R.id.fav_grid_priceText);
        ImageView image = (ImageView) view.findViewById(R.id.fav_grid_image);
        TextView nametext = (TextView) view.findViewById(R.id.fav_grid_nameText);
        TextView details = (TextView) view.findViewById(R.id.fav_grid_moreDetialsText);
        ImageButton imginfo = (ImageButton) view.findViewById(R.id.fav_grid_flipButton);
        LinearLayout frontlayout = (LinearLayout) view.findViewById(R.id.fav_grid_single_Front);
        LinearLayout backlayout = (LinearLayout) view.findViewById(R.id.fav_grid_single_Back);

        final TextView details_id = (TextView) view.findViewById(R.id.details_id);
        // The details_id text is reset to "-1" on each bind, both before and after the order
        // lookup.
        details_id.setText("-1");

        nametext.setText(ParentItem.get(i).Material_aname());
        more_nametext.setText(ParentItem.get(i).Material_aname());

        details.setText(ParentItem.get(i).getMaterial_note());
        pricetext.setText(context.getString(R.string.prc)+ ": "+ InitPrice(ParentItem.get(i)));
        getImage(ParentItem.get(i),image);

        // The label is set to 0 and then to 1 by InitNumeric. It ends at 1 unless the order lookup
        // below returns a list.
        numericTextField.setPrimaryText(String.valueOf(0));
        InitNumeric(1,numericTextField,details_id,i);
        InitInfo(imginfo,frontlayout,backlayout,false,ParentItem.get(i));

        // The order lines for this material are summed after rounding each quantity, so "1.4" and
        // "2.6" give 1 + 3 = 4. An empty list shows 0, and each quantity must parse as a float.
        List<OrderDetails> list_order = localDataBaseManager.selectOrderDetailsByMatId(getItem(i).Material_id());

        details_id.setText("-1");
        if (list_order != null) {
            InitQuantity(numericTextField);
            int count=0;
            for (int index=0;index<list_order.size();index++) {
                count += Math.round(Float.parseFloat(list_order.get(index).getOrder_details_Quantity()));
            }


            numericTextField.setPrimaryText(String.valueOf(count));

        }


        applyFontToMenuItem(nametext);
        applyFontToMenuItem(more_nametext);
        applyFontToMenuItem(details);
        return view;
    }

    /**
     * Bytes already cached on item.ItemImage are reused. Otherwise they are read by material id
     * and stored on the item, so later binds of that item skip the database. A null read is stored
     * too, which means the next bind queries again and shows the ic_order drawable.
     */
    void getImage(final Items item,ImageView image) {

        if(item.ItemImage!=null) {
            ImageByte = item.ItemImage;
            if(ImageByte!=null)
                Glide.with(context).load(ImageByte).into(image);

       }else
        {
            ImageByte=localDataBaseManager.selectImagebyItemId(item.Material_id());
            item.ItemImage=ImageByte;
            if(ImageByte==null)
                Glide.with(context).load(getImage("ic_order")).into(image);
            else
                Glide.with(context).load(ImageByte).into(image);

        }
        if(ImageByte!=null) {

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final DialogDisplayImage dialog=new DialogDisplayImage(context,ImageByte);
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                }
            });
        }

        // A tap opens MealActivity with the material id as
        // "Itemid". The context must be a MainActivity.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((MainActivity) context).getSupportFragmentManager().beginTransaction()
                        .commit();

                Intent intent = new Intent(context, MealActivity.class);
                intent.putExtra("Itemid", item.Material_id());
                context.startActivity(intent);

            }
        });
    }
    /**
     * Resolves a drawable id by name in this app's package. getIdentifier returns 0 if none
     * matches.
     */
    public int getImage(String imageName) {

        return context.getResources().getIdentifier(imageName,"drawable", context.getPackageName());
    }
    /**
     * Returns the sell price of the first unit whose Ut_def is 1 or 3 and also writes it into
     * item.material_price. For units with Ut_def 0 then 3, the second unit's price is used. With
     * no such unit, the literal "Price" is returned and material_price is left unchanged.
     */
    String InitPrice(Items item)
    {

            for(int i=0;i<item.MaterialUnits().size();i++) {
                if(item.MaterialUnits().get(i).getUt_def()==1 || item.MaterialUnits().get(i).getUt_def()==3 ){
                    item.material_price=String.valueOf(item.MaterialUnits().get(i).Ut_Sell_Price());
                    return String.valueOf(item.MaterialUnits().get(i).Ut_Sell_Price());
                }
            }

        return "Price";
    }

    public void SetContex(Context context)
    {
        this.mycontex=context;
    }

    @Override
    public Items getItem(int i) {
        return ParentItem.get(i);
    }

    private void applyFontToMenuItem(TextView mi) {

    }
    /**
     * The note must be non-null; an empty note hides the info button. The side a cell shows is kept
     * on its own info button, from its first bind on; it decides which layout flips out, and each
     * tap toggles it.
     */
    void InitInfo(ImageButton imginfo,final LinearLayout imgfront,final LinearLayout imgback,boolean isBackLayout,Items details)
    {


        if(details.getMaterial_note().equals(""))
        {
            imginfo.setVisibility(View.GONE);
        }else
            imginfo.setVisibility(View.VISIBLE);

        if (imginfo.getTag() == null)
            imginfo.setTag(isBackLayout);
        imginfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A false tag means the front is showing: the front flips out, the back flips in,
                // and the tag becomes true. The next tap swaps the targets and sets it back to
                // false.
                boolean back = (Boolean) view.getTag();

                AnimatorSet frontAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flip_right_out);
                AnimatorSet backAnim = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.flight_left_in);


                if(!back){
                    frontAnim.setTarget(imgfront);
                    backAnim.setTarget(imgback);
                    frontAnim.start();
                    backAnim.start();
                    view.setTag(true);

                }else {
                    frontAnim.setTarget(imgback);
                    backAnim.setTarget(imgfront);
                    frontAnim.start();
                    backAnim.start();
                    view.setTag(false);
                }
            }
        });
    }

    void InitQuantity(TriangleLabelView btnAdd)
    {
        // This only makes the label visible. Its text is set by the caller.
        btnAdd.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the given quantity as the label's text.
     */
    void InitNumeric(int quantity,TriangleLabelView numericTextField,TextView details_id,int pos)
    {
        numericTextField.setPrimaryText(String.valueOf(Math.round(quantity)));

    }
}
