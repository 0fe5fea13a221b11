/*
 * Supplies one TabFragment per menu class to a view pager, titled with the class names. The
 * constructor reads the classes from the local database once and fills ALLFargments with one
 * placeholder slot per class, marked with class id -1. getItem builds a class's tab fragment on
 * first request and stores it in the slot at that position. Later requests return the stored
 * fragment.
 */
package com.lormedor.phenixemenu.Adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lormedor.phenixemenu.DataBase.LocalDataBaseManager;
import com.lormedor.phenixemenu.Model.Classes;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private String[] title;
    List<Classes> itemsList;
    LocalDataBaseManager localDataBaseManager;

    List<SavedFragment> ALLFargments;
    SavedFragment ALLItems;
    Context cnt;

    public ViewPagerAdapter(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);
        cnt = context;
        localDataBaseManager = new LocalDataBaseManager(context);
        // The list must exist before FillClassess runs, because that method appends to it.
        if (ALLFargments == null) ALLFargments = new ArrayList<>();
        FillClassess(localDataBaseManager);
    }


    void FillClassess(LocalDataBaseManager localDataBaseManager) {
        if (itemsList == null) {
            itemsList = localDataBaseManager.selectClass();
            title = new String[itemsList.size()];
            for (int i = 0; i < itemsList.size(); i++) {
                title[i] = itemsList.get(i).Class_Name().toString();
                // Adding one slot per class keeps slot indexes equal to page positions, which
                // SaveFragment relies on when it writes by index.
                ALLFargments.add(new SavedFragment(new Fragment(), -1));
            }

        }

    }

    @Override
    public Fragment getItem(int position) {
        // Looks through every slot for the class id, then returns the fragment held in the slot at
        // this position.
        if (IsExist(itemsList.get(position).Class_ID())) {
            return ALLFargments.get(position).fragment;
        } else {
            Fragment fragment = TabFragment.getInstance(position, itemsList.get(position).Class_ID(), cnt);
            SaveFragment(fragment, itemsList.get(position).Class_ID(), position);
            return fragment;
        }
    }

    boolean IsExist(int classId) {
        for (int i = 0; i < ALLFargments.size(); i++) {
            if (ALLFargments.get(i).classId == classId)
                return true;
        }
        return false;
    }

    void SaveFragment(Fragment fragment, int classId, int index) {
        ALLFargments.get(index).classId = classId;
        ALLFargments.get(index).fragment = fragment;
    }

    @Override
    public int getCount() {
        // The page count is the number of classes read in the constructor, so classes added to the
        // database later do not appear.
        return title.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
