/*
 * Holds one static, process-wide list of KeyValue entries, created empty when the class loads.
 */
package com.lormedor.phenixemenu.Adapters;

import java.util.ArrayList;
import java.util.List;

public class SavedValues {

    public static List<KeyValue> keyValueList = new ArrayList<>();
}
