// Stand-in for the ARIndicatorView library, which can't be had here: an empty LinearLayout.
package com.arindicatorview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ARIndicatorView extends LinearLayout {

    public ARIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
