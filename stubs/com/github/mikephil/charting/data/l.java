// Stand-in for MPAndroidChart's LineData, under the shortened names the code uses: the x labels
// (a(label) adds one, k() counts them), the lines (a(set) adds one, a(index) finds one or null),
// a(entry, index) adds a point to a line, and e() is the highest value, kept up as points come
// and recomputed over the entries at positions start..end by a(start, end).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class l {
    private final List<String> xLabels = new ArrayList<>();
    private final List<m> sets = new ArrayList<>();
    private float yMax;

    public m a(int index) {
        return index >= 0 && index < sets.size() ? sets.get(index) : null;
    }

    public void a(m set) {
        sets.add(set);
        for (Entry e : set.entries) {
            yMax = Math.max(yMax, e.value);
        }
    }

    public void a(String xLabel) {
        xLabels.add(xLabel);
    }

    public int k() {
        return xLabels.size();
    }

    public void a(Entry entry, int index) {
        m set = a(index);
        if (set != null) {
            set.entries.add(entry);
            yMax = Math.max(yMax, entry.value);
        }
    }

    public void a(int start, int end) {
        yMax = 0;
        for (m set : sets) {
            for (int i = Math.max(start, 0); i <= end && i < set.entries.size(); i++) {
                yMax = Math.max(yMax, set.entries.get(i).value);
            }
        }
    }

    public float e() {
        return yMax;
    }

    /** Colour of the value texts; the stand-in draws none. */
    public void b(int color) {
    }
}
