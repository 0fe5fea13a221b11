/*
 * Screen for choosing the modifiers of one item. onCreate reads the item id from the "Itemid"
 * intent extra, loads the item and its units from the local database, and takes the
 * DetailsQuantity saved for that id in SavedValues.keyValueList. It then binds the item's
 * modifiers to a ModifierAddAdapter that receives this DetailsQuantity. It also stores itself in a
 * static field and updates the resources to Arabic or English according to
 * HelperQuantity.isRighttoLeft.
 */
package com.lormedor.phenixemenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.lormedor.phenixemenu.Adapters.ExpandableHeightGridView;
import com.lormedor.phenixemenu.Adapters.ModifierAddAdapter;
import com.lormedor.phenixemenu.Adapters.SavedValues;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Helpers.HelperQuantity;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.Model.Modifier;

import java.util.List;

public class SelectModifiersActivity extends AppCompatActivity {
    ExpandableHeightGridView ListViewModifiers;
    ExpandableHeightGridView expandableHeightGridView;
    public Context context;
    public DetailsQuantity details;
    public static SelectModifiersActivity selectModifiersActivity;
    LocalDataBaseManager localDataBaseManager;
    public Items localItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_modifiers);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Intent i = getIntent();
        // A missing extra gives id 0; the lookup result is used on the next lines, so it must not
        // be null.
        int itemid = i.getIntExtra("Itemid", 0);
        localDataBaseManager = new LocalDataBaseManager(this);
        localItem = localDataBaseManager.selectItemsById(itemid);
        localItem.MaterialUnits(localDataBaseManager.selectUnitssByItemId(itemid));
        context = this;
        // Reuse the modifier selection already saved for this item
        for (int j = 0; j < SavedValues.keyValueList.size(); j++) {
            if (SavedValues.keyValueList.get(j).key == itemid) {
                details = SavedValues.keyValueList.get(j).detailsQuantityModifier;
                break;
            }
        }
        setTitle(localItem.Material_aname());
        ListViewModifiers = (ExpandableHeightGridView) findViewById(R.id.ListViewModifiers);

        expandableHeightGridView = (ExpandableHeightGridView) findViewById(R.id.GridViewmodifiers);
        // This runs after context, localItem and details are set, because InitModifiersTitles
        // reads all three.
        InitModifiersTitles();
        // Gives static access to this instance once the grid has its adapter.
        selectModifiersActivity = this;
        if (HelperQuantity.isRighttoLeft) {
            HelperQuantity.UpdateResources("ar", this);
        } else {
            HelperQuantity.UpdateResources("en", this);
        }
    }

    void InitModifiersTitles() {
        List<Modifier> modifiers = localDataBaseManager.selectModifiersByItemId(localItem);
        ModifierAddAdapter modifierAdapter = new ModifierAddAdapter(context, modifiers, details);
        expandableHeightGridView.setAdapter(modifierAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // Exactly one back-stack entry closes the screen; any other count, zero included, goes
            // through onBackPressed.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                super.onBackPressed();

            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
