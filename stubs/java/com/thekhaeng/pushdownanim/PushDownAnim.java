// Stand-in for the PushDownAnim library, which can't be had here: passes the click listener to its views, with no press animation.
package com.thekhaeng.pushdownanim;

import android.view.View;

public class PushDownAnim {

    private final View[] views;

    private PushDownAnim(View[] views) {
        this.views = views;
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        return new PushDownAnim(views);
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
