// Stand-in for the StateProgressBar library, which can't be had here: a row of numbered state labels, coloured done, current or to come.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StateProgressBar extends LinearLayout {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }
    }

    private String[] descriptions = new String[0];
    private int current = 1;
    private boolean checkStateCompleted;
    private boolean allStatesCompleted;

    public StateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStateDescriptionData(String[] descriptions) {
        this.descriptions = descriptions;
        draw();
    }

    public void setCurrentStateNumber(StateNumber state) {
        current = state.value;
        draw();
    }

    public void checkStateCompleted(boolean completed) {
        checkStateCompleted = completed;
        draw();
    }

    public void setAllStatesCompleted(boolean completed) {
        allStatesCompleted = completed;
        draw();
    }

    private void draw() {
        removeAllViews();
        for (int i = 0; i < descriptions.length; i++) {
            int state = i + 1;
            TextView label = new TextView(getContext());
            label.setText(state + "\n" + descriptions[i]);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.WHITE);
            if (allStatesCompleted || (checkStateCompleted && state < current)) {
                label.setBackgroundColor(Color.rgb(46, 125, 50));
            } else if (state == current) {
                label.setBackgroundColor(Color.rgb(21, 101, 192));
            } else {
                label.setBackgroundColor(Color.rgb(97, 97, 97));
            }
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
