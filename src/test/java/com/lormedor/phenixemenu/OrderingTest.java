/*
 * Robolectric tests on a 600x1600dp screen cover the ordering flow end to end. They browse
 * categories and items, build cart lines in MealActivity and view them in the cart. They also edit
 * lines in SecondActivity and delete or clear them, then check both the views and the rows
 * LocalDataBaseManager returns. Each test begins with menu(), which imports the menu through one
 * MainActivity and returns a second one. Static helpers act as a user would, clicking views,
 * confirming SweetAlertDialogs and building the activities that intents name; chickenLine and
 * burgerLine create the two lines most tests share.
 */
package com.lormedor.phenixemenu;

import static com.lormedor.phenixemenu.Fragments.BackOffice.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.chip.ChipGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Dialogs.DialogDisplayImage;
import com.lormedor.phenixemenu.Fragments.BackOffice;
import com.lormedor.phenixemenu.Fragments.nav.OrderNavFragment;
import com.lormedor.phenixemenu.Model.DetailsInfo;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.OrderDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backoffice.BackOfficeServer;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** The ordering jobs from their screens, on a menu imported from the back-office stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h1600dp")
public class OrderingTest {

    /**
     * Supplies the back-office server that imports come from; one test replaces its server field
     * with a restarted one.
     */
    @Rule
    public BackOffice backOffice = new BackOffice();
    /**
     * Holds the rewritten restaurant data for the modifier test; JUnit removes the folder after
     * each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The first activity only imports; the second builds its screens from the imported data, and
     * idle lets its loading finish before the test uses it.
     */
    static MainActivity menu() throws Exception {
        BackOffice.importMenu(Robolectric.setupActivity(MainActivity.class));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    /**
     * A new manager on the application context each call, reading the same database the screens
     * write to.
     */
    static LocalDataBaseManager db() {
        return new LocalDataBaseManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Finds a fragment by an int argument instead of a tag, and the first match wins.
     * Bundle.getInt returns 0 for an absent key, so a search for 0 would also match fragments
     * lacking the key. If nothing matches, the AssertionError names the key and value.
     */
    static <T extends Fragment> T child(FragmentManager manager, String key, int value) {
        for (Fragment f : manager.getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt(key) == value) {
                return (T) f;
            }
        }
        throw new AssertionError("no fragment with " + key + " " + value);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * An id of 0 means the children are TextViews themselves, as chips and the total row are;
     * otherwise each child's view with that id is read.
     */
    static List<String> texts(ViewGroup group, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(id == 0 ? ((TextView) group.getChildAt(i)).getText().toString() : text(group.getChildAt(i), id));
        }
        return texts;
    }

    /** An item's page in MealActivity, opened as the item grid opens it. */
    static View page(int itemId) {
        // Opens MealActivity the way the item grid does, with the item id in the "Itemid" extra;
        // the item's page is the fragment whose "msg" argument equals that id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealActivity.class).putExtra("Itemid", itemId);
        MealActivity meal = Robolectric.buildActivity(MealActivity.class, intent).setup().get();
        idle();
        return child(meal.getSupportFragmentManager(), "msg", itemId).getView();
    }

    /** The answer views of one question on a line's screen. */
    static GridView answers(View screen, int question) {
        // The cardView list's first child holds the question rows; the question index picks a row,
        // and its ListViewItems grid holds that question's answers.
        ViewGroup questions = (ViewGroup) ((RecyclerView) screen.findViewById(R.id.cardView)).getChildAt(0);
        return (GridView) questions.getChildAt(question).findViewById(R.id.ListViewItems);
    }

    /**
     * The quantity container's third child is the plus control; its second child is the quantity
     * text that the dialogs test reads.
     */
    static void plusOne(View screen) {
        ((ViewGroup) screen.findViewById(R.id.cart_product_quantity_in)).getChildAt(2).performClick();
    }

    /**
     * unitId is a view id inside the unit dialog, for example 2022 for the whole chicken; it is
     * clicked, then confirmed.
     */
    static void pickUnit(View screen, int unitId) {
        screen.findViewById(R.id.add_unit_button).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(unitId).performClick();
        dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    /**
     * Empty text is also passed through; on an edit screen that deletes the line's note.
     */
    static void note(View screen, String note) {
        screen.findViewById(R.id.add_note_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editext)).setText(note);
        dialog.findViewById(R.id.done_button).performClick();
    }

    /** Types into the dialog that a tap on the quantity opens, then saves it or presses Enter. */
    static void typeQuantity(View screen, String text, boolean enter) {
        // The dialog's EditText has no id to find it by, so field searches the decor view; with
        // enter set, only an Enter key-down is dispatched, without a key-up.
        screen.findViewById(R.id.cart_product_quantity_in).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        EditText field = field((ViewGroup) dialog.getWindow().getDecorView());
        field.setText(text);
        if (enter)
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        else
            dialog.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null when the tree
     * holds none.
     */
    static EditText field(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            EditText field = view instanceof EditText ? (EditText) view : view instanceof ViewGroup ? field((ViewGroup) view) : null;
            if (field != null)
                return field;
        }
        return null;
    }

    /** Opens what Customise opens, and picks the labelled choice of the modifier at a position. */
    static void pickModifier(View screen, int position, String label) throws Exception {
        // The activity to build is taken from the started intent's component, so the helper
        // doesn't hard-code its class.
        screen.findViewById(R.id.btnCustomise).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity modifiers = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        ((GridView) modifiers.findViewById(R.id.GridViewmodifiers)).getChildAt(position)
                .findViewById(R.id.txtTitleRelative).performClick();
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // The label is matched against the dialog's item list; indexOf gives -1 when the label
        // isn't listed.
        shadowOf(choices).clickOnItem(Arrays.asList(shadowOf(choices).getItems()).indexOf(label));
    }

    /** Grilled chicken: 2 whole ones, the second drink, extra cheese and a note; its answers as shown. */
    static List<String> chickenLine() throws Exception {
        // Item 202: the plus control takes the quantity from 1 to 2, unit 2022 is picked, then the
        // second drink, Extra Cheese on the first modifier and a note. The first side is left as
        // it opened. Both answers are read back from the screen, so callers don't hard-code their
        // texts.
        View screen = page(202);
        plusOne(screen);
        pickUnit(screen, 2022);
        GridView sides = answers(screen, 0), drinks = answers(screen, 1);
        drinks.getChildAt(1).performClick();
        pickModifier(screen, 0, "Extra Cheese");
        note(screen, "no onions");
        screen.findViewById(R.id.add_to_cart_button).performClick();
        return Arrays.asList(answer(sides, 0), answer(drinks, 1));
    }

    /** "question (answer)", as the question and the answer read on a line's screen. */
    static String answer(GridView answers, int position) {
        // Three parents up from an answer grid is its question row, which holds tv_question.
        View question = (View) answers.getParent().getParent().getParent();
        return text(question, R.id.tv_question) + " (" + text(answers.getChildAt(position), R.id.tv_answer) + ")";
    }

    /**
     * Item 201 at its opening quantity and unit, with only the note set.
     */
    static void burgerLine(String note) {
        View screen = page(201);
        note(screen, note);
        screen.findViewById(R.id.add_to_cart_button).performClick();
    }

    /** A line's rows of one kind: "question or modifier id, text (choice), price", or the note's text. */
    static List<String> infos(int detailsId, int type) {
        // type selects question, modifier or note rows of the line's quantity record; notes give
        // only their text, others "id text (choice) price", for example "1 Cheese (Extra) 1.0".
        List<String> rows = new ArrayList<>();
        DetailsQuantity quantity = db().selectQunantityByDetailsId(detailsId);
        for (DetailsInfo info : db().SelectQuantityDetailsByTypeId(type, quantity.getOrder_details_quantity_id())) {
            rows.add(type == Settings.note_details ? info.getInfo_text()
                    : info.getInfo_question_mod_Id() + " " + info.getInfo_text() + " (" + info.getDetails_choice() + ") " + info.getInfo_price());
        }
        return rows;
    }

    /**
     * In these tests the fourth value, from getMaterial_notes, holds the chosen unit id (2022,
     * 2021) and is empty for the burger; the price is the unit price without extras.
     */
    static List<String> line(OrderDetails line) {
        return Arrays.asList(String.valueOf(line.getMaterial_id()), line.getOrder_details_Quantity(),
                line.getMaterial_price(), line.getMaterial_notes());
    }

    /** The cart, opened from the home screen's bottom navigation. */
    static ListView cart(MainActivity activity) throws Exception {
        // Waits until the static OrderNav fragment exists and its list shows rows, so the helper
        // only returns for a cart that has lines.
        activity.findViewById(R.id.navigation_order).performClick();
        BackOffice.waitFor(() -> OrderNavFragment.OrderNav != null
                && ((ListView) OrderNavFragment.OrderNav.getView().findViewById(R.id.OrderDetails_listview)).getChildCount() > 0);
        return (ListView) OrderNavFragment.OrderNav.getView().findViewById(R.id.OrderDetails_listview);
    }

    static ActivityController<SecondActivity> edit(MainActivity activity, ListView cart, int row) {
        // The edit button must start SecondActivity; the same intent then builds it, as the app
        // would.
        cart.getChildAt(row).findViewById(R.id.btn_edit_details).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SecondActivity.class, intent).setup();
    }

