// Stand-in for MPAndroidChart's LineDataSet, under the shortened names the code uses: one line's
// entries (j() counts them) and its colour (d(color)), which the stand-in LineChart draws. The
// other styling calls (circles, fill, cubic curve, value text) are kept by no one: the stand-in
// draws plain lines.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.d.f;

import java.util.ArrayList;
import java.util.List;

public class m {
    public final List<Entry> entries = new ArrayList<>();
    public int color = 0xFF000000;

    public m(List<Entry> entries, String label) {
        if (entries != null) {
            this.entries.addAll(entries);
        }
    }

    public int j() {
        return entries.size();
    }

    public void d(int color) {
        this.color = color;
    }

    /** Axis the line follows; the stand-in draws every line against the left axis. */
    public void a(g.a_2 axis) {
    }

    public void h(int color) {
    }

    public void i(int color) {
    }

    public void j(int alpha) {
    }

    public void a(float value) {
    }

    public void b(float value) {
    }

    public void c(float value) {
    }

    public void a(boolean enabled) {
    }

    public void b(boolean enabled) {
    }

    public void c(boolean enabled) {
    }

    public void a(f formatter) {
    }
}
