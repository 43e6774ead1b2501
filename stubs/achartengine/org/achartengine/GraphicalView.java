/*
 * Stand-in for AChartEngine (not served by Maven Central): a line chart view that draws each
 * series as a line in its renderer's colour, over the grid, axes and axis titles the renderer
 * sets.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Scales every series into one shared plot box on each draw: the X range spans all points, and the
 * Y range always starts at zero or lower, since minY begins at 0. Unlike AChartEngine's view, it
 * ignores touch, so there is no pan or zoom, and it labels only the X ends and the top Y value
 * rather than every axis tick.
 */
public class GraphicalView extends View {
	private static final int GRID_LINES = 5;
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (renderer.isApplyBackgroundColor()) {
			canvas.drawColor(renderer.getBackgroundColor());
		}
		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = 0, maxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				minX = Math.min(minX, series.getX(i));
				maxX = Math.max(maxX, series.getX(i));
				minY = Math.min(minY, series.getY(i));
				maxY = Math.max(maxY, series.getY(i));
			}
		}
		if (maxX <= minX) {
			maxX = minX + 1;
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}
		float margin = renderer.getAxisTitleTextSize() + renderer.getLabelsTextSize() * 3;
		float left = margin, top = renderer.getLabelsTextSize(), right = getWidth() - top, bottom = getHeight() - margin;
		paint.setStrokeWidth(1);
		paint.setColor(renderer.getGridColor());
		for (int i = 0; renderer.isShowGrid() && i <= GRID_LINES; i++) {
			float x = left + (right - left) * i / GRID_LINES, y = top + (bottom - top) * i / GRID_LINES;
			canvas.drawLine(x, top, x, bottom, paint);
			canvas.drawLine(left, y, right, y, paint);
		}
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		paint.setTextSize(renderer.getLabelsTextSize());
		canvas.drawText(String.format("%.1f", minX), left, bottom + renderer.getLabelsTextSize(), paint);
		canvas.drawText(String.format("%.1f", maxX), right - margin, bottom + renderer.getLabelsTextSize(), paint);
		canvas.drawText(String.format("%.0f", maxY), 0, top + renderer.getLabelsTextSize(), paint);
		paint.setTextSize(renderer.getAxisTitleTextSize());
		canvas.drawText(renderer.getXTitle(), (left + right) / 2, getHeight() - renderer.getLabelsTextSize(), paint);
		canvas.drawText(renderer.getYTitle(), 0, (top + bottom) / 2, paint);
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
			paint.setColor(seriesRenderer.getColor());
			paint.setStrokeWidth(2);
			paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = (float) (left + (series.getX(i) - minX) / (maxX - minX) * (right - left));
				float y = (float) (bottom - (series.getY(i) - minY) / (maxY - minY) * (bottom - top));
				if (i > 0) {
					canvas.drawLine(lastX, lastY, x, y, paint);
				}
				canvas.drawCircle(x, y, renderer.getPointSize() / 2, paint);
				lastX = x;
				lastY = y;
			}
			paint.setStyle(Paint.Style.FILL);
		}
	}
}
