// Stand-in for MPAndroidChart's Legend, under the shortened names the code uses (a(form),
// b(textColor), b(enabled)). The stand-in LineChart draws no legend, so nothing is kept.
package com.github.mikephil.charting.c;

public class c_2 {
    public enum b_2 {
        LINE
    }

    public void a(b_2 form) {
    }

    public void b(int color) {
    }

    public void b(boolean enabled) {
    }
}
