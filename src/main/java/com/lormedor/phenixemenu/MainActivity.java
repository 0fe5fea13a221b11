/*
 * The app starts here by applying the saved language and connection settings. It then loads local
 * data into static holders. attachBaseContext wraps the base context in an Arabic or English
 * locale, which is why a language change restarts the activity. onCreate stores a static reference
 * to itself, loads settings, points RetrofitClient at the server, fills SavedItems.cachedItems and
 * computes the cart total, and only on a fresh start adds FragmentHome and refreshes data. The
 * public refresh and count methods change cartCount, and each ends in showCount, which draws it on
 * the cart icon once the menu exists.
 */
package com.lormedor.phenixemenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.lormedor.phenixemenu.Adapters.CachedItems;
import com.lormedor.phenixemenu.Adapters.SavedItems;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Dialogs.DialogSettings;
import com.lormedor.phenixemenu.Fragments.ContactFragment;
import com.lormedor.phenixemenu.Fragments.FragmentHome;
import com.lormedor.phenixemenu.Fragments.ImportFragment;
import com.lormedor.phenixemenu.Helpers.HelperQuantity;
import com.lormedor.phenixemenu.Model.Classes;
import com.lormedor.phenixemenu.Model.OrderDetails;
import com.lormedor.phenixemenu.Retrofit.RetrofitClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Host of the app's screens in viewLayout, starting with FragmentHome. It keeps the item cache of
 * the food screens and the cart count shown on the action bar's cart icon.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Cleared in onDestroy only when it still points to this instance, so an older instance
     * destroyed after a newer one has set it does not wipe the newer reference.
     */
    public static MainActivity mainActivity;
    LayerDrawable cartIcon;
    /**
     * Kept even while the cart icon does not exist yet, and drawn once onCreateOptionsMenu
     * supplies the icon.
     */
    int cartCount = 0;

    @Override
    protected void attachBaseContext(Context base) {
        // The language must be loaded before the locale is chosen below, because that choice reads
        // HelperQuantity.isRighttoLeft.
        new Settings(base).LoadLanguage();
        super.attachBaseContext(ContextUtils.updateLocale(base, new Locale(HelperQuantity.isRighttoLeft ? "ar" : "en")));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        new Settings(this).loadSettings();
        // The base URL is set before any request, including the one RefreshData starts below.
        RetrofitClient.changeApiBaseUrl(Settings.server_name);
        setContentView(R.layout.activity_main);
        loadCachedItems();
        cartCount = countCart();
        // On recreation the fragment manager restores the shown fragment itself. Replacing it
        // again would discard that state, so the home fragment and the data refresh run only on a
        // first start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.viewLayout, new FragmentHome()).commit();
            SharedFunctions.RefreshData(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
        }
    }

    void loadCachedItems() {
        LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(this);
        List<CachedItems> cachedItems = new ArrayList<>();
        for (Classes classes : localDataBaseManager.selectClass()) {
            // One cache entry per class, holding that class's items under its class id.
            cachedItems.add(new CachedItems(localDataBaseManager.selectItemsByClassId(classes.Class_ID()), classes.Class_ID()));
        }
        SavedItems.cachedItems = cachedItems;
    }

    int countCart() {
        double count = 0;
        for (OrderDetails orderDetails : new LocalDataBaseManager(this).selectOrderDetails()) {
            // Quantities are stored as strings and summed as doubles, then truncated: 1.5 and 2
            // give 3.5, which becomes 3. Text that is not a number throws here.
            count += Double.parseDouble(orderDetails.getOrder_details_Quantity());
        }
        return (int) count;
    }

    public void refresh() {
        loadCachedItems();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.viewLayout);
        if (fragment instanceof FragmentHome) {
            // Detaching and reattaching rebuilds the home fragment's view so it reads the reloaded
            // cache. commitAllowingStateLoss avoids an exception if this runs after the state was
            // saved.
            getSupportFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
        }
        // The count update is posted to the main looper, so the badge is changed on the UI thread
        // whichever thread called refresh.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setDefaultCount(MainActivity.this, String.valueOf(countCart()));
            }
        });
    }

    public void setCount(Context context, String count) {
        // Adds to the current total: the text is parsed as a float and rounded, so "2.5" adds 3
        // and "-1" subtracts 1.
        cartCount += Math.round(Float.parseFloat(count));
        showCount(context);
    }

    public void setDefaultCount(Context context, String count) {
        // Replaces the total rather than adding to it; refresh uses this with the recount from the
        // database.
        cartCount = Math.round(Float.parseFloat(count));
        showCount(context);
    }

    public void resetCount(Context context) {
        cartCount = 0;
        showCount(context);
    }

    void showCount(Context context) {
        // The menu is created after onCreate, so early calls only change cartCount, and it is
        // drawn later.
        if (cartIcon == null) {
            return;
        }
        CountDrawable badge;
        Drawable reuse = cartIcon.findDrawableByLayerId(R.id.ic_group_count);
        // An existing badge layer is reused; otherwise a new CountDrawable takes the place of the
        // layer.
        if (reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(context);
        }
        badge.setCount(String.valueOf(cartCount));
        // mutate gives this icon its own drawable state, so changing a layer does not change other
        // drawables loaded from the same resource.
        cartIcon.mutate();
        cartIcon.setDrawableByLayerId(R.id.ic_group_count, badge);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // The cart item's icon must be a layer drawable that contains the ic_group_count layer, or
        // this cast fails.
        cartIcon = (LayerDrawable) menu.findItem(R.id.action_cart).getIcon();
        showCount(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_import) {
            openFragment(new ImportFragment());
            return true;
        } else if (itemId == R.id.action_contact) {
            openFragment(new ContactFragment());
            return true;
        } else if (itemId == R.id.action_language) {
            // The flag is flipped and saved, then the activity restarts itself, so
            // attachBaseContext applies the new locale.
            HelperQuantity.isRighttoLeft = !HelperQuantity.isRighttoLeft;
            new Settings(this).saveLanguage();
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return true;
        } else if (itemId == R.id.action_settings) {
            // The dialog's constructor shows it, so nothing more is needed here.
            new DialogSettings(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    void openFragment(Fragment fragment) {
        // Added to the back stack, so Back returns to the previous screen instead of leaving the
        // activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.viewLayout, fragment)
                .addToBackStack(null)
                .commit();
    }
}
