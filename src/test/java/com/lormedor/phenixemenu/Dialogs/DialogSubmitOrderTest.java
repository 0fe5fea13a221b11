/*
 * Drives the cart's submit dialog against the back-office server that the BackOffice rule starts.
 * The menu is imported, items are added from their item screens, and the dialog is opened from the
 * order tab. The tests start after the waiter login by setting a session id and calling findTable.
 * They then check the bill the server receives, error replies, an unknown table and empty fields.
 */
package com.lormedor.phenixemenu.Dialogs;

import static com.lormedor.phenixemenu.Fragments.BackOffice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.support.design.widget.BottomNavigationView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Fragments.BackOffice;
import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.MealActivity;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.pedant.SweetAlert.SweetAlertDialog;
import pl.polak.clicknumberpicker.ClickNumberPickerView;

/** Submitting the cart to a table from the cart screen, behind the waiter login's licence check. */
@RunWith(RobolectricTestRunner.class)
public class DialogSubmitOrderTest {

    /**
     * Each test gets a new server and fresh settings; the rule's after() clears static app state
     * between tests.
     */
    @Rule
    public BackOffice backOffice = new BackOffice();

    /** Imports the menu, puts the given items in the cart from their item screens, and opens the submit dialog from the cart. */
    static DialogSubmitOrder openSubmit(int... cart) throws Exception {
        BackOffice.importMenu(Robolectric.setupActivity(MainActivity.class));
        // An empty session id marks the import's session as closed, so the cart is filled only
        // after the import has finished.
        BackOffice.waitFor(() -> "".equals(Settings.session_id));
        for (int i = 0; i < cart.length; i++) {
            MealActivity meal = Robolectric.buildActivity(MealActivity.class,
                    new Intent().putExtra("Itemid", cart[i])).setup().get();
            idle();
            // Only the first item gets one press on the quantity picker's third child, which
            // raises its quantity from 1 to 2; the first test expects 101x2.0 and 203x1.0.
            if (i == 0)
                ((ClickNumberPickerView) meal.findViewById(R.id.cart_product_quantity_in)).getChildAt(2).performClick();
            meal.findViewById(R.id.add_to_cart_button).performClick();
            idle();
        }
        // A new main screen is switched to the order tab before its submit_order menu item is
        // clicked; the dialog that click shows is the latest one.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_order);
        idle();
        shadowOf(activity).clickMenuItem(R.id.submit_order);
        idle();
        return (DialogSubmitOrder) ShadowDialog.getLatestDialog();
    }

    /** Types the waiter password and table code, then continues from the step after the waiter login. */
    static void findTable(DialogSubmitOrder dialog, String table) {
        ((TextView) dialog.findViewById(R.id.etPassword)).setText("1234");
        ((TextView) dialog.findViewById(R.id.etTableCode)).setText(table);
        // Setting the session here lets findTable run as if the waiter login and licence check had
        // passed.
        Settings.session_id = "dssession=test";
        dialog.findTable(table);
    }

    @Test
    public void cartBecomesABillOfTheChosenHallsTableAndIsEmptiedOnConfirm() throws Exception {
        DialogSubmitOrder dialog = openSubmit(101, 203);
        findTable(dialog, "1");
        Spinner halls = dialog.findViewById(R.id.spinnerTables);
        // The hall spinner fills once the server has answered for code 1. Its third entry is
        // Terrace, and selecting it without animation sends the bill, which ends with a success
        // alert.
        BackOffice.waitFor(() -> halls.getAdapter() != null);
        assertEquals("Terrace", halls.getAdapter().getItem(2));
        halls.setSelection(2, false);
        BackOffice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        assertEquals(1, backOffice.server.bills().size());
        JsonObject bill = backOffice.server.bills().get(0);
        // The bill names the chosen hall's table by its id, 21 here, not by the code typed.
        assertEquals("21", bill.get("tableid").getAsString());
        List<String> lines = new ArrayList<>();
        for (JsonElement line : bill.getAsJsonArray("items"))
            lines.add(line.getAsJsonObject().get("material_id").getAsInt() + "x" + line.getAsJsonObject().get("quantity").getAsDouble());
        assertEquals(Arrays.asList("101x2.0", "203x1.0"), lines);

        LocalDataBaseManager db = new LocalDataBaseManager(dialog.getContext());
        // The two cart lines stay in the local order table until the success alert is confirmed.
        assertEquals(2, db.selectOrderDetails().size());
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlertType());
        done.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        idle();
        assertEquals(0, db.selectOrderDetails().size());
    }

    @Test
    public void loginAnsweredWithNoBodyFreesTheDialogAndEnterPressedTwiceSendsItOnce() throws Exception {
        DialogSubmitOrder dialog = openSubmit(101);
        // From here each request gets a 500 reply with no body, and the counter records how many
        // arrive.
        AtomicInteger requests = backOffice.serverErrors();
        ((TextView) dialog.findViewById(R.id.etPassword)).setText("1234");
        TextView table = dialog.findViewById(R.id.etTableCode);
        table.setText("1");
        // Enter is pressed twice, each time as a down and an up event, yet exactly one request may
        // reach the server.
        for (int i = 0; i < 2; i++) {
            table.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            table.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        // Once the failed reply is handled, Save is enabled again and the progress bar is gone.
        BackOffice.waitFor(() -> dialog.findViewById(R.id.btnSave).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.llProgressBar).getVisibility());
        assertEquals(1, requests.get());
    }

    @Test
    public void unknownTableCodeIsReported() throws Exception {
        DialogSubmitOrder dialog = openSubmit(101, 203);
        // Code 99 matches no table, so a toast reports it and no bill is sent.
        findTable(dialog, "99");
        String notFound = dialog.getContext().getString(R.string.table_not_found);
        BackOffice.waitFor(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backOffice.server.bills().isEmpty());
    }

    @Test
    public void emptyWaiterPasswordAndEmptyTableCodeAreRefused() throws Exception {
        DialogSubmitOrder dialog = openSubmit(101, 203);
        TextView password = dialog.findViewById(R.id.etPassword);
        TextView table = dialog.findViewById(R.id.etTableCode);
        // Save checks the password before the table code. With both empty, only the password gets
        // an error; once it is filled, the table code does. Save stays enabled after each refusal.
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(dialog.getContext().getString(R.string.msg_pwd), String.valueOf(password.getError()));
        password.setText("1234");
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(dialog.getContext().getString(R.string.msg_table_code), String.valueOf(table.getError()));
        assertTrue(dialog.findViewById(R.id.btnSave).isEnabled());
    }
}
