// Stand-in for MPAndroidChart's ValueFormatter (shortened name f): the text of a point's value.
package com.github.mikephil.charting.d;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.j.g;

public interface f {
    String a(float value, Entry entry, int dataSetIndex, g viewPortHandler);
}
