/*
 * One dated row within a daYun: year, month, day and hour strings, a lunar-calendar text, and a
 * pillar-shaped baZiShenShaVo.
 */
package com.jalnotra.feusiw.entity;

public class DaYunDataModel {
    /**
     * Date parts are kept as text, so any arithmetic or numeric ordering needs them parsed first.
     */
    private String year = "";
    private String month = "";
    private String day = "";
    private String hour = "";
    private String lunarCalendarTime = "";
    /**
     * Stays null until set, unlike the strings above, which start empty.
     */
    private BaZiListOnSiZhuModel baZiShenShaVo;

    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public String getMonth() { return month; }
    public void setMonth(String month) { this.month = month; }
    public String getDay() { return day; }
    public void setDay(String day) { this.day = day; }
    public String getHour() { return hour; }
    public void setHour(String hour) { this.hour = hour; }
    public String getLunarCalendarTime() { return lunarCalendarTime; }
    public void setLunarCalendarTime(String lunarCalendarTime) { this.lunarCalendarTime = lunarCalendarTime; }
    public BaZiListOnSiZhuModel getBaZiShenShaVo() { return baZiShenShaVo; }
    public void setBaZiShenShaVo(BaZiListOnSiZhuModel baZiShenShaVo) { this.baZiShenShaVo = baZiShenShaVo; }
}
