package com.lormedor.phenixemenu.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * The app's language: isRighttoLeft is true for Arabic. The choice is kept by
 * Settings.saveLanguage under "isArabic", with "savelang" marking that one was made.
 */
public class HelperQuantity {
    public static boolean isRighttoLeft = false;
    public static boolean noLANG = true;

    public static void LoadLang(Context base) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(base);
        noLANG = !preferences.getBoolean("savelang", false);
        isRighttoLeft = preferences.getBoolean("isArabic", isRighttoLeft);
    }

    public static void UpdateResources(String lang, Context context) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
