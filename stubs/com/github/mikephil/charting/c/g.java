// Stand-in for MPAndroidChart's YAxis, under the shortened names the code uses. The stand-in
// LineChart scales its lines from 0 to the axis maximum (a(max) sets it, z() answers it) and
// writes the maximum's label, made by the axis value formatter (a(formatter)), in the axis text
// colour (b(color)). The other styling (grid, label count, ...) is kept by no one.
package com.github.mikephil.charting.c;

import com.github.mikephil.charting.d.h;

public class g {
    public enum a_2 {
        LEFT
    }

    private float max;
    private int textColor = 0xFF000000;
    private h formatter;

    public void a(float max) {
        this.max = max;
    }

    public float z() {
        return max;
    }

    public void b(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void a(h formatter) {
        this.formatter = formatter;
    }

    /** The label of a value: the formatter's text, or the plain number without one. */
    public String label(float value) {
        return formatter != null ? formatter.a(value, this) : String.valueOf(value);
    }

    public void a(int value) {
    }

    public void a(int count, boolean force) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }
}
