/*
 * Shows one menu item, looked up in the local database by the id that newInstance puts into the
 * fragment arguments, and lets the user set its quantity, unit, note and modifiers before saving
 * it as an order line. onCreateView loads the item and its units, registers a modifier holder for
 * the item in the static SavedValues.keyValueList, and calls InitFragment, which sets the price,
 * wires the buttons and fills detailsQuantity with one default answer per question. Until the
 * add-to-cart button calls addToDataBase, everything stays in memory. addToDataBase then inserts
 * the order-details row, the quantity row, and the answer, modifier and note rows, in that order,
 * because each later row needs the ids the earlier inserts return.
 */
package com.lormedor.phenixemenu.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Dialogs.DialogDisplayImage;
import com.lormedor.phenixemenu.Dialogs.DialogNote;
import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.Model.DetailsInfo;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Funits;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.Model.OrderDetails;
import com.lormedor.phenixemenu.Model.Question;
import com.lormedor.phenixemenu.PassingValues;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.SelectModifiersActivity;
import com.lormedor.phenixemenu.Settings;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

import pl.polak.clicknumberpicker.ClickNumberPickerListener;
import pl.polak.clicknumberpicker.ClickNumberPickerView;
import pl.polak.clicknumberpicker.PickerClickType;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class SimpleFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the item id and onCreateView reads it back.
     */
    private static final String KEY_MESSAGE = "msg";
    public Context context;
    public Items localItem;
    ImageView item_image;
    ImageView imageView_close;
    EditText editTextValue;
    boolean isImageFitToScreen;
    ClickNumberPickerView cart_product_quantity_in;
    int operation_id;
    /**
     * Id of the checked unit radio button, which LoadUnitForm sets to the unit's Ut_id; 0 until a
     * button is checked. changePrice matches it against Ut_id, and addToDataBase writes it as the
     * unit field only when it is nonzero.
     */
    int selected = 0;
    /**
     * Position of the checked button within the radio group. It preselects that button when the
     * unit dialog reopens and picks the unit's name and id from getMatUnit on confirm.
     */
    int index = 0;
    TextView tv_description;
    RecyclerView MyRecyclerView;
    /**
     * Row id returned by addOrderDetailsQuantity; 0 while the line is unsaved.
     */
    int quantity_id;
    /**
     * The OrderDetails object the quantity picker updates; addToDataBase replaces it with the
     * object it has just inserted.
     */
    OrderDetails orderDetailsOrginal;

    /**
     * Collects question answers as DetailsInfo entries in memory until addToDataBase writes them.
     * addNewOrderDetails returns this same object, which is also kept in detailsQuantityFound.
     */
    public DetailsQuantity detailsQuantity;
    /**
     * Holds the saved modifiers that addToDataBase writes; it is registered in
     * SavedValues.keyValueList under the item id.
     */
    public DetailsQuantity detailsQuantityModifier;
    FloatingTextButton btnCustomise, add_note_button, add_unit_button;
    int orderDetailId;
    boolean isDeleted = false;
    boolean isSaved = false;

    RadioGroup rg;

    TextView tv_name;

    /**
     * Passed to DialogNote; addToDataBase reads its Note field to decide whether to write a note
     * row.
     */
    DetailsQuantity detailsQuantityFound;

    LocalDataBaseManager localDataBaseManager;

    public SimpleFragment() {

    }

    /**
     * Stores the item id in the arguments so onCreateView can load the item after the fragment is
     * created.
     */
    public static Fragment newInstance(int Itemid) {
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE, Itemid);
        SimpleFragment frag = new SimpleFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_simple, container, false);
        // Bundle.getInt returns 0 when the key is absent, so a fragment not built through
        // newInstance looks up item id 0.
        int Itemid = getArguments().getInt(KEY_MESSAGE);
        localDataBaseManager=new LocalDataBaseManager(getActivity());
        localItem = localDataBaseManager.selectItemsById(Itemid);

        // Units must be attached before InitFragment runs, because InitPrice, getMatUnit and the
        // unit button all read MaterialUnits.
        localItem.MaterialUnits(localDataBaseManager.selectUnitssByItemId(Itemid));


        context = this.getActivity();
        MyRecyclerView = (RecyclerView) v.findViewById(R.id.cardView);
        detailsQuantityModifier = new DetailsQuantity();
        // Register this item's modifier holder, replacing any earlier one for the same item
        KeyValue keyValue = new KeyValue();
        keyValue.detailsQuantityModifier = detailsQuantityModifier;
        keyValue.key = localItem.Material_id();
        // A linear scan over the shared list: an existing entry for this item gets the new holder,
        // so there is at most one entry per item id from this path.
        boolean found = false;
        for (int i = 0; i < SavedValues.keyValueList.size(); i++) {
            if (SavedValues.keyValueList.get(i).key == localItem.Material_id()) {
                SavedValues.keyValueList.get(i).detailsQuantityModifier = detailsQuantityModifier;
                found = true;
                break;
            }
        }
        if (!found) {
            SavedValues.keyValueList.add(keyValue);
        }
        btnCustomise = (FloatingTextButton) v.findViewById(R.id.btnCustomise);
        add_note_button = (FloatingTextButton) v.findViewById(R.id.add_note_button);
        tv_description = (TextView) v.findViewById(R.id.tv_description);
        // Must exist before InitFragment, because addDetails and addDefaultAnswers write into it.
        detailsQuantity = new DetailsQuantity();
        InitFragment(v);


        return v;

    }

    @Override
    public void onResume() {
        super.onResume();
    }




    /**
     * Returns the sell price of the first unit whose Ut_def is not 2 and also stores it in
     * material_price. For units with Ut_def [2, 1], the second unit's price is used. If every unit
     * has Ut_def 2, it returns the first unit's price without storing it. An empty unit list makes
     * get(0) throw.
     */
    String InitPrice(Items items) {

        for (int i = 0; i < items.MaterialUnits().size(); i++) {


            if (items.MaterialUnits().get(i).getUt_def() != 2) {


                items.material_price = String.valueOf(items.MaterialUnits().get(i).Ut_Sell_Price());


                return String.valueOf(items.MaterialUnits().get(i).Ut_Sell_Price());
            }

        }

        return String.valueOf(items.MaterialUnits().get(0).Ut_Sell_Price());

    }


    /**
     * When the database has no image bytes, the view is left as it is and gets no click listener.
     * Otherwise Glide loads the bytes with fitCenter, and a tap opens DialogDisplayImage with the
     * same bytes on a transparent window background.
     */
    void getImage(int itemId, final ImageView imageView) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.fitCenter();

        final byte[] imageByteArray = localDataBaseManager.selectImagebyItemId(itemId);
        if (imageByteArray != null) {


            Glide.with(context)
                    .applyDefaultRequestOptions(requestOptions)
                    .load(imageByteArray)
                    .into(imageView);


            if (imageByteArray != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogDisplayImage cdd = new DialogDisplayImage(context, imageByteArray);
                        cdd.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        cdd.show();
                    }
                });
            }
        }

    }

    void InitFragment(View v) {
        add_unit_button = (FloatingTextButton) v.findViewById(R.id.add_unit_button);
        // The price must be set before addNewOrderDetails, which copies material_price into the
        // initial OrderDetails.
        localItem.material_price = InitPrice(localItem);

        // The unit chooser is offered only when the item has two or more units; its title starts
        // as the name of the first entry in MaterialUnits.
        if (localItem.MaterialUnits().size() >= 2) {
            add_unit_button.setVisibility(View.VISIBLE);
            add_unit_button.setTitle(localItem.MaterialUnits().get(0).Ut_Name());
            add_unit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LoadUnits();
                }
            });

        }
        localDataBaseManager = new LocalDataBaseManager(context);





        tv_name = (TextView) v.findViewById(R.id.tv_name);
        if (localItem != null) {
            tv_name.setText(localItem.Material_aname());
        } else {
            return;
        }


        item_image = (ImageView) v.findViewById(R.id.item_image);
        getImage(localItem.Material_id(), item_image);

        ShimmerLayout shimmerLayout = (ShimmerLayout) v.findViewById(R.id.shimmer_text);
        shimmerLayout.startShimmerAnimation();
        // Builds the unsaved line with ids of 0 and adds the default answers. addToDataBase
        // replaces these ids with real row ids.
        DetailsQuantity detailsQuantityTag = addNewOrderDetails();
        addDefaultAnswers(detailsQuantityTag);
        detailsQuantityFound = detailsQuantityTag;

        cart_product_quantity_in = (ClickNumberPickerView) v.findViewById(R.id.cart_product_quantity_in);


        // Binds the picker to orderDetailsOrginal, which addDetails has just set, so the binding
        // must come after that call.
        IncrementDecremant(orderDetailsOrginal, cart_product_quantity_in);


        btnCustomise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, SelectModifiersActivity.class);
                // The modifier screen receives the item id under the extra name "Itemid".
                intent.putExtra("Itemid", localItem.Material_id());
                startActivity(intent);
            }
        });


        final Button add_to_cart_button = (Button) v.findViewById(R.id.add_to_cart_button);
        add_to_cart_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves, then closes the screen: it finishes the activity when this is the only
                // back stack entry, and otherwise pops back.
                PassingValues.isSaved = true;
                isSaved = true;
                addToDataBase();
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount()==1){
                    getActivity().finish();
                }else
                    getActivity().onBackPressed();

            }
        });

        Button cancel_button = (Button) v.findViewById(R.id.cancel_button);
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSaved = false;
                if(getActivity().getSupportFragmentManager().getBackStackEntryCount()==1){
                    getActivity().finish();
                }else
                getActivity().onBackPressed();
            }
        });
        // The customise button is hidden when the item has no modifiers.
        List<?> modifiers=localDataBaseManager.selectModifiersByItemId(localItem);
        if(modifiers.size()==0){
            btnCustomise.setVisibility(View.GONE);
        }else{
            btnCustomise.setVisibility(View.VISIBLE);
        }

        add_note_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The note dialog gets detailsQuantityFound, the same object whose Note field
                // addToDataBase later checks.
                DialogNote dialogNote = new DialogNote(context, localItem.Material_id(), detailsQuantityFound);

            }
        });

        if (localItem.getMaterial_note() != null) {
            tv_description.setText(localItem.getMaterial_note());
        }
        refreshListView();
    }

    /**
     * Uses the same close rule as the buttons; the picker calls this when the quantity drops to 0.
     */
    public void returnToHomePage() {
        if(getActivity().getSupportFragmentManager().getBackStackEntryCount()==1){
            getActivity().finish();
        }else
            getActivity().onBackPressed();
    }


    /**
     * For each question, takes its first detail, get(0), as the default answer; a question with no
     * details throws here. Each answer is built with id 0 and the current order ids, which are 0
     * before saving, and is only appended in memory.
     */
    void addDefaultAnswers(DetailsQuantity detailsQuantity) {
        List<Question> questionList = localDataBaseManager.selectQuestionByItemId(localItem);
        if (questionList.size() != 0) {
            for (int i = 0; i < questionList.size(); i++) {


                updateOrderDetailsInfoQuestion(new DetailsInfo( 0, questionList.get(i).getSq_Name(),
                        detailsQuantity.getOrder_details_id(),
                        questionList.get(i).getSq_ID(), questionList.get(i).getDetails().get(0).getQuestionDetailsId(),
                        Settings.question_details, questionList.get(i).getDetails().get(0).getSqd_pricechange(),
                        detailsQuantity.getOrder_details_quantity_id(), questionList.get(i).getDetails().get(0).materialName), Settings.question_details);
            }
        }

    }

   public void updateOrderDetails(OrderDetails orderDetails){
   }
    /**
     * tableId is ignored here; the entry is only added to detailsQuantity's list, and
     * addToDataBase does the database write.
     */
    public void updateOrderDetailsInfoQuestion(DetailsInfo detailsInfo, int tableId){
        detailsQuantity.getDetailsInfoList().add(detailsInfo);
    }




    DetailsQuantity addNewOrderDetails() {

        return addDetails(localItem);

    }

    /**
     * Builds an OrderDetails with id 0, quantity "1" and the item's current price, then points
     * detailsQuantity at it with order and quantity ids of 0; nothing is written to the database.
     */
    DetailsQuantity addDetails(Items localItem) {


        OrderDetails orderDetails = new OrderDetails(0, localItem.Material_id(), localItem.Material_aname(), localItem.Material_ename(),
                localItem.material_price, "", "", 0, "1");

        orderDetailId = 0;
        orderDetails.setOrder_details_id(orderDetailId);
        orderDetailsOrginal = orderDetails;


        detailsQuantity.setMaterial_id(orderDetails.getMaterial_id());

        detailsQuantity.setOrder_details_id(orderDetailId);

        detailsQuantity.setOrder_details_quantity_id(0);

        quantity_id = 0;
        detailsQuantity.setOrder_details_quantity_id(quantity_id);
        return detailsQuantity;


    }


    /**
     * A rise in value updates the order line. A drop to 0 leaves the page, and a drop to any other
     * value updates the line. An unchanged value does nothing. A tap opens the quantity dialog
     * with the current value.
     */
    void IncrementDecremant(final OrderDetails orderDetails, final ClickNumberPickerView cart_product_quantity_in) {


        cart_product_quantity_in.setClickNumberPickerListener(new ClickNumberPickerListener() {
            @Override
            public void onValueChange(float previousValue, float currentValue, PickerClickType clickType) {
                if (currentValue > previousValue) {

                    UpdateOrderDetails(orderDetails, currentValue);
                } else if (currentValue < previousValue) {
                    if (currentValue == 0) {
                        returnToHomePage();
                    } else {
                        UpdateOrderDetails(orderDetails, currentValue);
                    }


                }

            }
        });

        cart_product_quantity_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadQuantityDialog(cart_product_quantity_in.getValue());
            }
        });

    }


    /**
     * Stores the quantity as float text, for example 2.0f becomes "2.0". addToDataBase reads the
     * quantity from the picker itself, not from this object.
     */
    void UpdateOrderDetails(OrderDetails orderDetails, float sum) {

        orderDetails.setOrder_details_Quantity(String.valueOf(sum));
        updateOrderDetails(orderDetails);


    }


    /**
     * Rounds the quantity to the nearest whole number, for example 2.4 gives 2 and 2.5 gives 3,
     * and shows it as the cart count. It does nothing while MainActivity.mainActivity is null.
     */
    void UpdateCart(Float sum) {

        if (MainActivity.mainActivity != null) {
            int roundQuantity = Math.round(sum);
            {
                MainActivity.mainActivity.setCount(MainActivity.mainActivity, String.valueOf(roundQuantity));
            }

        }

    }


    /**
     * The list of meal details is attached only when get_is_for_sale is exactly "Y"; otherwise the
     * RecyclerView keeps no adapter.
     */
    void refreshListView() {
        if (localItem != null) {
            if (localItem.get_is_for_sale().equals("Y")) {
                LinearLayoutManager MyLayoutManager = new LinearLayoutManager(context);
                MyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                detailsQuantity.setMaterial_id(localItem.Material_id());
                MealDetailsAddAdapter ItemsAdapter = new MealDetailsAddAdapter(detailsQuantity, context, operation_id);
                MyRecyclerView.setAdapter(ItemsAdapter);
                MyRecyclerView.setLayoutManager(MyLayoutManager);

            }


        }

    }


    public void addToDataBase() {
        // The quantity is saved as float text, so a picker value of 2 is stored as "2.0".
        Float f = Float.valueOf(cart_product_quantity_in.getValue());

        String quantity = String.valueOf(f);

        OrderDetails orderDetails;

        // With no unit checked, the unit field is empty; otherwise it holds the checked unit's id
        // as text.
        if (selected == 0) {
            orderDetails = new OrderDetails(0, localItem.Material_id(), localItem.Material_aname(), localItem.Material_ename(),
                    localItem.material_price, "", "", 0, quantity);
        } else {
            orderDetails = new OrderDetails(0, localItem.Material_id(), localItem.Material_aname(), localItem.Material_ename(),
                    localItem.material_price, String.valueOf(selected), "", 0, quantity);
        }


        // The order-details row is inserted first because its returned row id, cast to int, is
        // needed by the quantity row and every info row below.
        orderDetailId = (int) localDataBaseManager.addOrderDetails(orderDetails);
        orderDetails.setOrder_details_id(orderDetailId);
        orderDetailsOrginal = orderDetails;


        detailsQuantity.setMaterial_id(localItem.Material_id());

        detailsQuantity.setOrder_details_id(orderDetailId);

        detailsQuantity.setOrder_details_quantity_id(0);

        // The quantity row is linked to the new order-details id set just above.
        quantity_id = (int) localDataBaseManager.addOrderDetailsQuantity(detailsQuantity);
        detailsQuantity.setOrder_details_quantity_id(quantity_id);

        UpdateCart(Float.parseFloat(quantity));

        // Each collected answer was built with ids of 0, so both ids are rewritten before it is
        // stored as question details.
        for (int i = 0; i < detailsQuantity.getDetailsInfoList().size(); i++) {
            detailsQuantity.getDetailsInfoList().get(i).setQuantity_detail_id(quantity_id);
            detailsQuantity.getDetailsInfoList().get(i).setDetails_id(orderDetailId);
            localDataBaseManager.updateOrderDetailsInfoQuestion(detailsQuantity.getDetailsInfoList().get(i), Settings.question_details);

        }
        // Modifiers come from the holder registered in SavedValues and get the same two ids before
        // they are stored as modifier details.
        for (int i = 0; i < detailsQuantityModifier.getSavedModifier().size(); i++) {
            detailsQuantityModifier.getSavedModifier().get(i).setQuantity_detail_id(quantity_id);
            detailsQuantityModifier.getSavedModifier().get(i).setDetails_id(orderDetailId);
            localDataBaseManager.updateOrderDetailsInfoQuestion(detailsQuantityModifier.getSavedModifier().get(i), Settings.modifiers_details);

        }
        // A note row is written only for a non-empty note; it uses -1 for both question ids and an
        // empty name.
        if (detailsQuantityFound.Note != null && !detailsQuantityFound.Note.equals("")) {
            DetailsInfo detailsInfo = new DetailsInfo(0, detailsQuantityFound.Note, orderDetailId,
                    -1, -1, Settings.note_details, 0, quantity_id, "");
            localDataBaseManager.updateOrderDetailsInfoQuestion(detailsInfo, Settings.note_details);
        }


    }


    /**
     * Empty input, or text that does not parse as a float, such as "-" or ".", leaves the picker
     * unchanged.
     */
    public void LoadQuantityDialog(final Float shortCode) {

        // LoadQuantityForm assigns editTextValue, which the confirm handler reads, so the form is
        // built as part of setting up the dialog.
        final SweetAlertDialog pDialog = new SweetAlertDialog(context, 4);
        pDialog.setTitleText(context.getResources().getString(R.string.enter_quantity))
                .setCustomView(LoadQuantityForm(pDialog, shortCode))
                .setConfirmButton(context.getResources().getString(R.string.save), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        if (!editTextValue.getText().toString().equals("")) {
                            try {
                                cart_product_quantity_in.setPickerValue( Float.parseFloat(editTextValue.getText().toString()));
                            } catch (NumberFormatException ignored) {
                            }

                        }
                        sDialog.dismiss();

                    }
                })


                .setCancelButton(context.getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismissWithAnimation();


                    }
                }).show();
        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                pDialog.dismissWithAnimation();

            }
        });


    }

    /**
     * Builds a single-line field prefilled with the current value and places the cursor at the
     * end; for example, 3.0 shows "3.0". Pressing Enter applies the value the same way as the
     * confirm button, dismisses the dialog, and returns true to consume the key.
     */
    LinearLayout LoadQuantityForm(final SweetAlertDialog pDialog, final Float shortCode) {

        LinearLayout layout = new LinearLayout(context);

        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        editTextValue = new EditText(context);
        editTextValue.setHint(context.getResources().getString(R.string.quantity));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 1, 1, 5);
        editTextValue.setLayoutParams(lp);

        editTextValue.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editTextValue.setLines(1);
        editTextValue.setMaxLines(1);
        editTextValue.setPadding(20, 20, 20, 20);
        editTextValue.setText(String.valueOf(shortCode));
        editTextValue.setSelection(editTextValue.getText().toString().length());
        // This replaces the text input type set above, so the final keyboard accepts digits, a
        // sign and a decimal point.
        editTextValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        layout.addView(editTextValue);
        editTextValue.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    if (!editTextValue.getText().toString().equals("")) {
                        try {
                            cart_product_quantity_in.setPickerValue(Float.parseFloat(editTextValue.getText().toString()));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    pDialog.dismiss();

                    return true;
                }
                return false;
            }
        });


        return layout;
    }


    /**
     * On confirm, applies the price of the checked unit, stores that unit's id in unitId and shows
     * its name on the unit button. All three rely on selected and index, which LoadUnitForm's
     * listener keeps in step.
     */
    public void LoadUnits() {

        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), 4);
        pDialog.setTitleText(getActivity().getResources().getString(R.string.select_unit))
                .setCustomView(LoadUnitForm(pDialog, localItem))
                .setConfirmButton(getActivity().getResources().getString(R.string.save), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // When selected matches no unit id, changePrice falls back to the default
                        // price from InitPrice.
                        localItem.material_price = changePrice(localItem, selected);
                        localItem.unitId=getMatUnit(localItem).get(index).Ut_id();
                        add_unit_button.setTitle(getMatUnit(localItem).get(index).Ut_Name());
                        sDialog.dismiss();

                    }
                })


                .setCancelButton(getActivity().getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        sDialog.dismissWithAnimation();


                    }
                }).show();

        pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {

                pDialog.dismissWithAnimation();

            }

        });


    }

    /**
     * Adds one radio button per unit returned by getMatUnit, with the unit's Ut_id as the button
     * id, and checks the button at index. The array is sized by MaterialUnits, which is never
     * shorter than the filtered list. Layout direction and gravity follow the is_right_to_left
     * resource.
     */
    LinearLayout LoadUnitForm(final SweetAlertDialog pDialog, Items localItem) {


        LinearLayout layout = new LinearLayout(getActivity());

        layout.setOrientation(LinearLayout.VERTICAL);

        layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RadioButton myRadioButton[] = new RadioButton[localItem.MaterialUnits().size()];
        rg = new RadioGroup(getActivity());
        rg.setOrientation(LinearLayout.VERTICAL);


        List<Funits> units = getMatUnit(localItem);

        myRadioButton[0] = new RadioButton(getActivity());
        myRadioButton[0].setText(units.get(0).Ut_Name());
        myRadioButton[0].setId(units.get(0).Ut_id());
        if (index == 0) {
            myRadioButton[0].setChecked(true);
        }
        rg.addView(myRadioButton[0]);
        for (int i = 1; i < units.size(); i++) {
            myRadioButton[i] = new RadioButton(getActivity());
            myRadioButton[i].setText(units.get(i).Ut_Name());
            myRadioButton[i].setId(units.get(i).Ut_id());
            if (index == i) {
                myRadioButton[i].setChecked(true);
            }
            rg.addView(myRadioButton[i]);

        }


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 1, 1, 5);

        if (getResources().getBoolean(R.bool.is_right_to_left)) {
            layout.setGravity(Gravity.RIGHT);
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);


        } else {
            layout.setGravity(Gravity.LEFT);
            layout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        rg.setLayoutParams(lp);
        layout.addView(rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {


                // The checked button's id is the unit's Ut_id, so selected holds a unit id and
                // index its position in the group.
                selected = rg.getCheckedRadioButtonId();

                index = indexOfChild(rg, selected);


            }

        });




        return layout;
    }

    /**
     * Returns the position of the child with the given id, or 0 when no child has it, which falls
     * back to the first unit.
     */
    public int indexOfChild(RadioGroup rg, int child) {
        for (int i = 0; i < rg.getChildCount(); i++)
            if (rg.getChildAt(i).getId() == child)
                return i;
        return 0;
    }




    /**
     * Keeps the units whose Ut_def is not 2, in their original order. For Ut_def values [1, 2, 0],
     * the first and third units are kept.
     */
    List<Funits> getMatUnit(Items localItem){
        List<Funits> units = new ArrayList<>();
        for (int i = 0; i < localItem.MaterialUnits().size(); i++) {


            if (localItem.MaterialUnits().get(i).getUt_def() != 2) {

                units.add(localItem.MaterialUnits().get(i));
            }

        }

        return units;
    }

    /**
     * Finds the unit whose Ut_id equals selected, stores its price and returns it. With no match,
     * for example when selected is still 0 and no unit has id 0, it returns the default price from
     * InitPrice on the fragment's item.
     */
    String changePrice(Items localItem, int selected) {

        List<Funits> units = getMatUnit(localItem);

        for (int i = 0; i < units.size(); i++) {

            if (units.get(i).Ut_id() == selected) {

                localItem.material_price = String.valueOf(units.get(i).Ut_Sell_Price());

                return String.valueOf(units.get(i).Ut_Sell_Price());
            }
        }
        return InitPrice(this.localItem);

    }
}
