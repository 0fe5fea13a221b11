/*
 * Pages through every item sharing the clicked item's class, starting on the clicked one. onCreate
 * loads the clicked item from the "Itemid" extra and fetches all items with its Material_Class_ID.
 * It moves the clicked item to position 0 and gives MyPagerAdapter the id, the page count and the
 * reordered list, while a CircleIndicator shows the position. mealActivity is set once the adapter
 * is attached.
 */
package com.lormedor.phenixemenu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.lormedor.phenixemenu.Adapters.MyPagerAdapter;
import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Helpers.HelperQuantity;
import com.lormedor.phenixemenu.Model.Items;
import com.sembozdemir.viewpagerarrowindicator.library.ViewPagerArrowIndicator;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class MealActivity extends AppCompatActivity {

    /**
     * Holds the most recently created instance of this screen, until it is destroyed.
     */
    public static MealActivity mealActivity;
    private ViewPager viewPager;
    private ViewPagerArrowIndicator viewPagerArrowIndicator;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // ViewPager raises limits below 1 to 1, so the neighbouring page is still built beside the
        // current one.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(0);

        Intent intent = getIntent();
        int itemClickedId = intent.getIntExtra("Itemid",0);
        LocalDataBaseManager localDataBaseManager = new LocalDataBaseManager(this);
        Items itemClicked = localDataBaseManager.selectItemsById(itemClickedId);
        int fraginit =0 ;
        List<Items> meals = localDataBaseManager.selectItemsByClassId(itemClicked.Material_Class_ID());
        // Page count handed to the adapter: the number of class items, or 1 when the list is null
        // or empty.
        int offset =1;
        if(meals!= null&&meals.size()!= 0) {
            offset = meals.size();
        }
        // With fewer than two items there is nothing to reorder.
        if (meals.size() >= 2) {

            // Move the clicked item to the first page
            for (int i = 0; i < meals.size(); i++) {
                if (itemClickedId == (meals.get(i).Material_id())) {
                    fraginit = i;
                    break;
                }
            }
            // Example: for [A, B, C, D] with C clicked, fraginit is 2 and the list becomes [C, B,
            // A, D]; when the id is absent fraginit stays 0 and nothing moves.
            if(fraginit !=0){
                Items modifiersx = meals.get(0);

                meals.set(0,itemClicked);

                meals.set(fraginit, modifiersx);

            }
        }
        MyPagerAdapter adapterViewPager = new MyPagerAdapter(getSupportFragmentManager(),itemClickedId,offset,meals,0);

        viewPager.setAdapter(adapterViewPager);
        mealActivity = this;

        final CircleIndicator defaultIndicator = (CircleIndicator) findViewById(R.id.indicator);
        defaultIndicator.setViewPager(viewPager);

       if(HelperQuantity.isRighttoLeft) {
           HelperQuantity.UpdateResources("ar", this);
       }else{
           HelperQuantity.UpdateResources("en", this);
       }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when the field still points here stops an older instance's destruction
        // from wiping a newer instance's reference.
        if (mealActivity == this)
            mealActivity = null;
    }
}
