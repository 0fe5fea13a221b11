// Stand-in for the ClickNumberPicker library, which can't be had here: a "-" button, the value and a "+" button.
package pl.polak.clicknumberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClickNumberPickerView extends LinearLayout {

    private float value = 1;
    private ClickNumberPickerListener listener;
    private final TextView valueText;

    /**
     * Layout attributes go only to LinearLayout: the value starts at 1, steps by 1 and floors at 0
     * with no ceiling, while the library reads start value, step and bounds from them.
     */
    public ClickNumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        valueText = new TextView(context);
        valueText.setGravity(Gravity.CENTER);
        valueText.setMinEms(3);
        addView(stepButton("-", -1, PickerClickType.LEFT));
        addView(valueText);
        addView(stepButton("+", 1, PickerClickType.RIGHT));
        showValue();
    }

    private Button stepButton(String word, final int step, final PickerClickType type) {
        Button button = new Button(getContext());
        button.setText(word);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                float previous = value;
                value = Math.max(0, value + step);
                showValue();
                if (listener != null && value != previous) {
                    listener.onValueChange(previous, value, type);
                }
            }
        });
        return button;
    }

    private void showValue() {
        valueText.setText(value == (long) value ? String.valueOf((long) value) : String.valueOf(value));
    }

    public void setClickNumberPickerListener(ClickNumberPickerListener listener) {
        this.listener = listener;
    }

    public void setPickerValue(float value) {
        this.value = value;
        showValue();
    }

    public float getValue() {
        return value;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        valueText.setOnClickListener(l);
    }
}
