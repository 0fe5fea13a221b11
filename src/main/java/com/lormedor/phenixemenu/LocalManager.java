package com.lormedor.phenixemenu;

import android.content.Context;

import com.lormedor.phenixemenu.Helpers.HelperQuantity;

/**
 * Applies the chosen language again after a configuration change resets it.
 */
public class LocalManager {

    public static void setLocale(Context context) {
        HelperQuantity.UpdateResources(HelperQuantity.isRighttoLeft ? "ar" : "en", context);
    }
}
