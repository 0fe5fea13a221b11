// Stand-in for the Noty library, which can't be had here: shows its text as a banner at the top of the given layout.
package com.emredavarci.noty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Noty {

    public enum WarningStyle { SIMPLE }

    public enum WarningPos { TOP }

    public enum RevealAnim { SLIDE_UP }

    public enum DismissAnim { BACK_TO_TOP }

    private final Context context;
    private final String text;
    private final ViewGroup parent;
    private int bgColor = Color.BLACK;
    private int tappedColor = Color.BLACK;
    private int textColor = Color.WHITE;
    private int textSizeDp;
    private int heightDp;
    private int revealMs;
    private boolean shadow;
    private boolean tapToDismiss = true;

    private Noty(Context context, String text, ViewGroup parent) {
        this.context = context;
        this.text = text;
        this.parent = parent;
    }

    public static Noty init(Context context, String text, ViewGroup parent, WarningStyle style) {
        return new Noty(context, text, parent);
    }

    public Noty setWarningBoxBgColor(String color) {
        bgColor = Color.parseColor(color);
        return this;
    }

    public Noty setWarningTappedColor(String color) {
        tappedColor = Color.parseColor(color);
        return this;
    }

    public Noty setWarningTextColor(String color) {
        textColor = Color.parseColor(color);
        return this;
    }

    /**
     * The position is ignored: the banner is always added as the parent's first child, whereas the
     * library places the box at the position given.
     */
    public Noty setWarningBoxPosition(WarningPos position) {
        return this;
    }

    public Noty setWarningTextSizeDp(int size) {
        textSizeDp = size;
        return this;
    }

    public Noty setHeightDp(int height) {
        heightDp = height;
        return this;
    }

    /**
     * Only the reveal time is kept; the dismiss animation and its time are ignored, so a tap
     * removes the banner at once instead of animating it out as the library does.
     */
    public Noty setAnimation(RevealAnim reveal, DismissAnim dismiss, int revealTime, int dismissTime) {
        revealMs = revealTime;
        return this;
    }

    public Noty hasShadow(boolean hasShadow) {
        shadow = hasShadow;
        return this;
    }

    public Noty tapToDismiss(boolean dismiss) {
        tapToDismiss = dismiss;
        return this;
    }

    public Noty show() {
        final TextView banner = new TextView(context);
        banner.setText(text);
        banner.setTextColor(textColor);
        banner.setGravity(Gravity.CENTER);
        if (textSizeDp > 0) {
            banner.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        }
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(tappedColor));
        background.addState(new int[0], new ColorDrawable(bgColor));
        banner.setBackground(background);
        if (shadow) {
            ViewCompat.setElevation(banner, dp(4));
        }
        if (tapToDismiss) {
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.removeView(banner);
                }
            });
        }
        int height = heightDp > 0 ? (int) dp(heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.addView(banner, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (revealMs > 0) {
            banner.setTranslationY(dp(heightDp));
            banner.animate().translationY(0).setDuration(revealMs);
        }
        return this;
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
