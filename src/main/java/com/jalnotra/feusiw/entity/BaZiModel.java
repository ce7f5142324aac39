/*
 * Mutable bean of thirteen strings with plain getters and setters. Each string starts empty, so a
 * new instance returns no null until a setter is given one.
 */
package com.jalnotra.feusiw.entity;

/** The four pillars of a chart; siZhuTianGan/siZhuDiZhi list them "-"-separated, birthdayJiSheng holds "label：value" lines. */
public class BaZiModel {
    /**
     * Splitting siZhuTianGan on "-" gives one entry per pillar. Splitting the empty default gives
     * a single empty entry, not an empty list.
     */
    private String siZhuTianGan = "";
    private String siZhuDiZhi = "";
    private String naYinYear = "";
    private String lunarDateFormat = "";
    /**
     * tianGanYear through tianGanHour keep one value per pillar, from year to hour, as separate
     * fields beside the joined siZhuTianGan. No code here keeps the two in step.
     */
    private String tianGanYear = "";
    private String tianGanMonth = "";
    private String tianGanDay = "";
    private String tianGanHour = "";
    /**
     * diZhiYear through diZhiHour follow the same layout for the diZhi values, alongside
     * siZhuDiZhi.
     */
    private String diZhiYear = "";
    private String diZhiMonth = "";
    private String diZhiDay = "";
    private String diZhiHour = "";
    private String birthdayJiSheng = "";

    public String getSiZhuTianGan() { return siZhuTianGan; }
    public void setSiZhuTianGan(String siZhuTianGan) { this.siZhuTianGan = siZhuTianGan; }
    public String getSiZhuDiZhi() { return siZhuDiZhi; }
    public void setSiZhuDiZhi(String siZhuDiZhi) { this.siZhuDiZhi = siZhuDiZhi; }
    public String getNaYinYear() { return naYinYear; }
    public void setNaYinYear(String naYinYear) { this.naYinYear = naYinYear; }
    public String getLunarDateFormat() { return lunarDateFormat; }
    public void setLunarDateFormat(String lunarDateFormat) { this.lunarDateFormat = lunarDateFormat; }
    public String getTianGanYear() { return tianGanYear; }
    public void setTianGanYear(String tianGanYear) { this.tianGanYear = tianGanYear; }
    public String getTianGanMonth() { return tianGanMonth; }
    public void setTianGanMonth(String tianGanMonth) { this.tianGanMonth = tianGanMonth; }
    public String getTianGanDay() { return tianGanDay; }
    public void setTianGanDay(String tianGanDay) { this.tianGanDay = tianGanDay; }
    public String getTianGanHour() { return tianGanHour; }
    public void setTianGanHour(String tianGanHour) { this.tianGanHour = tianGanHour; }
    public String getDiZhiYear() { return diZhiYear; }
    public void setDiZhiYear(String diZhiYear) { this.diZhiYear = diZhiYear; }
    public String getDiZhiMonth() { return diZhiMonth; }
    public void setDiZhiMonth(String diZhiMonth) { this.diZhiMonth = diZhiMonth; }
    public String getDiZhiDay() { return diZhiDay; }
    public void setDiZhiDay(String diZhiDay) { this.diZhiDay = diZhiDay; }
    public String getDiZhiHour() { return diZhiHour; }
    public void setDiZhiHour(String diZhiHour) { this.diZhiHour = diZhiHour; }
    public String getBirthdayJiSheng() { return birthdayJiSheng; }
    public void setBirthdayJiSheng(String birthdayJiSheng) { this.birthdayJiSheng = birthdayJiSheng; }
}
