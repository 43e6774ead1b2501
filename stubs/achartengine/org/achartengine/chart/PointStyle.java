/*
 * Stand-in for AChartEngine (not served by Maven Central): only what SpeedTestActivity calls.
 */
package org.achartengine.chart;

public enum PointStyle {
	POINT
}
