/*
 * Shows the modifier choices for one menu item in a grid. onCreate reads the item id and a details
 * id from the launching intent. It loads the item, its units and the quantity record for that
 * details id through LocalDataBaseManager. InitModifiersTitles then hands the item's modifiers and
 * that record to a ModifierDetailsAdapter. Finally, resources switch to Arabic or English
 * according to HelperQuantity.isRighttoLeft.
 */
package com.lormedor.phenixemenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.lormedor.phenixemenu.Adapters.ExpandableHeightGridView;
import com.lormedor.phenixemenu.Adapters.ModifierDetailsAdapter;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Helpers.HelperQuantity;
import com.lormedor.phenixemenu.Model.DetailsQuantity;
import com.lormedor.phenixemenu.Model.Items;
import com.lormedor.phenixemenu.Model.Modifier;

import java.util.List;

public class AddModifiersActivity extends AppCompatActivity {
    ExpandableHeightGridView ListViewModifiers;
    public Items localItem;
    LocalDataBaseManager localDataBaseManager;
    public Context context;
    TextView tvItemName, tvItemCode, tvItemBarCode, tvItemEName, tvItemBalance, tvItemBalanceUnit;
    DetailsQuantity details;
    int detaileds;
    ExpandableHeightGridView expandableHeightGridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_modifiers);

        // Show the Up button in the action bar.
        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        Intent intent = getIntent();
        // A missing "Itemid" or "details_id" extra falls back to 0, so both database lookups then
        // run with id 0.
        int id = intent.getIntExtra("Itemid", 0);
        detaileds = intent.getIntExtra("details_id", 0);
        localDataBaseManager = new LocalDataBaseManager(this);
        localItem = localDataBaseManager.selectItemsById(id);
        localItem.MaterialUnits(localDataBaseManager.selectUnitssByItemId(id));

        details = localDataBaseManager.selectQunantityByDetailsId(detaileds);
        // context must be set before InitModifiersTitles runs, because the adapter is built from
        // it; localDataBaseManager, localItem and details must likewise already be filled.
        context = this;
        setTitle(localItem.Material_aname());
        ListViewModifiers = (ExpandableHeightGridView) findViewById(R.id.ListViewModifiers);
        expandableHeightGridView = (ExpandableHeightGridView) findViewById(R.id.GridViewmodifiers);
        InitModifiersTitles();
       if(HelperQuantity.isRighttoLeft) {
           HelperQuantity.UpdateResources("ar", this);
       }else{
           HelperQuantity.UpdateResources("en", this);
       }
    }

    /**
     * Queries the modifiers for the whole localItem and binds them, together with the quantity
     * record in details, to the grid; onCreate calls it once, after those fields are set.
     */
    void InitModifiersTitles() {
        List<Modifier> modifiers = localDataBaseManager.selectModifiersByItemId(localItem);

        ModifierDetailsAdapter modifierDetailsAdapter = new ModifierDetailsAdapter(context, modifiers, details);

        expandableHeightGridView.setAdapter(modifierDetailsAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // With exactly one fragment back-stack entry the activity finishes directly; otherwise
            // normal back handling runs, which pops a deeper back stack or closes the screen when
            // the stack is empty.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                this.finish();
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
