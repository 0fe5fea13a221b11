// Stand-in for the ViewPagerArrowIndicator library, which can't be had here: an empty FrameLayout.
package com.sembozdemir.viewpagerarrowindicator.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewPagerArrowIndicator extends FrameLayout {

    public ViewPagerArrowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
