/*
 * Holds one row made of a key, a Class_tran integer and a long Class_Date, all fixed by the
 * constructor; only Class_tran can be read back.
 */
package com.lormedor.phenixemenu.Model;

public class ClassLog {
    public static final String Table = "ClassLog";
    public static final String f_Class_ID = "Log_ID";
    public static final String f_Class_tran = "Class_tran";
    public static final String f_Class_Date = "Class_Date";

    private int id;
    private int Class_tran;
    private long Class_Date;

    public ClassLog(int id, int Class_tran, long Class_Date) {
        this.id = id;
        this.Class_tran = Class_tran;
        this.Class_Date = Class_Date;
    }

    public int getClass_tran() {
        return Class_tran;
    }
}
