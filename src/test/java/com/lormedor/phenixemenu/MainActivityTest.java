/*
 * Robolectric tests drive MainActivity through its views and menu items, then check what the
 * screen shows and what was stored. Several tests first import the menu with BackOffice.importMenu
 * on one started activity, then start a second activity that reads the imported data. Helpers read
 * the cart badge number from the toolbar's layered icon and the category names from the home
 * grid's cells. openSettings fills in and saves the settings dialog. The tests check static state
 * that other classes share, such as the Settings fields, RetrofitClient.BASE_URL and
 * HelperQuantity.isRighttoLeft.
 */
package com.lormedor.phenixemenu;

import static com.lormedor.phenixemenu.Fragments.BackOffice.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormedor.phenixemenu.Dialogs.DialogSettings;
import com.lormedor.phenixemenu.Fragments.BackOffice;
import com.lormedor.phenixemenu.Helpers.HelperQuantity;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** MainActivity: the home grid, the cart count, the language switch, the contact page and the settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The BackOffice rule wraps each test; the same class supplies the importMenu, idle and start
     * helpers these tests call.
     */
    @Rule
    public BackOffice backOffice = new BackOffice();

    @Test
    public void homeListsTheImportedCategories() throws Exception {
        // The menu is imported through a throwaway activity, so the activity started next builds
        // its home grid from the imported categories: four of them, in the import order.
        BackOffice.importMenu(start());
        MainActivity activity = start();
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Starters", "Main dishes", "Drinks", "Desserts"), categories(activity));
    }

    @Test
    public void goingBackAndForthBetweenHomeAndCartLeavesNoOldHomeListening() throws Exception {
        BackOffice.importMenu(start());
        MainActivity activity = start();
        // Reaches the fragment manager's private list of back-stack listeners by reflection; if
        // the support library names that field differently, getDeclaredField throws
        // NoSuchFieldException and the test errors.
        Field field = activity.getSupportFragmentManager().getClass().getDeclaredField("mBackStackChangeListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(activity.getSupportFragmentManager());
        // Baseline taken before any navigation; after three home-cart-home round trips the size
        // must match, which holds only if each replaced home screen removes the listener it added.
        int listening = listeners.size();
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.navigation_order).performClick();
            // Runs the queued fragment transactions and posted work so that each click acts on a
            // settled screen.
            BackOffice.idle();
            activity.findViewById(R.id.navigation_home).performClick();
            BackOffice.idle();
        }
        assertEquals(listening, listeners.size());
    }

    @Test
    public void cartIconShowsTheCount() {
        MainActivity activity = start();
        // setCount adds the parsed value to the badge: 2 then 3 gives 5, and "-1" brings it to 4;
        // resetCount sets it back to 0.
        activity.setCount(activity, "2");
        activity.setCount(activity, "3");
        assertEquals("5", cartCount(activity));
        activity.setCount(activity, "-1");
        assertEquals("4", cartCount(activity));
        activity.resetCount(activity);
        assertEquals("0", cartCount(activity));
    }

    static String cartCount(MainActivity activity) {
        // The cart action is an ActionMenuItemView found from the decor view; its icon is a
        // LayerDrawable whose ic_group_count layer is the CountDrawable holding the number as
        // text.
        ActionMenuItemView cart = (ActionMenuItemView) activity.getWindow().getDecorView().findViewById(R.id.action_cart);
        LayerDrawable icon = (LayerDrawable) cart.getItemData().getIcon();
        return ((CountDrawable) icon.findDrawableByLayerId(R.id.ic_group_count)).getCount();
    }

    static List<String> categories(MainActivity activity) {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycle_view);
        List<String> shown = new ArrayList<>();
        // Reads only the cells currently laid out as children, not the adapter's full item count.
        for (int i = 0; i < grid.getChildCount(); i++) {
            shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.className)).getText().toString());
        }
        return shown;
    }

    @Test
    public void languageSwitchFromTheFoodScreenIsKeptAndTurnsTheLayoutRightToLeft() throws Exception {
        BackOffice.importMenu(start());
        MainActivity activity = start();
        assertEquals(View.LAYOUT_DIRECTION_LTR, activity.findViewById(R.id.viewLayout).getLayoutDirection());
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_food);
        BackOffice.idle();
        // The language item is clicked while the food tab is selected; the activity finishes
        // itself and stores "isArabic" as true in the default preferences.
        shadowOf(activity).clickMenuItem(R.id.action_language);
        BackOffice.idle();
        assertTrue(activity.isFinishing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("isArabic", false));
        // Builds the restarted activity from the intent the old one started; it must lay out right
        // to left and show the Arabic category names.
        MainActivity switched = Robolectric.buildActivity(MainActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        BackOffice.idle();
        assertEquals(View.LAYOUT_DIRECTION_RTL, switched.findViewById(R.id.viewLayout).getLayoutDirection());
        assertEquals(Arrays.asList("مقبلات", "أطباق رئيسية", "مشروبات", "حلويات"), categories(switched));

        // Clears the static flag so that the next activity can only become right-to-left from the
        // stored preference, proving the choice persisted.
        HelperQuantity.isRighttoLeft = false;
        MainActivity again = start();
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.findViewById(R.id.viewLayout).getLayoutDirection());
    }

    @Test
    public void contactPageShowsTheAboutCardWithNameAndVersion() {
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_contact);
        BackOffice.idle();
        ArrayList<View> titles = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains "E-menu",
        // ignoring case; the collected texts go into the failure message.
        activity.findViewById(R.id.about).findViewsWithText(titles, "E-menu", View.FIND_VIEWS_WITH_TEXT);
        List<String> texts = new ArrayList<>();
        for (View title : titles) texts.add(((TextView) title).getText().toString());
        assertTrue(texts.toString(), texts.contains("E-menu 1.0"));
    }

    /**
     * Clicks the settings item, fills the server and user from the arguments, fixes the company at
     * 7, the branch at 3 and a password, then saves; the dialog is returned so the caller can
     * check whether it closed.
     */
    static DialogSettings openSettings(MainActivity activity, String server, String user) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        DialogSettings dialog = (DialogSettings) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_server)).setText(server);
        ((EditText) dialog.findViewById(R.id.et_company)).setText("7");
        ((EditText) dialog.findViewById(R.id.et_branch)).setText("3");
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret");
        dialog.findViewById(R.id.btn_save_settings).performClick();
        return dialog;
    }

    @Test
    public void settingsDialogSavesWhatIsTyped() {
        MainActivity activity = start();
        DialogSettings dialog = openSettings(activity, " localhost ", "waiter");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("localhost", Settings.server_name);
        assertEquals(7, Settings.compId);
        assertEquals(3, Settings.branchId);
        assertEquals("waiter", Settings.usr_name);
        assertEquals("secret", Settings.pwd);
        assertEquals("localhost", preferences.getString("serverIp", ""));
        assertEquals(7, preferences.getInt("compId", 0));
        assertEquals(3, preferences.getInt("branchId", 0));
        assertEquals("waiter", preferences.getString("user_name1", ""));
        assertEquals("secret", preferences.getString("password1", ""));
        assertEquals("http://localhost:8282/", RetrofitClient.BASE_URL);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void settingsDialogRefusesAnEmptyServer() {
        MainActivity activity = start();
        // A blank server shows the enter_server toast and saves nothing: Settings, the stored user
        // and BASE_URL keep the values in place before the click, and the dialog stays open.
        DialogSettings dialog = openSettings(activity, "  ", "waiter");
        assertEquals(activity.getString(R.string.enter_server), ShadowToast.getTextOfLatestToast());
        assertEquals("127.0.0.1", Settings.server_name);
        assertEquals("1", Settings.usr_name);
        assertEquals(1, Settings.compId);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("user_name1", ""));
        assertEquals("http://127.0.0.1:8282/", RetrofitClient.BASE_URL);
        assertTrue(dialog.isShowing());
    }
}
