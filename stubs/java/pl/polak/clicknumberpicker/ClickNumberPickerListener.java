// Stand-in for the ClickNumberPicker library, which can't be had here: told of each step of the picker.
package pl.polak.clicknumberpicker;

public interface ClickNumberPickerListener {
    void onValueChange(float previousValue, float currentValue, PickerClickType clickType);
}
