/*
 * Formats and parses dates with fixed SQL-style patterns and checks an app folder on external
 * storage. The formatters return an empty string if formatting fails, and the parsers return the
 * current time instead of null when the input cannot be parsed. checkAppDir combines appDir and
 * checkDir so the folder is created when missing.
 */
package com.lormedor.phenixemenu;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Funcs {

    public static final String sqlDateFormat = "yyyy-MM-dd";
    public static final String sqlDatetimeFormat = "yyyy-MM-dd HH:mm:ss";
    public static final String sqlTimeFormat = "HH:mm:ss";
    public static final String AppFolder = "LormedorDatacollector";

    public static String sqlDateToStr(Calendar calenday) {
        // A new formatter per call keeps threads from sharing one SimpleDateFormat instance.
        SimpleDateFormat sdf = new SimpleDateFormat(sqlDateFormat);
        String res = "";
        try {
            res = sdf.format(calenday.getTime());
        } catch (Exception e) {
        }
        return res;
    }

    public static String sqlDatetimeToStr(Calendar calenday) {
        SimpleDateFormat sdf = new SimpleDateFormat(sqlDatetimeFormat);
        String res = "";
        try {
            res = sdf.format(calenday.getTime());
        } catch (Exception e) {
        }
        return res;
    }

    public static Date sqlStrToDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(sqlDateFormat);
        // Starts as the current time, so unparseable or null input yields now rather than null.
        Date res = new Date();
        try {
            res = sdf.parse(dateStr);
        } catch (Exception e) {
        }
        return res;
    }

    public static Date sqlStrToDatetime(String datetimeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(sqlDatetimeFormat);
        Date res = new Date();
        try {
            res = sdf.parse(datetimeStr);
        } catch (Exception e) {
        }
        return res;
    }

    public static String sqlCurDateAsString() {
        return sqlDateToStr(Calendar.getInstance());
    }

    public static String sqlCurDatetimeAsString() {
        return sqlDatetimeToStr(Calendar.getInstance());
    }

    /**
     * Only wraps the text in single quotes, e.g. ab becomes 'ab'; quotes already inside str are
     * left as they are.
     */
    public static String quoteStr(String str) {
        return "'" + str + "'";
    }

    /**
     * mkdir creates only the last path segment, so it fails when a parent is missing; the result
     * is true if the folder existed or was created, and a thrown exception is shown as a toast and
     * yields false.
     */
    public static boolean checkDir(Context context, String dirPath, boolean createIfNotExists) {
        File dir = new File(dirPath);
        boolean exists = dir.exists();
        if ((!exists) && (createIfNotExists)) {
            try {
                exists = dir.mkdir();
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
        return exists;
    }

    public static String appDir() {
        // The folder named by AppFolder sits directly under the external storage root.
        return Environment.getExternalStorageDirectory() + "/" + AppFolder;
    }

    public static boolean checkAppDir(Context context) {
        return checkDir(context, appDir(), true);
    }

}
