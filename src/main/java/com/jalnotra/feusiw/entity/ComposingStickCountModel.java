/*
 * Extending LitePalSupport makes each instance a row in LitePal's local database, with time and
 * todayCount as its columns and save() inherited.
 */
package com.jalnotra.feusiw.entity;

import org.litepal.crud.LitePalSupport;

/** Charts opened on one day (time = DateUtils.today()). */
public class ComposingStickCountModel extends LitePalSupport {
    private String time = "";
    private int todayCount;

    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public int getTodayCount() { return todayCount; }
    public void setTodayCount(int todayCount) { this.todayCount = todayCount; }
}
