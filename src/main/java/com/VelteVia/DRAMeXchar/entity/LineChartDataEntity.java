package com.VelteVia.DRAMeXchar.entity;

/**
 * Data attached to one chart point: the series index (marker colour) and its x label (date).
 */
public class LineChartDataEntity {

    private int index;
    private String time;

    public LineChartDataEntity(int index, String time) {
        this.index = index;
        this.time = time;
    }

    public int getIndex() {
        return index;
    }

    public String getTime() {
        return time;
    }
}
