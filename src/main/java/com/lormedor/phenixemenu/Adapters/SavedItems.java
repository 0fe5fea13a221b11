/*
 * Holds one static, process-wide list of CachedItems, which is null until some code assigns it.
 */
package com.lormedor.phenixemenu.Adapters;

import java.util.List;

public class SavedItems{

    public static List<CachedItems> cachedItems;
}
