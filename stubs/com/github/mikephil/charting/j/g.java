// Stand-in for MPAndroidChart's ViewPortHandler (shortened name g): the chart's drawing area, as
// a value formatter is handed it. The stand-in LineChart keeps its area itself, so this is empty.
package com.github.mikephil.charting.j;

public class g {
}
