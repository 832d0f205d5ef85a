/*
 * Stand-in for ResultLevel of the maker's native image-analysis library,
 * which no registry serves. It grades an analysis value against ascending thresholds and
 * answers a score of 0 to 100.
 */
package com.dratavo.jniimagepro;

public class ResultLevel {

    private double[] normData;
    private double resultValue;

    public void setNormData(double[] normData) {
        this.normData = normData;
    }

    public void setResultValue(double resultValue) {
        this.resultValue = resultValue;
    }

    /**
     * With n ascending thresholds each of the n-1 gaps is an equal share of 0..100, and the value
     * is interpolated inside its gap; e.g. 11 thresholds give 10 points per gap. Values below the
     * first threshold give 0, values above the last give 100. Without thresholds the value is
     * taken as a percent.
     */
    public int getNormValue() {
        double v = resultValue;
        if (normData == null || normData.length < 2) {
            return (int) Math.round(Math.max(0, Math.min(100, v)));
        }
        int gaps = normData.length - 1;
        if (v <= normData[0]) return 0;
        if (v >= normData[gaps]) return 100;
        for (int i = 0; i < gaps; i++) {
            double lo = normData[i];
            double hi = normData[i + 1];
            if (v < hi) {
                double frac = hi > lo ? (v - lo) / (hi - lo) : 0;
                return (int) Math.round(100.0 * (i + frac) / gaps);
            }
        }
        return 100;
    }
}
