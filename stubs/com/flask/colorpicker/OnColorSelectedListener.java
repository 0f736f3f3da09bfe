/*
 * Small working replacement for the colour picker dialog library, which no registry here serves:
 * a dialog of colour swatches that starts at the initial colour; OK hands the chosen one on.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
