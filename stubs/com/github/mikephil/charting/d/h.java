// Stand-in for MPAndroidChart's YAxisValueFormatter (shortened name h): the label of an axis value.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.c.g;

public interface h {
    String a(float value, g axis);
}
