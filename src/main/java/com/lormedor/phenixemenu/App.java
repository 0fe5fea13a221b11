/*
 * Picks the app locale before the base context is attached. It loads the saved choice through
 * HelperQuantity.LoadLang and falls back to the lange string resource when noLANG is set; Arabic
 * in either path sets language to "ar_LB" and the right-to-left flag. The wrapped context comes
 * from ContextUtils.updateLocale, and configuration changes reapply the locale through
 * LocalManager.
 */
package com.lormedor.phenixemenu;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.lormedor.phenixemenu.Helpers.HelperQuantity;

import java.util.Locale;

public class App extends Application {

    public static String language = "en";

    public static boolean isLoaded = false;
    public static boolean isStartUp;
    @Override
    protected void attachBaseContext(Context base) {
        isStartUp =true;
        HelperQuantity.LoadLang(base);
        Locale newLocale;
        if(HelperQuantity.noLANG) {
            // This local variable shadows the static language field, so the field changes only
            // through the explicit "ar_LB" assignment below.
            String  language = base.getResources().getString(R.string.lange);
            newLocale = new Locale(language);
            if(language.equals("ar")){

                this.language ="ar_LB";
                HelperQuantity.isRighttoLeft = true;
            }else{
                HelperQuantity.isRighttoLeft= false;
            }

        }else {
            if (HelperQuantity.isRighttoLeft) {
                newLocale = new Locale("ar");
                this.language = "ar_LB";
            } else {
                newLocale = new Locale("en");
            }
        }
        super.attachBaseContext(ContextUtils.updateLocale(base, newLocale));



    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocalManager.setLocale(this);
    }
}
