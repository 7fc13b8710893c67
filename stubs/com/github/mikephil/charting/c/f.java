// Stand-in for MPAndroidChart's XAxis, under the shortened names the code uses. The stand-in
// LineChart draws no x axis, so its styling (colour, grid, label spacing, position) is kept by
// no one.
package com.github.mikephil.charting.c;

public class f {
    public enum a_2 {
        BOTTOM
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public void b(int value) {
    }

    public void c(int value) {
    }

    public void a(a_2 position) {
    }
}
