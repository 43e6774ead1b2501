/*
 * Stand-in for AChartEngine (not served by Maven Central): the chart-wide drawing settings and
 * one renderer for each series. The stand-in view shows no chart title or legend and does not
 * zoom, so those settings are accepted and not used.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings GraphicalView reads on every draw, plus one XYSeriesRenderer per dataset
 * series, looked up by the same index, so they must be added in the dataset's order; no setter
 * checks its value.
 */
public class XYMultipleSeriesRenderer {
	private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
	private float axisTitleTextSize = 12;
	private float labelsTextSize = 10;
	private float pointSize = 3;
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int axesColor = Color.LTGRAY;
	private boolean showGrid;
	private int gridColor = Color.DKGRAY;
	private String xTitle = "";
	private String yTitle = "";

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public XYSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public float getAxisTitleTextSize() {
		return axisTitleTextSize;
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public float getPointSize() {
		return pointSize;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setShowGrid(boolean show) {
		showGrid = show;
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public int getGridColor() {
		return gridColor;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setFitLegend(boolean fit) {
	}

	public void setZoomEnabled(boolean enabled) {
	}

	public void setZoomRate(float rate) {
	}
}
