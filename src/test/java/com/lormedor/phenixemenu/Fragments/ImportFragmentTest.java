/*
 * Runs ImportFragment's import and update against the back-office server from the BackOffice rule.
 * Most tests start after the login by setting a session id and calling ImportCategories or
 * NewClasses directly. An empty Settings.session_id marks a chain that has closed its session, and
 * ImportDate stays empty after an import that fails. Two tests go through the Import button
 * instead, to check the licence dialog and a bad user name.
 */
package com.lormedor.phenixemenu.Fragments;

import static com.lormedor.phenixemenu.Fragments.BackOffice.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lormedor.phenixemenu.MainActivity;
import com.lormedor.phenixemenu.MealActivity;
import com.lormedor.phenixemenu.R;
import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Settings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The import and the update of ImportFragment, from the step after the login, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImportFragmentTest {

    /**
     * Each test gets a freshly started server with its fixed data file and the app settings
     * pointing at it.
     */
    @Rule
    public BackOffice backOffice = new BackOffice();

    @Test
    public void importFillsTheDatabase() throws Exception {
        MainActivity activity = start();
        ImportFragment fragment = BackOffice.importMenu(activity);
        // The screen's count label must show the 13 items the import stored.
        assertEquals("13", ((TextView) fragment.getView().findViewById(R.id.tv_items_count)).getText().toString());
        LocalDataBaseManager db = new LocalDataBaseManager(activity);
        List<String> classes = new ArrayList<>();
        for (Classes c : db.selectClassWithcount())
            classes.add(c.Class_Name() + "=" + c.itemCount);
        // Only these four categories are listed, with their item counts. The counts sum to 10
        // while 13 items are stored, so the listing does not cover every item.
        assertEquals(Arrays.asList("Starters=2", "Main dishes=3", "Drinks=3", "Desserts=2"), classes);
        List<Items> items = db.selectTotalItems();
        assertEquals(13, items.size());
        // Every item must have a stored image entry once the import finishes.
        for (Items item : items)
            assertNotNull("image of " + item.Material_id(), db.selectImagebyItemId(item.Material_id()));
        // Spot checks on item 201's units and modifiers, on item 202's questions and on the option
        // that enables question selection.
        assertEquals(2, db.selectUnitssByItemId(201).size());
        assertEquals(2, db.selectQuestionByItemId(db.selectItemsById(202)).size());
        assertEquals(3, db.selectModifiersByItemId(db.selectItemsById(201)).size());
        assertEquals("true", db.selectOptionByNumId(Settings.Res_EnableSelectQuest_Num).getOption_value());
        assertNotNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("ImportDate", null));
    }

    /** The import, then the update's chain from the step after its login, once the stand-in has changed. */
    static void update(MainActivity activity, Runnable change) throws Exception {
        // The import runs first and its session must close. The change then edits the server, and
        // NewClasses starts the update with a new session, which must also close before the
        // checks.
        ImportFragment fragment = BackOffice.importMenu(activity);
        BackOffice.waitFor(() -> "".equals(Settings.session_id));
        change.run();
        Settings.session_id = "dssession=test";
        fragment.initProgress();
        fragment.NewClasses();
        BackOffice.waitFor(() -> "".equals(Settings.session_id));
    }

    @Test
    public void updateBringsNewModifiedAndDeletedCategoriesAndItems() throws Exception {
        MainActivity activity = start();
        update(activity, () -> {
            // Categories get a new category 6, a change to category 1 that sends only Class_EName,
            // and the deletion of category 4. Items get a new 601 in category 6, an English rename
            // of 101 and the deletion of 302.
            backOffice.server.put("classes", "{\"Class_ID\":6,\"Class_Name\":\"فطور\",\"Class_EName\":\"Breakfast\",\"Class_Father\":0,"
                    + "\"Class_Code\":\"06\",\"Class_uuid\":\"c6-breakfast\",\"Material_class_modifiertemplate_id\":0,\"Class_SellT\":\"Y\",\"Class_index\":6}");
            backOffice.server.put("classes", "{\"Class_ID\":1,\"Class_EName\":\"Appetizers\"}");
            backOffice.server.delete("classes", 4);
            backOffice.server.put("items", "{\"Material_id\":601,\"Material_aname\":\"بيض\",\"Material_ename\":\"Eggs\",\"Material_code\":\"601\","
                    + "\"Material_BarCode\":\"601\",\"Material_Class_ID\":6,\"Material_uuid\":\"m601\",\"mat_color_HEX\":\"#FFEE88\",\"Material_note\":\"\","
                    + "\"material_price\":\"2.0\",\"Material_modifiertemplate_id\":0,\"mat_index\":1,\"is_for_sale\":\"true\",\"MaterialUnits\":["
                    + "{\"Ut_Mat_ID\":601,\"Ut_Name\":\"Plate\",\"Ut_Sell_Price\":2.0,\"Ut_Equal\":1,\"Ut_barcode\":\"601\",\"Ut_id\":6011,\"Ut_def\":1}]}");
            backOffice.server.put("items", "{\"Material_id\":101,\"Material_ename\":\"Houmous\"}");
            backOffice.server.delete("items", 302);
        });
        LocalDataBaseManager db = new LocalDataBaseManager(activity);
        List<String> classes = new ArrayList<>();
        for (Classes c : db.selectClassWithcount())
            classes.add(c.Class_Name());
        // Category 1 now reads Appetizers, Desserts has gone with category 4, and Breakfast comes
        // last.
        assertEquals(Arrays.asList("Appetizers", "Main dishes", "Drinks", "Breakfast"), classes);
        assertEquals("Eggs", db.selectItemsById(601).Material_ename());
        // A new item gets its image during the update, as imported items do.
        assertNotNull(db.selectImagebyItemId(601));
        assertEquals("Houmous", db.selectItemsById(101).Material_ename());
        assertNull(db.selectItemsById(302));
        // The deleted category's items stay; their page opens, with no category modifiers.
        Robolectric.buildActivity(MealActivity.class, new Intent().putExtra("Itemid", 401)).setup();
        BackOffice.idle();
        assertEquals(0, db.selectModifiersByItemId(db.selectItemsById(401)).size());
    }

    @Test
    public void importThatFailsAtAnImageOrAtTheCategoriesClosesItsSession() throws Exception {
        MainActivity activity = start();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        BackOffice.idle();
        ImportFragment fragment = (ImportFragment) activity.getSupportFragmentManager().findFragmentById(R.id.viewLayout);
        BackOffice.failImages();
        // Image downloads now fail. The session still closes and ImportDate stays empty, though
        // all 13 items were already stored.
        Settings.session_id = "dssession=test";
        fragment.initProgress();
        fragment.ImportCategories();
        BackOffice.waitFor(() -> "".equals(Settings.session_id));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(activity).getString("ImportDate", ""));
        assertEquals(13, new LocalDataBaseManager(activity).selectTotalItems().size());

        // Now every request is answered with an error. A new import that fails at the categories
        // also closes its session and enables the Import button again.
        backOffice.serverErrors();
        Settings.session_id = "dssession=test";
        fragment.ImportCategories();
        BackOffice.waitFor(() -> "".equals(Settings.session_id));
        assertTrue(activity.findViewById(R.id.btnImport).isEnabled());
    }

    @Test
    public void updateAfterAnItemDeletionMovesTheItemLogNotTheClassLog() throws Exception {
        MainActivity activity = start();
        LocalDataBaseManager db = new LocalDataBaseManager(activity);
        // An array lets the lambda record both log values before the deletion.
        int[] before = new int[2];
        update(activity, () -> {
            before[0] = db.selectLogClass().getClass_tran();
            before[1] = db.selectLogItem().getItem_tran();
            backOffice.server.delete("items", 302);
        });
        assertNull(db.selectItemsById(302));
        // Deleting one item advances the item log by exactly one and leaves the class log as it
        // was.
        assertEquals(before[0], db.selectLogClass().getClass_tran());
        assertEquals(before[1] + 1, db.selectLogItem().getItem_tran());
    }

    /** Opens the import screen from the main menu and presses its Import button. */
    static void pressImport(MainActivity activity) {
        // Unlike importMenu, this path includes the login and its licence check.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_import));
        BackOffice.idle();
        activity.findViewById(R.id.btnImport).performClick();
    }

    @Test
    public void loginOpensTheLicenceDialogAndTheRegistrationIsRefused() throws Exception {
        MainActivity activity = start();
        pressImport(activity);
        // The server licenses no device, so the login shows the licence dialog. Pressing its
        // positive button asks for registration, which is refused with a toast.
        BackOffice.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog licence = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.licence), shadowOf(licence).getTitle().toString());
        licence.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BackOffice.waitFor(() -> activity.getString(R.string.device_not_licensed).equals(ShadowToast.getTextOfLatestToast()));
        // Reloading the saved settings shows that the refusal was not stored as a registration.
        new Settings(activity).loadSettings();
        assertFalse(Settings.isRegistred);
    }

    @Test
    public void badUserNameIsReported() throws Exception {
        MainActivity activity = start();
        // A user name the server does not know is saved so that the login reads it; it must end in
        // an alert with msg_user_name_error.
        Settings.usr_name = "nobody";
        new Settings(activity).saveSettings();
        pressImport(activity);
        BackOffice.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals(activity.getString(R.string.msg_user_name_error), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }
}
