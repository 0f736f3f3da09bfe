/*
 * Small working replacement for the colour picker dialog library, which no registry here serves:
 * a dialog of colour swatches that starts at the initial colour; OK hands the chosen one on.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of swatches: the initial colour, then density hues around the colour wheel, then white and
 * black. A tap selects a swatch and marks it with a tick.
 */
public class ColorPickerView extends LinearLayout {

    /**
     * The wheel's look; both are shown as the same swatches here.
     */
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private static final int PER_ROW = 5;

    private final OnColorSelectedListener onColorSelectedListener;
    private TextView selected;
    private int selectedColor;

    public ColorPickerView(Context context, int initialColor, int density, OnColorSelectedListener listener) {
        super(context);
        setOrientation(VERTICAL);
        onColorSelectedListener = listener;
        int[] colors = new int[density + 3];
        colors[0] = initialColor;
        for (int i = 0; i < density; i++) {
            colors[i + 1] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        colors[density + 1] = Color.WHITE;
        colors[density + 2] = Color.BLACK;
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setGravity(Gravity.CENTER);
                addView(row);
            }
            TextView swatch = new TextView(context);
            swatch.setBackgroundColor(colors[i]);
            swatch.setGravity(Gravity.CENTER);
            swatch.setTag(colors[i]);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select((TextView) view);
                    if (onColorSelectedListener != null) {
                        onColorSelectedListener.onColorSelected(selectedColor);
                    }
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
            if (i == 0) {
                select(swatch);
            }
        }
    }

    private void select(TextView swatch) {
        if (selected != null) {
            selected.setText("");
        }
        selected = swatch;
        selectedColor = (Integer) swatch.getTag();
        // The tick stays readable on light and dark swatches alike.
        boolean light = Color.red(selectedColor) * 299 + Color.green(selectedColor) * 587 + Color.blue(selectedColor) * 114 > 128000;
        swatch.setTextColor(light ? Color.BLACK : Color.WHITE);
        swatch.setText("\u2713");
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
