/*
 * Shows the cart: it reads the order lines from the local database, lists them, shows the total in
 * a Noty banner and keeps MainActivity's cart badge in step. The first load runs in an AsyncTask,
 * while refresh reloads synchronously after the submit dialog closes. Each line total is its
 * quantity times its unit price plus the question and modifier extras stored for that line. A
 * clear button deletes the cart after confirmation, and the options menu opens the submit dialog.
 * The static OrderNav points at the most recently created instance so other code can reach it.
 */
package com.lormedor.phenixemenu.Fragments.nav;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.emredavarci.noty.Noty;
import com.lormedor.phenixemenu.Adapters.DetailsAdapter;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Dialogs.DialogSubmitOrder;
import com.lormedor.phenixemenu.Helpers.HelperQuantity;
import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.OrderDetails;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Settings;

import java.util.ArrayList;
import java.util.List;

public class OrderNavFragment extends Fragment{


    MainActivity myContext;
    LinearLayout cartEmpty,linearLayout;
    LocalDataBaseManager localDataBaseManager;
    ListView orderListview;
    ArrayList<OrderDetails> orderDetails;
    DetailsAdapter detailsAdapter;
    /**
     * Assigned at the end of every onCreateView, so it refers to the latest instance.
     */
    public static OrderNavFragment OrderNav;
    FloatingActionButton clear_button;
 Noty noty;
    Animation animBlink;
    ViewGroup container1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_order_nav, container, false);

         linearLayout = (LinearLayout) view.findViewById(R.id.linearTotal);
         clear_button = (FloatingActionButton) view.findViewById(R.id.clear_button);
         orderListview = (ListView) view.findViewById(R.id.OrderDetails_listview);
          cartEmpty = (LinearLayout) view.findViewById(R.id.noItemLinear);


        // Created before InitFragment, because the background task reads from it.
        localDataBaseManager = new LocalDataBaseManager(getActivity());
        InitFragment(view,container);

        container1 = container;


        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCat();
            }
        });
        OrderNav = this;
        return view;

    }


    void InitFragment(View view,ViewGroup group) {

            // The query and the adapter are built off the main thread. The list, the total and the
            // empty state are applied in onPostExecute, on the main thread, unless the screen was
            // left in between; a new view loads them again.
            new AsyncTask(){
                @Override
                protected Object doInBackground(Object[] params) {
                    // Both fields are written on the worker thread and read only in onPostExecute,
                    // which runs after doInBackground finishes.
                    orderDetails = localDataBaseManager.selectOrderDetails();
                    detailsAdapter = new DetailsAdapter(getActivity(), orderDetails);
                    return "success";
                }

                @Override
                protected void onPostExecute(Object o) {
                    if (!isAdded())
                        return;
                    orderListview.setAdapter(detailsAdapter);
                    String total = GetTotaInitlOrderDetails(orderDetails);
                    display(total,linearLayout);
                    // <------------ Empty State ------------>
                    refreshEmpty();
                }
            }.execute();
        // Makes the fragment receive onCreateOptionsMenu, which adds the submit item.
        setHasOptionsMenu(true);
        // The language code passed to UpdateResources follows the shared right-to-left flag: "ar"
        // when it is set, "en" otherwise.
        if(HelperQuantity.isRighttoLeft) {
            HelperQuantity.UpdateResources("ar", getActivity());
        }
        else {

            HelperQuantity.UpdateResources("en", getActivity());
        }


    }

    void updateCart(int count) {
        // Updates the cart badge; with no MainActivity instance, nothing happens.
        if ( MainActivity.mainActivity != null) {
            MainActivity.mainActivity.setDefaultCount(MainActivity.mainActivity,String.valueOf(count));
        } else {
            return;
        }
    }



    //    Intialize Price
    String GetTotaInitlOrderDetails(ArrayList<OrderDetails> orderDetails){
    // Quantities and prices are stored as strings and parsed here, so a value that is not numeric
    // throws NumberFormatException. Example: quantity "2", price "5.5" and extras of 1.5 give 2 ×
    // 7.0 = 14.0 for that line.
    double     initprice =0;
        double    total =0;
        double myCount = 0;
        for(int i=0;i<orderDetails.size();i++){
           myCount +=  Double.parseDouble(orderDetails.get(i).getOrder_details_Quantity());
            initprice =(Double.parseDouble(orderDetails.get(i).getOrder_details_Quantity()))*
                    InitPrice(orderDetails.get(i).getMaterial_id(),
                            Double.parseDouble(orderDetails.get(i).getMaterial_price()),
                            orderDetails.get(i));

            total+=  initprice;

        }
        String totalOrder;
        // A total with a fractional part keeps two decimals, and a whole total keeps none: 14.0 is
        // shown as "14", 14.25 as "14.25".
        if (total % 1 != 0)
            totalOrder =   String.format("%.2f",total);
        else
            totalOrder =  String.format("%.0f",total);

        // The badge receives the summed quantities truncated to an int, so 2.5 becomes 2. Every
        // call that computes a total also updates the badge.
        updateCart((int) myCount);

        return  totalOrder;
    }

    // <--------------- Intialize Price --------------->

    double InitPrice(int id_order,double pirce,com.lormedor.phenixemenu.Model.OrderDetails orderDetails){
        // Adds the extras of one order line to its base price. It reads every quantity row of the
        // line and sums the bonus values recorded for them. Example: price 5, question bonuses 1
        // and modifier bonuses 0.5 give 6.5.
        double total;
        String myText = String.valueOf(pirce);
        List<DetailsQuantity> detailQuantityList = localDataBaseManager.selectDetaisQunantityByDetailsId(orderDetails.getOrder_details_id());

        // <-------------- Price Question-------------->
                double price1 = 0,price2 = 0;
                // First pass sums the question bonuses.
                for(int i = 0;i<detailQuantityList.size();i++){
                  price1 +=  localDataBaseManager.selectQuestionBounceByQuantityId(Settings.question_details,detailQuantityList.get(i).getOrder_details_quantity_id());
                }

           // Second pass sums the modifier bonuses over the same rows.
           for(int i=0;i<detailQuantityList.size();i++){
               price2 +=  localDataBaseManager.selectQuestionBounceByQuantityId(Settings.modifiers_details,detailQuantityList.get(i).getOrder_details_quantity_id());

            }
        total =    price1 +price2;

        return pirce+total;
    }


    // <------------------- Empty State---------------->
    void refreshEmpty(){
        // Only the empty case is handled. With items present, the empty view and the clear button
        // are left as they are.
        if(orderDetails.size()==0){
            cartEmpty.setVisibility(View.VISIBLE);
            clear_button.hide();
            if ( MainActivity.mainActivity != null) {
                MainActivity.mainActivity.resetCount( getActivity());
            } else {
                return;
            }
        }

    }


    // <---- Clear CArt ------------->

    public void clearCat() {

        // Nothing is deleted until the user confirms in this dialog.
        SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(getActivity().getResources().getString(R.string.sure));
        dialog.setContentText(getActivity().getResources().getString(R.string.warning_cart));
        dialog.setConfirmText(getActivity().getResources().getString(R.string.confimdelete));
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {

                    // The database rows are deleted first, and then the screen and the badge are
                    // reset.
                    localDataBaseManager.deleteCart();
                    DeleteCart();
                    sDialog.dismiss();

            }
        })
                .show();

    }


    /**
     * Sums the TotalPrice field of each line and always formats with two decimals, e.g. 3 + 4.5
     * gives "7.50".
     */
    String GetTotalOrderDetails(ArrayList<OrderDetails> orderDetails){
        double total =0;
        for(int i=0;i<orderDetails.size();i++){
            total+=  orderDetails.get(i).TotalPrice;

        }

        return  String.format("%.2f",total);
    }






    /**
     * Shows the total banner inside the given layout. This version puts a space between the label
     * and the amount, and fixes the text size and the banner height.
     */
    void display(String total,LinearLayout l) {
        l.setVisibility(View.VISIBLE);
        noty = Noty.init(getActivity(), getString(R.string.total) + " " + total, l, Noty.WarningStyle.SIMPLE)
                .setWarningBoxBgColor("#080808")
                .setWarningTappedColor("#080808")
                .setWarningTextColor("#FFFFFF")
                .setWarningBoxPosition(Noty.WarningPos.TOP)
                .setWarningTextSizeDp(8)
                .setHeightDp(50)
                .setAnimation(Noty.RevealAnim.SLIDE_UP, Noty.DismissAnim.BACK_TO_TOP, 400, 400)
                .hasShadow(true)
                .tapToDismiss(false)
                .show();
    }

    /**
     * Same banner without the space after the label and without the size settings; refresh uses
     * this one.
     */
    void display1(String total,LinearLayout l) {
        l.setVisibility(View.VISIBLE);
        noty = Noty.init(getActivity(), getString(R.string.total) + total, l, Noty.WarningStyle.SIMPLE)
                .setWarningBoxBgColor("#080808")
                .setWarningTappedColor("#080808")
                .setWarningTextColor("#FFFFFF")
                .setWarningBoxPosition(Noty.WarningPos.TOP)
                .hasShadow(true)
                .tapToDismiss(false)
                .show();
    }
    /**
     * Reloads the cart on the calling thread, which is the main thread when the submit dialog is
     * dismissed. The old banner is removed first so that banners do not pile up.
     */
    public void refresh() {


        linearLayout.removeAllViews();

        orderDetails = localDataBaseManager.selectOrderDetails();
        // With items present, the total, the banner and a new adapter are rebuilt. Otherwise the
        // empty state is shown and the badge is reset.
        if(orderDetails.size()>0){

            // <--------------------  initialize number ----------------->
            String total = GetTotaInitlOrderDetails(orderDetails);

            display1(total,linearLayout);
            detailsAdapter = new DetailsAdapter(getActivity(), orderDetails);
            orderListview.setAdapter(detailsAdapter);
        }

        else{
            linearLayout.removeAllViews();
            cartEmpty.setVisibility(View.VISIBLE);
            clear_button.hide();

            refreshEmpty();
        }
    }

    void DeleteCart(){
        // Resets the badge, removes the banner, shows the empty view and hides the clear button.
        if ( MainActivity.mainActivity != null) {
            MainActivity.mainActivity.resetCount(MainActivity.mainActivity);
        }
        linearLayout.removeAllViews();
        cartEmpty.setVisibility(View.VISIBLE);
        clear_button.hide();

        refreshEmpty();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onAttach(Activity activity) {
        myContext = (MainActivity) activity;
        super.onAttach(activity);
    }



// <-------------------- Dialog Send Order --------------->

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The option menu is inflated with the activity's menu inflater.
        getActivity().getMenuInflater().inflate(R.menu.option_menu, menu);

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the submit item is consumed; any other item returns false so other handlers can
        // take it.
        if (itemId == R.id.submit_order) {
            openDialog(); return true;
        }
       else return false;
    }



    public void openDialog(){
        // An empty cart gets a warning instead of the submit dialog.
        if(orderDetails.size() ==0){
            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
            pDialog.setTitleText(getActivity().getResources().getString(R.string.cart_empty));
            pDialog.setConfirmText(getActivity().getResources().getString(R.string.ok));
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {
                    sDialog.dismiss();
                }
            })
                    .
                            show();

        }
        else {
            DialogSubmitOrder alert = new DialogSubmitOrder(getActivity(),orderDetails);
            // When the submit dialog is dismissed, the cart is reloaded and the options menu is
            // rebuilt.
            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    refresh();
                    getActivity().invalidateOptionsMenu();
                }


            });


        }
    }

    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
