/*
 * Pairs arrays of chart attribute ids with index constants that give each attribute's position in
 * its array. After obtainStyledAttributes is called with one of these arrays, the matching
 * constant selects that attribute's value in the returned TypedArray.
 */
package app.chart.res;

import com.db.williamchart.R;

public final class StyleableRes {
  public static final int[] BarChartAttrs = { R.attr.chart_barBackgroundColor, R.attr.chart_barSpacing, R.attr.chart_cornerRadius, R.attr.chart_setSpacing };
  public static final int[] ChartAttrs = { R.attr.chart_axis, R.attr.chart_axisBorderSpacing, R.attr.chart_axisColor, R.attr.chart_axisLabelsSpacing, R.attr.chart_axisThickness, R.attr.chart_axisTopSpacing, R.attr.chart_fontSize, R.attr.chart_labelColor, R.attr.chart_labels, R.attr.chart_shadowColor, R.attr.chart_shadowDx, R.attr.chart_shadowDy, R.attr.chart_shadowRadius, R.attr.chart_typeface };
  /**
   * These indices must match the order of BarChartAttrs; for example, index 2 reads
   * chart_cornerRadius. Reordering the array without renumbering these would make every lookup
   * read the wrong attribute.
   */
  public static final int BarChartAttrs_chart_barBackgroundColor = 0;
  public static final int BarChartAttrs_chart_barSpacing = 1;
  public static final int BarChartAttrs_chart_cornerRadius = 2;
  public static final int BarChartAttrs_chart_setSpacing = 3;
  /**
   * ChartAttrs has fourteen entries, numbered 0 to 13 in array order, so adding or moving an
   * attribute means renumbering every constant after it.
   */
  public static final int ChartAttrs_chart_axis = 0;
  public static final int ChartAttrs_chart_axisBorderSpacing = 1;
  public static final int ChartAttrs_chart_axisColor = 2;
  public static final int ChartAttrs_chart_axisLabelsSpacing = 3;
  public static final int ChartAttrs_chart_axisThickness = 4;
  public static final int ChartAttrs_chart_axisTopSpacing = 5;
  public static final int ChartAttrs_chart_fontSize = 6;
  public static final int ChartAttrs_chart_labelColor = 7;
  public static final int ChartAttrs_chart_labels = 8;
  public static final int ChartAttrs_chart_shadowColor = 9;
  public static final int ChartAttrs_chart_shadowDx = 10;
  public static final int ChartAttrs_chart_shadowDy = 11;
  public static final int ChartAttrs_chart_shadowRadius = 12;
  public static final int ChartAttrs_chart_typeface = 13;
}
