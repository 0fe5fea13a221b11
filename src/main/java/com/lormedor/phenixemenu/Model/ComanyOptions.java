/*
 * Mutable holder for one option row with id, number, name and value, filled through setters after
 * the default constructor; each starts as 0 or null until set.
 */
package com.lormedor.phenixemenu.Model;

public class ComanyOptions {
    public static final String Table = "ComanyOptions";
    public static final String f_Option_Id = "Option_Id";
    public static final String f_Option_Num = "Option_Num";
    public static final String f_Option_Name = "Option_Name";
    public static final String f_Option_Value = "Option_Value";

    private int option_id;
    private int option_num;
    private String option_name;
    /**
     * Kept as a String whatever the option holds, so callers parse numbers or flags themselves
     * from getOption_value.
     */
    private String option_value;

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public int getOption_num() {
        return option_num;
    }

    public void setOption_num(int option_num) {
        this.option_num = option_num;
    }

    public String getOption_name() {
        return option_name;
    }

    public void setOption_name(String option_name) {
        this.option_name = option_name;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }
}
