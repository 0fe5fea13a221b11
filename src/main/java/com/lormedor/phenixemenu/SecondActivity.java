/*
 * Screen for editing one order line. It loads the item and the order-detail row named by the
 * launching intent's ids from the local database, then shows the item's name, image, quantity
 * picker and unit choice, and writes changes back. Quantity changes flow from the picker listener
 * into UpdateOrderDetails, which saves the row and sends the signed, rounded change to the main
 * activity's counter. The unit choice is held in the selected and index fields, and it is written
 * only when the add button is pressed after a unit was confirmed. The isSaved and isDeleted flags
 * decide whether leaving by back, home or destruction removes the line, which deleteOrderDetails
 * does only when the picker reads 0.
 */
package com.lormedor.phenixemenu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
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

import com.arindicatorview.ARIndicatorView;
import com.bumptech.glide.Glide;
import com.lormedor.phenixemenu.Adapters.MealDetailsAdapter;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Dialogs.DialogUpdateNote;
import com.lormedor.phenixemenu.Fragments.nav.OrderNavFragment;
import com.lormedor.phenixemenu.Helpers.HelperQuantity;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Funits;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.Model.OrderDetails;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

import pl.polak.clicknumberpicker.ClickNumberPickerListener;
import pl.polak.clicknumberpicker.ClickNumberPickerView;
import pl.polak.clicknumberpicker.PickerClickType;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class SecondActivity extends AppCompatActivity {
    RecyclerView MyRecyclerView;
    public Items localItem;
    TextView tv_name;
    /**
     * Row id of the order line being edited, read from the "Detailsid" extra; every read, update
     * and delete here is keyed on it.
     */
    int orderDetailId;
    int quantity_id;
    public Context context;
    /**
     * Order line as loaded at start. The picker listener changes its quantity in place, so the add
     * button later writes the latest quantity with it.
     */
    OrderDetails orderDetailsOrginal;
    TextView tvItemName, tvItemEName, tvItemBalance, tvItemBalanceUnit, tvItemCode, tvItemBarCode;
    ClickNumberPickerView cart_product_quantity_in;
    LocalDataBaseManager localDataBaseManager;
    ImageView item_image;
    FloatingTextButton add_note_button;
    FloatingTextButton btnCustomise;
    FloatingTextButton add_unit_button;
    ARIndicatorView arIndicatorView1;
    /**
     * Set once a unit is confirmed in the unit dialog; only then does the add button rewrite the
     * order line with the new unit and price.
     */
    boolean isChangeUnit = false;
    /**
     * isSaved and isDeleted stop the back, home and onDestroy paths from deleting the line after
     * it was kept or already removed.
     */
    boolean isSaved = false;
    boolean isDeleted = false;
    RadioGroup rg;
    /**
     * selected holds a unit id and index holds its position in getMatUnit's list; the radio
     * listener and findUnitText set both together.
     */
    int selected = 0;
    int index = 0;
    /**
     * Input of the quantity dialog built most recently; both its Save button and its Enter key
     * read it.
     */
    EditText editTextValue;
    ImageView imageView_close;
    int operation_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        add_unit_button = findViewById(R.id.add_unit_button);
        Intent iin = getIntent();
        int ItemId = iin.getIntExtra("Itemid", 0);
        orderDetailId = iin.getIntExtra("Detailsid", 0);
        localDataBaseManager = new LocalDataBaseManager(this);
        // The item must carry its units before InitFragment runs, since InitPrice reads them
        // there.
        localItem = localDataBaseManager.selectItemsById(ItemId);
        localItem.MaterialUnits(localDataBaseManager.selectUnitssByItemId(ItemId));
        // context is set before InitFragment, whose image loading and listeners use it.
        context = this;
        orderDetailsOrginal = localDataBaseManager.selectOrderDetailsByOrderDeatilsId(orderDetailId);
        setTitle(localItem.Material_aname());
        MyRecyclerView = (RecyclerView) findViewById(R.id.cardView);
        arIndicatorView1 = (ARIndicatorView) findViewById(R.id.ar_indicator);
        // Both buttons are looked up here because InitFragment sets their listeners and
        // visibility.
        btnCustomise = findViewById(R.id.btnCustomise);
        add_note_button = findViewById(R.id.add_note_button);
        InitFragment();
        setTitle(localItem.Material_aname());
        // The unit button appears only when the item has two or more units; its first title is the
        // first unit's name, which loadMaterialUnit may then replace with the line's stored unit.
        if (localItem.MaterialUnits().size() >= 2) {
            add_unit_button.setVisibility(View.VISIBLE);
            add_unit_button.setTitle(localItem.MaterialUnits().get(0).Ut_Name());
            add_unit_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoadUnits();
                }
            });
        }
        loadMaterialUnit();
        // The locale resources follow HelperQuantity.isRighttoLeft, the same flag the unit dialog
        // uses for its layout direction.
        if (HelperQuantity.isRighttoLeft == true) {
            HelperQuantity.UpdateResources("ar", this);
        } else {
            HelperQuantity.UpdateResources("en", this);
        }
    }


    /**
     * Returns the sell price of the first unit whose ut_def is 1 or 3, also storing it on the
     * item; with no such unit it returns "0" and leaves the item's price as it was.
     */
    String InitPrice(Items item) {
        for (int i = 0; i < item.MaterialUnits().size(); i++) {
            if (item.MaterialUnits().get(i).getUt_def() == 1 || item.MaterialUnits().get(i).getUt_def() == 3) {
                item.material_price = String.valueOf(item.MaterialUnits().get(i).Ut_Sell_Price());
                return String.valueOf(item.MaterialUnits().get(i).Ut_Sell_Price());
            }
        }
        return "0";
    }





    /**
     * With no stored image bytes, the view is left as laid out.
     */
    void getImage(int ItemId, ImageView imageView) {
        byte[] image = localDataBaseManager.selectImagebyItemId(ItemId);
        if (image != null) {
            Glide.with(context)
                    .load(image)
                    .into(imageView);

        }
    }

    /**
     * Fills the views and wires every button; runs once from onCreate after the item, its units
     * and the order line are loaded.
     */
    void InitFragment() {
        localItem.material_price = InitPrice(localItem);
        localDataBaseManager = new LocalDataBaseManager(this);
        tv_name = findViewById(R.id.tv_name);

        if (localItem != null) {

            tv_name.setText(localItem.Material_aname());


            item_image = (ImageView) findViewById(R.id.item_image);
            getImage(localItem.Material_id(), item_image);
            ShimmerLayout shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmer_text);
            shimmerLayout.startShimmerAnimation();
            cart_product_quantity_in = findViewById(R.id.cart_product_quantity_in);
            // The picker starts at the line's stored quantity and reports changes through the
            // listener set in IncrementDecremant.
            IncrementDecremant(orderDetailsOrginal, cart_product_quantity_in);


            btnCustomise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//                    add to go to Modifers activity
                    Intent intent = new Intent(context, AddModifiersActivity.class);
                    // Passes the item id, quantity_id and this line's id, so the modifiers screen
                    // works on the same line.
                    intent.putExtra("Itemid", localItem.Material_id());
                    intent.putExtra("quantity_id", quantity_id);
                    intent.putExtra("details_id", orderDetailId);
                    startActivity(intent);
                }
            });
            Button add_button = (Button) findViewById(R.id.add_to_cart_button);
            add_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the line as kept, so leaving afterwards does not delete it, even when
                    // no unit change is written.
                    isSaved = true;
                    // Without a confirmed unit change nothing is written here, since quantity
                    // changes were saved as the picker moved. With one, the line is rewritten with
                    // the unit's price, the selected unit id as text, and the quantity held in
                    // orderDetailsOrginal, which the picker listener kept current.
                    if (isChangeUnit) {
                        localDataBaseManager.updateOrderDetails(new OrderDetails(orderDetailId, localItem.Material_id(),
                                orderDetailsOrginal.getMaterial_aname(), orderDetailsOrginal.getMaterial_ename(), localItem.material_price,
                                String.valueOf(selected), orderDetailsOrginal.getOrder_date(), orderDetailsOrginal.getOrder_id(),
                                orderDetailsOrginal.getOrder_details_Quantity()));
                    }
                    // With exactly one back-stack entry the activity closes; otherwise the normal
                    // back handling runs.
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        finish(); //Calling finish to close this activity.
                    } else {
                        SecondActivity.super.onBackPressed();
                    }
                }
            });
            Button cancel_Button = (Button) findViewById(R.id.cancel_button);
            cancel_Button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel always removes the line and its last quantity row, whatever the
                    // picker shows, and ForcedeleteOrderDetails sets isDeleted, so onDestroy does
                    // nothing more.
                    isSaved = false;
                    ForcedeleteOrderDetails();
                    if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                        finish(); //Calling finish to close this activity.
                    } else {
                        SecondActivity.super.onBackPressed();
                    }

                }
            });
            // The customise button shows only when the item has modifiers.
            if (localDataBaseManager.selectModifiersByItemId(localItem).size() == 0) {
                btnCustomise.setVisibility(View.GONE);
            } else {
                btnCustomise.setVisibility(View.VISIBLE);
            }
            add_note_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Builds a DialogUpdateNote for this item and order line.
                    DialogUpdateNote updateNote = new DialogUpdateNote(context, localItem.Material_id(), orderDetailId);

                }
            });
            // Builds the list of this line's quantity rows once the picker and buttons are set.
            refreshListView();

        }
    }

    /**
     * Called when the picker drops to 0, so deleteOrderDetails sees 0 and removes the line before
     * the screen closes.
     */
    public void returnToHomePage() {
        deleteOrderDetails();
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish(); //Calling finish to close this activity.
        } else {
            SecondActivity.super.onBackPressed();
        }
    }

    void IncrementDecremant(OrderDetails orderDetails, final ClickNumberPickerView cart_product_quantity_in) {
        cart_product_quantity_in.setClickNumberPickerListener(new ClickNumberPickerListener() {
            @Override
            public void onValueChange(float v, float v1, PickerClickType pickerClickType) {
                // v1 is taken as the new value and v as the old one. A rise is saved; a fall to 0
                // removes the line instead of saving 0; any other fall is saved; an unchanged
                // value does nothing.
                if (v1 > v) {
                    UpdateOrderDetails(orderDetails, v1);
                } else if (v1 < v) {
                    if (v1 == 0) {
                        returnToHomePage();

                    } else {
                        UpdateOrderDetails(orderDetails, v1);
                    }
                }

            }
        });
        // A non-numeric stored quantity makes this parse throw.
        cart_product_quantity_in.setPickerValue(Float.parseFloat(orderDetails.getOrder_details_Quantity()));
        cart_product_quantity_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the picker opens a dialog seeded with its current value, for typing a
                // quantity.
                LoadQuantityDialog(cart_product_quantity_in.getValue());
            }
        });


    }

    //update orde details and update cart
    void UpdateOrderDetails(OrderDetails orderDetails, Float value) {
        try {
            // The change sent to the cart is the difference of the rounded new and old quantities.
            // For example, stored "2.0" to 2.6 gives 3 - 2 = 1, and 2.6 back to 2.4 gives 2 - 3 =
            // -1, so the rounded changes add up to the rounded total. A parse failure drops the
            // update before anything is saved.
            int orign_quantity = Math.round(value) - Math.round(Float.parseFloat(orderDetails.getOrder_details_Quantity()));
            // The quantity is changed on the passed object itself, so the next call measures from
            // this value.
            orderDetails.setOrder_details_Quantity(String.valueOf(value));
            localDataBaseManager.updateOrderDetails(orderDetails);
            UpdateCart(orign_quantity);


        } catch (Exception e) {

        }
    }

    void UpdateCart(int quantiy) {
        // Does nothing when MainActivity.mainActivity is null; otherwise it passes the signed
        // change as text.
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.setCount(MainActivity.mainActivity, String.valueOf(quantiy));
        }

    }

    //refresh listview to add item to listView
    void refreshListView() {
        if (localItem != null) {
            // Only items whose for-sale flag equals "Y" get the list of this line's quantity rows;
            // for other items the list is left without an adapter.
            if (localItem.get_is_for_sale().equals("Y")) {
                LinearLayoutManager MyLayoutManager = new LinearLayoutManager(context);
                MyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                List<DetailsQuantity> list = localDataBaseManager.selectDetaisQunantityByDetailsId(orderDetailId);
                MealDetailsAdapter MyAdapter = new MealDetailsAdapter(list, context, operation_id);
                MyRecyclerView.setAdapter(MyAdapter);
                MyRecyclerView.setLayoutManager(MyLayoutManager);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A line neither kept nor already removed is removed here, but only if the picker reads 0;
        // a line with a non-zero quantity stays in the order.
        if (isSaved || isDeleted) {

        } else {
            deleteOrderDetails();
        }
        // The order list is refreshed after any removal, so it shows the final state.
        if (OrderNavFragment.OrderNav != null) {
            OrderNavFragment.OrderNav.refresh();
        }
    }

    void deleteOrderDetails() {

        // Removes this line only when the picker reads 0. The stored quantity is then the last
        // non-zero one, since a fall to 0 is never saved; for example, going from 1 to 0 leaves
        // "1.0" stored and sends -1 to the cart.
        if (cart_product_quantity_in.getValue() == 0) {
            int orderDetails = orderDetailId;
            List<DetailsQuantity> detailsQuantities = localDataBaseManager.selectDetaisQunantityByDetailsId(orderDetails);
            // Only the last quantity row in list order is deleted; a line with no quantity rows
            // skips this step.
            if (detailsQuantities != null && detailsQuantities.size() != 0) {
                int order_details_quantity_id = detailsQuantities.get(detailsQuantities.size() - 1).getOrder_details_quantity_id();
                localDataBaseManager.DeleteLastOrderDetailsQuantity(order_details_quantity_id);
            }

            // Reloaded from the database, so the quantity used is the saved one, not the picker's.
            OrderDetails orderDetails1 = localDataBaseManager.selectOrderDetailsByOrderDeatilsId(orderDetails
            );
            int origin_quantity = Math.round(Float.parseFloat(orderDetails1.getOrder_details_Quantity()));
            localDataBaseManager.deleteDetailsbyId(orderDetails);

            // Set before the cart update, so no later back or destroy path repeats the removal.
            isDeleted = true;
            UpdateCart(-origin_quantity);

        }
    }

    /**
     * The same removal as deleteOrderDetails, but with no zero check, so it runs for any picker
     * value.
     */
    void ForcedeleteOrderDetails() {
        int orderDetails = orderDetailId;
        List<DetailsQuantity> detailsQuantities = localDataBaseManager.selectDetaisQunantityByDetailsId(orderDetails);
        if (detailsQuantities != null && detailsQuantities.size() != 0) {
            int order_details_quantity_id = detailsQuantities.get(detailsQuantities.size() - 1).getOrder_details_quantity_id();
            localDataBaseManager.DeleteLastOrderDetailsQuantity(order_details_quantity_id);
        }

        OrderDetails orderDetails1 = localDataBaseManager.selectOrderDetailsByOrderDeatilsId(orderDetails
        );
        // Parsed as a double and rounded, as the cart was raised: a stored "2.7" sends -3 to the
        // cart, as deleteOrderDetails does.
        double origin_quantity = Double.parseDouble(orderDetails1.getOrder_details_Quantity());
        localDataBaseManager.deleteDetailsbyId(orderDetails);

        isDeleted = true;
        UpdateCart((int) -Math.round(origin_quantity));
    }


    //handel back button when want to go to main activity but we did not add item to cart
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Toolbar up arrow. The order list is refreshed first; then the line is removed if
                // it is neither kept nor removed and the picker reads 0; then the screen closes
                // the way the add button closes it. Returning true marks the item handled.
                if (OrderNavFragment.OrderNav != null) {
                    OrderNavFragment.OrderNav.refresh();
                }
                if (isSaved || isDeleted) {

                } else {
                    deleteOrderDetails();
                }
                if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                    finish(); //Calling finish to close this activity.
                } else {
                    SecondActivity.super.onBackPressed();
                }

                return true;

        }
        // Any other menu item gets the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key runs the same steps as the up arrow; any other key goes to the
        // default handling.
        if (keyCode == event.KEYCODE_BACK) {
            if (OrderNavFragment.OrderNav != null) {
                OrderNavFragment.OrderNav.refresh();
            }
            if (isSaved || isDeleted) {

            } else {
                deleteOrderDetails();
            }
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish(); //Calling finish to close this activity.
            } else {
                SecondActivity.super.onBackPressed();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //Loading Units ..
    public void LoadUnits() {
        // Shows the unit radio list in a dialog; the choice takes effect only on Save.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sweetAlertDialog.setTitleText(getResources().getString(R.string.select_unit));
        sweetAlertDialog.setCustomView(LoadUnitForm(sweetAlertDialog, localItem));
        sweetAlertDialog.setConfirmButton(getResources().getString(R.string.save), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Uses the selected and index values left by the radio listener, or by the stored
                // unit. If neither set them, selected matches no unit, and changePrice falls back
                // to the default price.
                isChangeUnit = true;
                localItem.material_price = changePrice(localItem, selected);
                // index points into getMatUnit's list, which is the order in which the radio
                // buttons were added.
                add_unit_button.setTitle(getMatUnit(localItem).get(index).Ut_Name());
                sweetAlertDialog.dismiss();
            }
        }).setCancelButton(getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        }).show();
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
    }

    /**
     * Looks up selected as a unit id among the units getMatUnit keeps. A match sets and returns
     * that unit's sell price; otherwise the default price from InitPrice is used.
     */
    String changePrice(Items localItem, int selected) {
        List<Funits> localUnits = getMatUnit(localItem);
        for (int i = 0; i < localUnits.size(); i++) {
            if (localUnits.get(i).Ut_id() == selected) {
                localItem.material_price = String.valueOf(localUnits.get(i).Ut_Sell_Price());
                return String.valueOf(localUnits.get(i).Ut_Sell_Price());
            }
        }
        return InitPrice(localItem);

    }

    LinearLayout LoadUnitForm(SweetAlertDialog sweetAlertDialog, Items item) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RadioButton[] rb = new RadioButton[item.MaterialUnits().size()];
        // rg is a field, rebuilt on each dialog, and the check listener reads it.
        rg = new RadioGroup(this); //create the RadioGroup
        rg.setOrientation(RadioGroup.VERTICAL);
        List<Funits> localUnits = getMatUnit(item);
        // Needs at least one unit whose ut_def is not 2, since the first button is built before
        // the loop. Each button's view id is its unit id, and the button at position index starts
        // checked, so reopening the dialog shows the last choice.
        rb[0] = new RadioButton(this);
        rb[0].setText(localUnits.get(0).Ut_Name());
        rb[0].setId(localUnits.get(0).Ut_id());
        if (index == 0) {
            rb[0].setChecked(true);
        }
        rg.addView(rb[0]);
        for (int i = 1; i < localUnits.size(); i++) {
            rb[i] = new RadioButton(this);
            rb[i].setText(localUnits.get(i).Ut_Name());
            rb[i].setId(localUnits.get(i).Ut_id());
            if (index == i) {
                rb[i].setChecked(true);
            }
            rg.addView(rb[i]);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 1, 1, 5);
        boolean isRight = getResources().getBoolean(R.bool.is_right_to_left);
        // Layout direction and gravity follow HelperQuantity.isRighttoLeft.
        if (HelperQuantity.isRighttoLeft == true) {
            linearLayout.setGravity(Gravity.RIGHT);
            linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        } else {
            linearLayout.setGravity(Gravity.LEFT);
            linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        }
        rg.setLayoutParams(lp);
        linearLayout.addView(rg);
        // On each check, selected becomes the checked unit id and index becomes its position among
        // the buttons, which matches its position in getMatUnit's list.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                selected = rg.getCheckedRadioButtonId();
                index = indexOfChild(rg, selected);

            }
        });


        return linearLayout;
    }

    /**
     * Returns the position of the child with the given view id, or 0 when none has it, so an
     * unknown id falls back to the first unit.
     */
    public int indexOfChild(RadioGroup parent, int child) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == child) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Keeps every unit whose ut_def is not 2, in stored order; the dialog, changePrice and
     * findunitIndex all index into this list.
     */
    List<Funits> getMatUnit(Items localItem) {
        List<Funits> localUnits = new ArrayList<>();
        for (int i = 0; i < localItem.MaterialUnits().size(); i++) {
            if (localItem.MaterialUnits().get(i).getUt_def() != 2) {
                localUnits.add(localItem.MaterialUnits().get(i));
            }
        }

        return localUnits;
    }

    public void loadMaterialUnit() {
        // A non-empty notes value on the loaded line is read as a unit id, restoring that unit's
        // index, id and name on the button.
        if (!orderDetailsOrginal.getMaterial_notes().equals("")) {
            findUnitText(orderDetailsOrginal.getMaterial_notes());
        }
    }

    /**
     * A non-numeric value fails at parsing, leaving index, selected and the button title unchanged.
     */
    public void findUnitText(String unit_id) {
        try {
            int unitid = Integer.parseInt(unit_id);
            index = findunitIndex(unitid);
            selected = getMatUnit(localItem).get(index).Ut_id();
            add_unit_button.setTitle(getMatUnit(localItem).get(index).Ut_Name());
        } catch (Exception ex) {

        }
    }

    /**
     * Falls back to 0 when no unit has the id; for example, an id matching none of three units
     * selects the first unit and shows its name.
     */
    public int findunitIndex(int unit_id) {
        List<Funits> funits = getMatUnit(localItem);
        int index = 0;
        for (int i = 0; i < funits.size(); i++) {
            if (funits.get(i).Ut_id() == unit_id) {
                index = i;
                break;
            }
        }
        return index;
    }


    public void LoadQuantityDialog(final Float quantiy) {
        // Opens with the picker's current value; on Save, a typed value that parses replaces it in
        // the picker.
        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);

        sweetAlertDialog.setTitleText(context.getResources().getString(R.string.enter_quantity));
        sweetAlertDialog.setCustomView(LoadQuantityForm(sweetAlertDialog, quantiy));
        sweetAlertDialog.setConfirmButton(context.getResources().getString(R.string.save), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Empty input, or text that does not parse, such as "-" or ".", is ignored. Any
                // other text is parsed and pushed into the picker.
                if (!editTextValue.getText().toString().equals("")) {
                    try {
                        cart_product_quantity_in.setPickerValue(Float.parseFloat(editTextValue.getText().toString()));
                    } catch (NumberFormatException ignored) {
                    }
                }
                sweetAlertDialog.dismiss();
            }
        }).setCancelButton(context.getResources().getString(R.string.cancel), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        }).show();
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });

    }

    LinearLayout LoadQuantityForm(final SweetAlertDialog sweetAlertDialog, Float quantiy) {
        // Builds the single input that the dialog reads through the editTextValue field. The text
        // starts as the quantity, so 2.0 shows "2.0", with the cursor after it.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        editTextValue = new EditText(context);
        editTextValue.setHint(context.getResources().getString(R.string.quantity));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(1, 1, 1, 5);
        editTextValue.setLayoutParams(lp);
        editTextValue.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editTextValue.setLines(1);
        editTextValue.setMaxLines(1);
        editTextValue.setPadding(20, 20, 20, 20);
        editTextValue.setText(String.valueOf(quantiy));
        editTextValue.setSelection(editTextValue.getText().toString().length());
        // This call replaces the text input type set above, so the keyboard offers signed decimal
        // numbers.
        editTextValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        linearLayout.addView(editTextValue);
        editTextValue.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down does the same as Save and returns true, so the key goes no
                // further; other keys are left to the view.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on key press
                    if (!editTextValue.getText().toString().equals("")) {
                        try {
                            cart_product_quantity_in.setPickerValue(Float.parseFloat(editTextValue.getText().toString()));
                        } catch (NumberFormatException ignored) {
                        }
                    }
                    sweetAlertDialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        return linearLayout;
    }
}
