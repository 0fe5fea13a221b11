/*
 * Holds two public static flags, isOrder and isSaved, which any class can read and set.
 */
package com.lormedor.phenixemenu;

public class PassingValues {

    public static boolean isOrder;
    public static boolean isSaved;
}
