/*
 * CSBasicModel keeps a list of these as daYunYearMap. Each entry carries its year text, stem and
 * branch strings, and a pillar-shaped yunPaiPanData.
 */
package com.jalnotra.feusiw.entity;

/** One 大运 (ten-year luck period) and its column. */
public class DaYunYearModel {
    private String daYunYear = "";
    private String yunTianGan = "";
    private String yunDiZhi = "";
    /**
     * The only field that starts null; the three strings above start empty.
     */
    private BaZiListOnSiZhuModel yunPaiPanData;

    public String getDaYunYear() { return daYunYear; }
    public void setDaYunYear(String daYunYear) { this.daYunYear = daYunYear; }
    public String getYunTianGan() { return yunTianGan; }
    public void setYunTianGan(String yunTianGan) { this.yunTianGan = yunTianGan; }
    public String getYunDiZhi() { return yunDiZhi; }
    public void setYunDiZhi(String yunDiZhi) { this.yunDiZhi = yunDiZhi; }
    public BaZiListOnSiZhuModel getYunPaiPanData() { return yunPaiPanData; }
    public void setYunPaiPanData(BaZiListOnSiZhuModel yunPaiPanData) { this.yunPaiPanData = yunPaiPanData; }
}