    @Test
    public void browseCategoryItemsAndAnItemsImage() throws Exception {
        MainActivity activity = menu();
        ((RecyclerView) activity.findViewById(R.id.recycle_view)).getChildAt(1).performClick();
        // The second home card (Main dishes) opens the food fragment in fragment_frame; its pager
        // must list the four categories and move to tab 1.
        BackOffice.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) != null);
        Fragment food = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        BackOffice.waitFor(() -> food.getView() != null);
        ViewPager tabs = (ViewPager) food.getView().findViewById(R.id.pager);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            titles.add(tabs.getAdapter().getPageTitle(i));
        }
        assertEquals(Arrays.asList("Starters", "Main dishes", "Drinks", "Desserts"), titles);
        BackOffice.waitFor(() -> tabs.getCurrentItem() == 1);
        // The tab's fragment is found by its classId argument of 2, and its grid must fill with
        // the category's three items.
        GridView items = (GridView) child(food.getChildFragmentManager(), "classId", 2).getView().findViewById(R.id.ListViewItems);
        BackOffice.waitFor(() -> items.getChildCount() == 3);
        assertEquals(Arrays.asList("Beef burger", "Grilled chicken", "Margherita pizza"), texts(items, R.id.fav_grid_nameText));
        // Each cell turns from its picture to its details on its own.
        items.getChildAt(0).findViewById(R.id.fav_grid_flipButton).performClick();
        items.getChildAt(1).findViewById(R.id.fav_grid_flipButton).performClick();
        // Advances the main looper one second so the flip animations finish; the second cell's
        // front is then transparent and its back opaque.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList(0f, 1f), Arrays.asList(items.getChildAt(1).findViewById(R.id.fav_grid_single_Front).getAlpha(),
                items.getChildAt(1).findViewById(R.id.fav_grid_single_Back).getAlpha()));

        // Tapping an item's image starts MealActivity with Itemid 202, whose pager holds three
        // pages.
        items.getChildAt(1).findViewById(R.id.fav_grid_image).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(202, intent.getIntExtra("Itemid", 0));
        MealActivity meal = Robolectric.buildActivity(MealActivity.class, intent).setup().get();
        idle();
        assertEquals(3, ((ViewPager) meal.findViewById(R.id.viewPager)).getAdapter().getCount());
        View page = child(meal.getSupportFragmentManager(), "msg", 202).getView();
        assertEquals("Grilled chicken", text(page, R.id.tv_name));
        page.findViewById(R.id.item_image).performClick();
        Dialog image = ShadowDialog.getLatestDialog();
        assertTrue(image instanceof DialogDisplayImage && image.isShowing());
        // The image dialog's window is as wide as the screen.
        assertEquals(meal.getResources().getDisplayMetrics().widthPixels, image.getWindow().getAttributes().width);
    }

    @Test
    public void newLinesKeepTheirUnitAnswersModifiersAndNote() throws Exception {
        MainActivity activity = menu();
        List<String> answered = chickenLine();
        burgerLine("");

        List<OrderDetails> cart = db().selectOrderDetails();
        assertEquals(2, cart.size());
        int chicken = cart.get(0).getOrder_details_id(), burger = cart.get(1).getOrder_details_id();
        // Chicken: quantity 2.0, unit price 14.0, unit 2022; the second drink adds 0.5 and Extra
        // Cheese 1.0.
        assertEquals(Arrays.asList("202", "2.0", "14.0", "2022"), line(cart.get(0)));
        assertEquals(Arrays.asList("1 " + answered.get(0) + " 0.0", "2 " + answered.get(1) + " 0.5"),
                infos(chicken, Settings.question_details));
        assertEquals(Arrays.asList("1 Cheese (Extra) 1.0"), infos(chicken, Settings.modifiers_details));
        assertEquals(Arrays.asList("no onions"), infos(chicken, Settings.note_details));
        assertEquals(Arrays.asList("201", "1.0", "7.5", ""), line(cart.get(1)));
        assertEquals(Arrays.asList("1 " + answered.get(0) + " 0.0"), infos(burger, Settings.question_details));
        // burgerLine("") stores no note row at all.
        assertEquals("an empty note is not kept", Collections.emptyList(), infos(burger, Settings.note_details));
        // The badge counts units: 2 chickens plus 1 burger gives 3.
        assertEquals(3, activity.cartCount);
    }

    @Test
    public void cartListsTheLinesWithTheirChoicesAndTotal() throws Exception {
        MainActivity activity = menu();
        List<String> answered = chickenLine();
        burgerLine("");
        ListView cart = cart(activity);
        View chicken = cart.getChildAt(0), burger = cart.getChildAt(1);
        // The unit's label is appended to the name, and the price shown includes the extras: 14.0
        // + 1.0 cheese + 0.5 drink = 15.50, times 2.0.
        assertEquals(Arrays.asList("Grilled chicken-Whole", "Price: 2.0 X 15.50", "no onions"),
                Arrays.asList(text(chicken, R.id.from_name), text(chicken, R.id.plist_price_text), text(chicken, R.id.note_text)));
        assertEquals(Arrays.asList("Extra Cheese"), texts((ChipGroup) chicken.findViewById(R.id.chip_group), 0));
        assertEquals(answered, texts((ChipGroup) chicken.findViewById(R.id.chip_group_questions), 0));
        assertEquals(Arrays.asList("Beef burger", "Price: 1.0 X 7.50"),
                Arrays.asList(text(burger, R.id.from_name), text(burger, R.id.plist_price_text)));
        ViewGroup total = (ViewGroup) OrderNavFragment.OrderNav.getView().findViewById(R.id.linearTotal);
        // 2.0 × 15.50 + 1.0 × 7.50 = 38.50.
        assertEquals(Arrays.asList("Total: 38.50"), texts(total, 0));
    }

    @Test
    public void editingALineSavesQuantityUnitAndAnswer() throws Exception {
        MainActivity activity = menu();
        chickenLine();
        burgerLine("");
        ListView cart = cart(activity);
        ActivityController<SecondActivity> edit = edit(activity, cart, 0);
        View screen = edit.get().getWindow().getDecorView();
        plusOne(screen);
        pickUnit(screen, 2021);
        GridView sides = answers(screen, 0);
        sides.getChildAt(2).performClick();
        screen.findViewById(R.id.add_to_cart_button).performClick();
        // The edit activity is taken to destroyed and queued work is run before the database is
        // read.
        edit.pause().stop().destroy();
        idle();

        List<OrderDetails> lines = db().selectOrderDetails();
        // Quantity 2 plus one gives 3.0; the Half unit 2021 has unit price 8.0; the third side
        // replaces the first answer.
        assertEquals(Arrays.asList("202", "3.0", "8.0", "2021"), line(lines.get(0)));
        assertEquals("1 " + answer(sides, 2) + " 0.0",
                infos(lines.get(0).getOrder_details_id(), Settings.question_details).get(0));
        assertEquals(Arrays.asList("201", "1.0", "7.5", ""), line(lines.get(1)));
        // 3 chickens plus 1 burger gives 4, and the open cart row already shows the new unit.
        assertEquals(4, activity.cartCount);
        assertEquals("Grilled chicken-Half", text(cart.getChildAt(0), R.id.from_name));
    }

    @Test
    public void dialogsLeftWithoutAValidChoiceKeepTheQuantityAndTheUnit() throws Exception {
        MainActivity activity = menu();
        View screen = page(201);
        // "-" confirmed and "." entered with Enter are not numbers, so the quantity text stays
        // "1".
        typeQuantity(screen, "-", false);
        typeQuantity(screen, ".", true);
        assertEquals("1", texts((ViewGroup) screen.findViewById(R.id.cart_product_quantity_in), 0).get(1));
        chickenLine();
        View edit = edit(activity, cart(activity), 0).get().getWindow().getDecorView();
        typeQuantity(edit, "-", false);
        typeQuantity(edit, ".", true);
        // The unit dialog is confirmed with no unit picked, and the saved line must still read
        // 2.0, 14.0 and 2022.
        edit.findViewById(R.id.add_unit_button).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        edit.findViewById(R.id.add_to_cart_button).performClick();
        assertEquals(Arrays.asList("202", "2.0", "14.0", "2022"), line(db().selectOrderDetails().get(0)));
    }

    @Test
    public void leavingTheCartBeforeItsLinesLoad() throws Exception {
        MainActivity activity = menu();
        burgerLine("");
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the user can back out of the cart before
        // the cart's lines load; only then is the work run, and the home grid must stay visible.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity.findViewById(R.id.navigation_order).performClick();
        idle();
        activity.onBackPressed();
        idle();
        background.forEach(Runnable::run);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycle_view).getVisibility());
    }

    @Test
    public void clearingANoteKeepsTheLinesAnswersAndModifiers() throws Exception {
        MainActivity activity = menu();
        chickenLine();
        burgerLine("");
        ListView cart = cart(activity);
        // Clearing the chicken's note shows the note_deleted toast, while its two answers and its
        // cheese modifier stay in place.
        note(edit(activity, cart, 0).get().getWindow().getDecorView(), "");
        assertEquals(activity.getString(R.string.note_deleted), ShadowToast.getTextOfLatestToast());
        // The burger had no note, so editing adds "well done" as a new note row.
        note(edit(activity, cart, 1).get().getWindow().getDecorView(), "well done");

        List<OrderDetails> lines = db().selectOrderDetails();
        int chicken = lines.get(0).getOrder_details_id(), burger = lines.get(1).getOrder_details_id();
        assertEquals(Collections.emptyList(), infos(chicken, Settings.note_details));
        assertEquals(2, infos(chicken, Settings.question_details).size());
        assertEquals(Arrays.asList("1 Cheese (Extra) 1.0"), infos(chicken, Settings.modifiers_details));
        assertEquals(Arrays.asList("well done"), infos(burger, Settings.note_details));
    }

    @Test
    public void aModifierChangedInTheEditScreenSavesTheChoiceItsLabelNames() throws Exception {
        // The stand-in sends Cheese's prices in the other order than its template's questions, and
        // hides Ketchup's "Extra".
        File data = folder.newFile("restaurant.json");
        // Reads the shared restaurant data, reverses the order of the first modifier's price rows
        // and sets mod_question_visible to 0 on one price row of another modifier.
        JsonObject restaurant = new JsonParser().parse(new FileReader("stubs/server/restaurant.json")).getAsJsonObject();
        JsonObject cheese = restaurant.getAsJsonArray("modifiers").get(0).getAsJsonObject().getAsJsonArray("modifiers")
                .get(0).getAsJsonObject().getAsJsonArray("modifiers").get(0).getAsJsonObject();
        List<JsonElement> prices = new ArrayList<>();
        cheese.getAsJsonArray("modifier_questions_prices").forEach(prices::add);
        Collections.reverse(prices);
        JsonArray reversed = new JsonArray();
        prices.forEach(reversed::add);
        cheese.add("modifier_questions_prices", reversed);
        restaurant.getAsJsonArray("modifiers").get(0).getAsJsonObject().getAsJsonArray("modifiers").get(1).getAsJsonObject()
                .getAsJsonArray("modifiers").get(0).getAsJsonObject().getAsJsonArray("modifier_questions_prices")
                .get(1).getAsJsonObject().addProperty("mod_question_visible", 0);
        Files.write(data.toPath(), restaurant.toString().getBytes(StandardCharsets.UTF_8));
        // The rule's server is stopped and a new BackOfficeServer serves the rewritten file on the
        // same Settings.port, before menu() imports from it.
        backOffice.server.stop();
        backOffice.server = BackOfficeServer.start(Integer.parseInt(Settings.port), data.toPath());

        MainActivity activity = menu();
        chickenLine();
        burgerLine("");
        ListView cart = cart(activity);
        pickModifier(edit(activity, cart, 0).get().getWindow().getDecorView(), 0, "Without Cheese");
        pickModifier(edit(activity, cart, 1).get().getWindow().getDecorView(), 1, "Extra Bacon");
        pickModifier(edit(activity, cart, 1).get().getWindow().getDecorView(), 2, "Add Ketchup");
        idle();
        // The hidden choice is listed as an empty string, so the positions of the other labels are
        // kept.
        assertEquals(Arrays.asList("Ketchup", "Add Ketchup", "", "Without Ketchup"),
                Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));

        List<OrderDetails> lines = db().selectOrderDetails();
        // Each saved choice is the one whose label was picked, whatever the order of the price
        // rows: Without at 0.0, Extra Bacon at 1.75, Add Ketchup at 0.0.
        assertEquals(Arrays.asList("1 Cheese (Without) 0.0"), infos(lines.get(0).getOrder_details_id(), Settings.modifiers_details));
        assertEquals(Arrays.asList("2 Bacon (Extra) 1.75", "3 Ketchup (Add) 0.0"), infos(lines.get(1).getOrder_details_id(), Settings.modifiers_details));
    }

    @Test
    public void deletingALineKeepsTheOthers() throws Exception {
        MainActivity activity = menu();
        // The cart's two id sequences out of step: a quantity id was used and dropped.
        db().DeleteLastOrderDetailsQuantity((int) db().addOrderDetailsQuantity(new DetailsQuantity()));
        chickenLine();
        burgerLine("");
        ListView cart = cart(activity);
        // Deletes the burger, the second row; the chicken keeps its quantity record, its modifier
        // row and its chip, and the badge drops to 2.
        cart.getChildAt(1).findViewById(R.id.btn_delete_details).performClick();
        idle();

        List<OrderDetails> lines = db().selectOrderDetails();
        assertEquals(1, lines.size());
        assertEquals(Arrays.asList("202", "2.0", "14.0", "2022"), line(lines.get(0)));
        assertNotNull(db().selectQunantityByDetailsId(lines.get(0).getOrder_details_id()));
        assertEquals(Arrays.asList("1 Cheese (Extra) 1.0"), infos(lines.get(0).getOrder_details_id(), Settings.modifiers_details));
        assertEquals(2, activity.cartCount);
        assertEquals(Arrays.asList("Extra Cheese"), texts((ChipGroup) cart.getChildAt(0).findViewById(R.id.chip_group), 0));
    }

    @Test
    public void clearingTheCartEmptiesItAndTheCount() throws Exception {
        MainActivity activity = menu();
        chickenLine();
        burgerLine("");
        cart(activity);
        // The chicken's quantity id is taken before clearing, so its modifier rows can be looked
        // up afterwards.
        int quantity = db().selectQunantityByDetailsId(db().selectOrderDetails().get(0).getOrder_details_id()).getOrder_details_quantity_id();
        View screen = OrderNavFragment.OrderNav.getView();
        screen.findViewById(R.id.clear_button).performClick();
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        // After the confirmed clear, no lines and no modifier rows for that quantity remain, the
        // badge is 0 and the empty-cart view is shown.
        assertEquals(0, db().selectOrderDetails().size());
        assertEquals(0, db().SelectQuantityDetailsByTypeId(Settings.modifiers_details, quantity).size());
        assertEquals(0, activity.cartCount);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noItemLinear).getVisibility());
    }
}
