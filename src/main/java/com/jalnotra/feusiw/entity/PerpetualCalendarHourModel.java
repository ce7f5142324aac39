/*
 * One hour row: an hourFive string and an int jiStatusImageRes, which is 0 until set.
 */
package com.jalnotra.feusiw.entity;

public class PerpetualCalendarHourModel {
    private String hourFive = "";
    private int jiStatusImageRes;

    public String getHourFive() { return hourFive; }
    public void setHourFive(String hourFive) { this.hourFive = hourFive; }
    public int getJiStatusImageRes() { return jiStatusImageRes; }
    public void setJiStatusImageRes(int jiStatusImageRes) { this.jiStatusImageRes = jiStatusImageRes; }
}
