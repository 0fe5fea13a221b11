/*
 * Serves one SimpleFragment page per entry of itemsList, built from the entry's Material_id and
 * titled with its Material_aname. The page count comes from the count argument rather than the
 * list, so a count above itemsList.size() makes getItem and getPageTitle throw for the extra
 * pages.
 */
package com.lormedor.phenixemenu.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lormedor.phenixemenu.Model.Items;

import java.util.List;

public class MyPagerAdapter extends FragmentPagerAdapter {
    int ItemId = 0;
    int count = 1;
    int defaultPos = 0;
    List<Items> itemsList;
    public MyPagerAdapter(FragmentManager fm, int ItemId, int count, List<Items> itemsList, int defaultPos) {
        super(fm);
        this.ItemId = ItemId;
        this.count = count;
        this.itemsList = itemsList;
        this.defaultPos = defaultPos;


    }
    @Override
    public Fragment getItem(int page) {
        return SimpleFragment.newInstance(itemsList.get(page).Material_id());
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return itemsList.get(position).Material_aname();
    }
}
