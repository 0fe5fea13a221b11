/*
 * Fills a ListView of order lines. Each OrderDetails row shows its material name, quantity, line
 * price and image, plus modifier chips, question chips and a note taken from the first
 * DetailsQuantity record linked to the line, all read through LocalDataBaseManager. The line price
 * adds question and modifier bonuses to the unit price. The edit button reopens the line in
 * SecondActivity. The delete button removes the last quantity record and the line itself, then
 * passes the negated quantity to MainActivity's cart counter and refreshes OrderNavFragment.
 * Editing needs a MainActivity context, and every quantity and price string must parse as a
 * number.
 */
package com.lormedor.phenixemenu.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.design.chip.Chip;
import android.support.design.chip.ChipGroup;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Fragments.nav.OrderNavFragment;
import com.lormedor.phenixemenu.Helpers.HelperQuantity;
import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.Model.DetailsInfo;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.OrderDetails;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.SecondActivity;
import com.lormedor.phenixemenu.Settings;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DetailsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<OrderDetails> OrderDetailsList;
    LocalDataBaseManager localDataBaseManager;
    /**
     * The list is kept by reference, and one database manager is created here and reused for every
     * per-row lookup.
     */
    public DetailsAdapter(Context context, ArrayList<OrderDetails> orderDetails) {
        this.context = context;
        this.OrderDetailsList = orderDetails;
        localDataBaseManager=new LocalDataBaseManager(context);
    }
    @Override
    public int getCount() {
        return OrderDetailsList.size();
    }

    @Override
    public Object getItem(int i) {
        return OrderDetailsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so a row's id changes once rows before it are deleted.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // Only a missing convertView is inflated. A recycled row keeps its old content, which is
        // why every field below, the note included, is overwritten on each call.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.order_row, null);
        }

        ImageView listimage2=(ImageView)view.findViewById(R.id.list_image);
        ImageView orderRowImage=(ImageView)view.findViewById(R.id.icon);
        TextView fromName = (TextView) view.findViewById(R.id.from_name);

        TextView fromCount = (TextView) view.findViewById(R.id.cart_product_quantity_tv);
        TextView plist_price = (TextView) view.findViewById(R.id.plist_price_text);

        // This has the same view id as fromCount, so the later setText replaces the raw quantity
        // with the possibly localized one.
        TextView numeric=(TextView)view.findViewById(R.id.cart_product_quantity_tv);
        ImageButton btnEditDetails=(ImageButton)view.findViewById(R.id.btn_edit_details);
        ImageButton btnDeleteDetails=(ImageButton) view.findViewById(R.id.btn_delete_details);
        TextView unitBtn=(TextView)view.findViewById(R.id.unit_button);
        final TextView note=(TextView) view.findViewById(R.id.note_text);
        fromName.setText(OrderDetailsList.get(i).getMaterial_aname());
        fromCount.setText(OrderDetailsList.get(i).getOrder_details_Quantity());
        String quantity=OrderDetailsList.get(i).getOrder_details_Quantity();
        note.setText("");
        context.getResources().getBoolean(R.bool.is_right_to_left);
        // In right-to-left mode the quantity is parsed and reformatted with an ar-EG NumberFormat.
        // For example, "2" parses to 2.0 and is shown without a fraction part. Parsing is not
        // guarded, so a non-numeric quantity throws here.
        if (HelperQuantity.isRighttoLeft) {

            double numberInEnglish = Double.parseDouble(OrderDetailsList.get(i).getOrder_details_Quantity());
            Locale locale = new Locale("ar", "EG");
            NumberFormat nf = NumberFormat.getInstance(locale);
            String numberinArabic = nf.format(numberInEnglish);
            quantity=numberinArabic;
        }

        numeric.setText(quantity);

        // The price text and the image both come from this row's OrderDetails. The image is looked
        // up by material id.
        refreshPrice(plist_price,OrderDetailsList.get(i));
        getImage(OrderDetailsList.get(i).getMaterial_id(),listimage2);

        InitEditDetails(btnEditDetails,OrderDetailsList.get(i));
        InitDeleteDetails(btnDeleteDetails,OrderDetailsList.get(i));
        ChipGroup chipGroup = (ChipGroup) view.findViewById(R.id.chip_group);
        final ChipGroup chipGroupQuestions = (ChipGroup) view.findViewById(R.id.chip_group_questions);
        // Only the single quantity record returned here drives the chips and the note. Without
        // one, the note stays blank and the chip groups are emptied.
        DetailsQuantity detailsQuantity=localDataBaseManager.selectQunantityByDetailsId(OrderDetailsList.get(i).getOrder_details_id());
        if(detailsQuantity!=null) {
            int qid = detailsQuantity.getOrder_details_quantity_id();
            InitModifier(qid, chipGroup);
            InitQuestions(qid, chipGroupQuestions);
            InitNote(qid,note);
        } else {
            chipGroup.removeAllViews();
            chipGroupQuestions.removeAllViews();
        }
        iniTUnitButton(unitBtn,OrderDetailsList.get(i),fromName,OrderDetailsList.get(i).getMaterial_aname());

        return view;
    }
    /**
     * Shows the text of the first note-type info record for the quantity id. A null or empty
     * result blanks the note.
     */
    public void InitNote(int id,TextView note)
    {
        List<DetailsInfo> detailsInfos=localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.note_details,id);
        if(detailsInfos!=null)
        {
            if(detailsInfos.size()!=0)
            {
                note.setText(detailsInfos.get(0).getInfo_text().toString());
            }else
            {
                note.setText("");
            }
        }else{
            note.setText("");
        }
    }

    /**
     * The unit view is hidden either way. A non-empty unit only extends the material name, so
     * "Tea" with unit "Cup" becomes "Tea-Cup". getUnit must not return null, because equals is
     * called on its result.
     */
    void iniTUnitButton(final TextView btnUnit, final OrderDetails item, TextView materailName, String Itemname) {

        String activeUnit = item.getUnit(item.getMaterial_id(), context);
        if (!activeUnit.equals("")) {
            btnUnit.setVisibility(View.GONE);
            btnUnit.setText(activeUnit);
            materailName.setText(Itemname+"-"+activeUnit);

        } else {
            btnUnit.setVisibility(View.GONE);
        }

    }
    void refreshPrice(TextView plist_price, OrderDetails item)
    {
        // Both the quantity and the material price must parse as doubles, or this throws.
        double quantity=Double.parseDouble(item.getOrder_details_Quantity());
        double total=Double.parseDouble(item.getMaterial_price())*quantity;
        // The shown text is the prc string followed by InitPrice's result, for example "<prc>: 2.0
        // X 14".
        plist_price.setText(context.getString(R.string.prc)+": "+ InitPrice(item.getMaterial_id(),total,item));
    }

    void InitEditDetails(ImageButton imgEdite,OrderDetails orderDetails)
    {
        imgEdite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSecondActivity(orderDetails);
            }
        });
    }
    void InitDeleteDetails(ImageButton imgdelete, final OrderDetails orderDetails)
    {
        imgdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap removes only the newest quantity record, which is the last one in the
                // returned list.
                List<DetailsQuantity> details=localDataBaseManager.selectDetaisQunantityByDetailsId(orderDetails.getOrder_details_id());
                if(details!=null) {
                    if(details.size()!=0) {
                        int dquantityId = details.get(details.size() - 1).getOrder_details_quantity_id();
                        localDataBaseManager.DeleteLastOrderDetailsQuantity(dquantityId);
                    }
                }
                // The line is re-read to get its stored quantity, and the row must still exist at
                // this point. The quantity is rounded, so "2.6" gives 3.
                OrderDetails orderDetails2=localDataBaseManager.selectOrderDetailsByOrderDeatilsId(orderDetails.getOrder_details_id());
                int lastQuantity= Math.round(Float.parseFloat(orderDetails2.getOrder_details_Quantity()));
                // The delete comes after the read because the quantity can no longer be read once
                // the row is gone.
                localDataBaseManager.deleteDetailsbyId(orderDetails.getOrder_details_id());
                // For a stored quantity of "2.6" this passes -3.
                UpdateCart(-lastQuantity);
            }
        });
    }

    /**
     * The context must be a MainActivity. The transaction adds no fragment: it commits only a
     * back-stack entry named after OrderNavFragment's class. SecondActivity then starts with the
     * material id as "Itemid" and the line id as "Detailsid".
     */
    public void openSecondActivity(OrderDetails orderDetails) {

        OrderNavFragment OrderFrag = new OrderNavFragment();
        FragmentTransaction transaction = ((MainActivity) context).getSupportFragmentManager().beginTransaction();

        transaction.addToBackStack(OrderFrag.getClass().getName());

        //Commit the fragment transaction
        transaction.commit();

        Intent intent = new Intent(context, SecondActivity.class);
        intent.putExtra("Itemid",orderDetails.getMaterial_id());
        intent.putExtra("Detailsid",orderDetails.getOrder_details_id());
        context.startActivity(intent);
    }
    /**
     * Sends newCount as a string to the live MainActivity's setCount and refreshes the open
     * OrderNavFragment. Each static instance is checked for null, so a screen that does not exist
     * is skipped.
     */
    void UpdateCart(int newCount) {


        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.setCount(MainActivity.mainActivity, String.valueOf(newCount));
        }
        if (OrderNavFragment.OrderNav != null) {
            OrderNavFragment.OrderNav.refresh();
        }
    }
    /**
     * Stored bytes for the material id are shown when present. Otherwise the ic_order drawable is
     * loaded by name.
     */
    void getImage(int id ,ImageView listimage)
    {
      byte[] img=  localDataBaseManager.selectImagebyItemId(id);
      if(img!=null)
          Glide.with(context).load(img).into(listimage);
      else if(img==null)
          Glide.with(context).load(getImageDefault("ic_order")).into(listimage);
    }
    /**
     * Resolves a drawable id by name in this app's package. getIdentifier returns 0 when no such
     * drawable exists.
     */
    public int getImageDefault(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * Builds "quantity X price". The price is the unit price plus the question and modifier bonus
     * totals from the line's quantity record. For example, unit price 12.5 with bonuses 1 and 0.5
     * makes 14.0, shown as "14", and a quantity of 2 gives "2.0 X 14".
     */
    String InitPrice(int id, double price,OrderDetails orderDetails)
    {
        String toReturn = "";
        if (orderDetails != null) {
            // Bonuses come only from this single quantity record. Without one, the price is the
            // bare unit price.
            DetailsQuantity detailsQuantity=localDataBaseManager.selectQunantityByDetailsId(orderDetails.getOrder_details_id());
            double price3 = 0;
            double price2 = Double.parseDouble(orderDetails.getMaterial_price());
            if(detailsQuantity!=null) {
                double question = localDataBaseManager.selectQuestionBounceByQuantityId(Settings.question_details,detailsQuantity.getOrder_details_quantity_id());
                double modifer=localDataBaseManager.selectQuestionBounceByQuantityId(Settings.modifiers_details,detailsQuantity.getOrder_details_quantity_id());
                price3 = question + modifer;
            }

            price=price2+price3;
            Double countDouble = Double.parseDouble(orderDetails.getOrder_details_Quantity());
            // A zero price leaves the price part empty, giving for example "1.0 X ". A fractional
            // price keeps two decimals (12.5 becomes "12.50"), and a whole one keeps none (14.0
            // becomes "14").
            if (price != 0)
                if (price % 1 != 0)
                    toReturn = String.format("%.2f", price);
                else
                    toReturn = String.format("%.0f", price);
            // String.valueOf on a Double gives Java's double text, so 2 shows as "2.0" unless the
            // right-to-left branch reformats it.
            String quantity=String.valueOf(countDouble);
            context.getResources().getBoolean(R.bool.is_right_to_left);
            if (HelperQuantity.isRighttoLeft) {
                // Any formatting exception is swallowed, which leaves the plain quantity text in
                // place.
                try {
                    Locale locale = new Locale("ar", "EG");
                    NumberFormat nf = NumberFormat.getInstance(locale);
                    String numberinArabic = nf.format(countDouble);
                    quantity = numberinArabic;
                }
                catch (Exception ex)
                {

                }
            }

            toReturn =quantity + " X " + toReturn;
        }
        return toReturn;
    }

    /**
     * The group is cleared first because it may belong to a recycled row. Each modifier record
     * becomes one outlined, transparent chip reading "choice text". The query result must be
     * non-null, since size() is called on it directly.
     */
    void InitModifier(int id,ChipGroup chipGroup) {

        List<DetailsInfo> SelectQuantityDetailsByTypeId = localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.modifiers_details, id);
        chipGroup.removeAllViews();
        if (SelectQuantityDetailsByTypeId.size() != 0) {
            String[] modifers = new String[SelectQuantityDetailsByTypeId.size()];
            for (int i = 0; i < SelectQuantityDetailsByTypeId.size(); i++) {
                modifers[i] = SelectQuantityDetailsByTypeId.get(i).getDetails_choice()+ " " +SelectQuantityDetailsByTypeId.get(i).getInfo_text();
            }

            for (String s : modifers) {

                Chip chip = new Chip(this.context);
                // 8 dp converted to pixels for this screen's density, for example 16 px at density
                // 2.
                int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,context.getResources().getDisplayMetrics());
                chip.setPadding(px2,px2,px2,px2);
                chip.setChipStrokeWidth(3f);
                chip.setChipStrokeColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorPrimary)));
                chip.setChipBackgroundColorResource(android.R.color.transparent);
                chip.setText(s);
                chip.setTextColor(context.getResources().getColor(R.color.black));
                chipGroup.addView(chip);
            }

        }

    }

    /**
     * Works like InitModifier, but each question chip reads "text (choice)", uses 10 dp padding,
     * and has white text on black.
     */
    void InitQuestions(int id,ChipGroup chipGroup)
    {
        List<DetailsInfo> SelectQuantityDetailsByTypeId=localDataBaseManager.SelectQuantityDetailsByTypeId(Settings.question_details,id);

        chipGroup.removeAllViews();
        if(SelectQuantityDetailsByTypeId.size()!=0)
        {
            String[] Questions=new String[SelectQuantityDetailsByTypeId.size()];
            for(int i=0;i<SelectQuantityDetailsByTypeId.size();i++)
            {
                Questions[i]= SelectQuantityDetailsByTypeId.get(i).getInfo_text()+ " (" +SelectQuantityDetailsByTypeId.get(i).getDetails_choice()+")";
            }
            for(String s:Questions) {

                Chip chip = new Chip(this.context);
                int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,context.getResources().getDisplayMetrics());
                chip.setPadding(px2,px2,px2,px2);
                chip.setChipStrokeWidth(3f);
                chip.setChipStrokeColor(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent2)));
                chip.setChipBackgroundColorResource(android.R.color.black);
                chip.setText(s);
                chip.setTextColor(context.getResources().getColor(R.color.white));

                chipGroup.addView(chip);
            }
        }


    }

}
