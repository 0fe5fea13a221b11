/*
 * Pairs a fragment with an integer class id and an isExist flag that starts false.
 */
package com.lormedor.phenixemenu.Adapters;

import android.support.v4.app.Fragment;

public class SavedFragment{
    Fragment fragment;
    int classId;
    boolean isExist = false;

    public SavedFragment(Fragment fragment, int classId) {
        this.fragment = fragment;
        this.classId = classId;
    }
}
