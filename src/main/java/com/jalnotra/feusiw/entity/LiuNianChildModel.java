/*
 * One year entry: a ganZhi string, a year string and an isSelect flag. The constructor sets the
 * two strings; isSelect starts false and changes only through setSelect.
 */
package com.jalnotra.feusiw.entity;

public class LiuNianChildModel {
    private String ganZhi = "";
    private String year = "";
    private boolean isSelect;

    public String getGanZhi() { return ganZhi; }
    public void setGanZhi(String ganZhi) { this.ganZhi = ganZhi; }
    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public boolean isSelect() { return isSelect; }
    public void setSelect(boolean isSelect) { this.isSelect = isSelect; }

    public LiuNianChildModel(String ganZhi, String year) {
        this.ganZhi = ganZhi;
        this.year = year;
    }
}
