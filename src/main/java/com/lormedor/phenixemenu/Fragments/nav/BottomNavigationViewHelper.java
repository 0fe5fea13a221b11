/*
 * Turns off the shifting mode of a BottomNavigationView by reflection. It sets the private
 * mShiftingMode flag on the inner menu view to false, then calls setChecked on every item with its
 * menu item's current checked state. If the field is missing or cannot be written, the exception
 * is swallowed and the view stays unchanged.
 */
package com.lormedor.phenixemenu.Fragments.nav;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {

    @SuppressWarnings("RestrictedApi")
    public static void removeShiftMode(BottomNavigationView view) {

        // The first child is cast to BottomNavigationMenuView; a view whose first child is of
        // another type throws ClassCastException here, and that exception is not caught below.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);

        try {
            Field mShiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");

            mShiftingMode.setAccessible(true);
            mShiftingMode.setBoolean(menuView, false);
            mShiftingMode.setAccessible(false);

            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);

                item.setChecked(item.getItemData().isChecked());

            }
        } catch (NoSuchFieldException e) {

        } catch (IllegalAccessException e) {

        }

    }


}
