// Stand-in for the ClickNumberPicker library, which can't be had here: which button changed the value.
package pl.polak.clicknumberpicker;

public enum PickerClickType {
    LEFT, RIGHT
}
