/*
 * Stand-in for AChartEngine (not served by Maven Central): how one series is drawn.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color = Color.BLUE;
	private boolean fillPoints;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	// Every point is drawn as a dot
	public void setPointStyle(PointStyle style) {
	}

	public void setFillPoints(boolean fill) {
		fillPoints = fill;
	}

	public boolean isFillPoints() {
		return fillPoints;
	}

	// This stand-in has no selection, so no series is ever highlighted
	public boolean isHighlighted() {
		return false;
	}
}
