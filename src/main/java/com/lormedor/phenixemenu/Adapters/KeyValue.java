/*
 * Pairs an integer key with a DetailsQuantity record in public fields.
 */
package com.lormedor.phenixemenu.Adapters;

import com.lormedor.phenixemenu.Model.DetailsQuantity;

public class KeyValue {


    public int key=0;
    public DetailsQuantity detailsQuantityModifier;
}
