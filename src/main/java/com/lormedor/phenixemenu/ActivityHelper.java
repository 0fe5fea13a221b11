/*
 * Holds two public static flags, isImport and isUpdate, which any class can read and set.
 */
package com.lormedor.phenixemenu;

public class ActivityHelper {
    public static boolean isImport;
    public static boolean isUpdate;
}
