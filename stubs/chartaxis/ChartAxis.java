// Stand-in for the chart library's axis base, renamed (not served): the type an axis label is made for.
package chartaxis;

public class ChartAxis {
}
