/*
 * Holds one chart as a single object graph: text fields such as solarTime and dateFormat, the
 * nested baZi, baZiUserCase and baZiOpinion models, lists of pillars, daYun years and xiYonShen
 * entries, and three extra pillar-shaped entries. CSSimpleInfoFragment rebuilds it with Gson from
 * a SharedPrefs string and reads its fields directly. Its two counting methods walk
 * baZiListOnSiZhu and report the widest pillar, never less than 1.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

/** A whole chart as the chart screens read it. */
public class CSBasicModel {
    /**
     * Strings start empty and lists start as empty ArrayLists. The object fields below stay null
     * until set, so readers must allow for null there.
     */
    private String solarTime = "";
    private String dateFormat = "";
    private String animal = "";
    private String daYunDesc = "";
    private String jiaoYun = "";
    private String kongWang = "";
    private String siLing = "";
    private BaZiModel baZi;
    private BaZiUserCase baZiUserCase;
    private BaZiOpinionModel baZiOpinion;
    /**
     * The chart's pillars. Both max methods iterate this list, so setting it to null makes them
     * throw NullPointerException.
     */
    private List<BaZiListOnSiZhuModel> baZiListOnSiZhu = new ArrayList<>();
    private List<DaYunYearModel> daYunYearMap = new ArrayList<>();
    private List<XiYongShenModel> xiYonShenList = new ArrayList<>();
    /**
     * These share the pillar type but sit outside baZiListOnSiZhu, so the max methods ignore them.
     */
    private BaZiListOnSiZhuModel taiYuanPaiPanData;
    private BaZiListOnSiZhuModel mingGongPaiPanData;
    private BaZiListOnSiZhuModel shenGongPaiPanData;

    public String getSolarTime() { return solarTime; }
    public void setSolarTime(String solarTime) { this.solarTime = solarTime; }
    public String getDateFormat() { return dateFormat; }
    public void setDateFormat(String dateFormat) { this.dateFormat = dateFormat; }
    public String getAnimal() { return animal; }
    public void setAnimal(String animal) { this.animal = animal; }
    public String getDaYunDesc() { return daYunDesc; }
    public void setDaYunDesc(String daYunDesc) { this.daYunDesc = daYunDesc; }
    public String getJiaoYun() { return jiaoYun; }
    public void setJiaoYun(String jiaoYun) { this.jiaoYun = jiaoYun; }
    public String getKongWang() { return kongWang; }
    public void setKongWang(String kongWang) { this.kongWang = kongWang; }
    public String getSiLing() { return siLing; }
    public void setSiLing(String siLing) { this.siLing = siLing; }
    public BaZiModel getBaZi() { return baZi; }
    public void setBaZi(BaZiModel baZi) { this.baZi = baZi; }
    public BaZiUserCase getBaZiUserCase() { return baZiUserCase; }
    public void setBaZiUserCase(BaZiUserCase baZiUserCase) { this.baZiUserCase = baZiUserCase; }
    public BaZiOpinionModel getBaZiOpinion() { return baZiOpinion; }
    public void setBaZiOpinion(BaZiOpinionModel baZiOpinion) { this.baZiOpinion = baZiOpinion; }
    public List<BaZiListOnSiZhuModel> getBaZiListOnSiZhu() { return baZiListOnSiZhu; }
    public void setBaZiListOnSiZhu(List<BaZiListOnSiZhuModel> baZiListOnSiZhu) { this.baZiListOnSiZhu = baZiListOnSiZhu; }
    public List<DaYunYearModel> getDaYunYearMap() { return daYunYearMap; }
    public void setDaYunYearMap(List<DaYunYearModel> daYunYearMap) { this.daYunYearMap = daYunYearMap; }
    public List<XiYongShenModel> getXiYonShenList() { return xiYonShenList; }
    public void setXiYonShenList(List<XiYongShenModel> xiYonShenList) { this.xiYonShenList = xiYonShenList; }
    public BaZiListOnSiZhuModel getTaiYuanPaiPanData() { return taiYuanPaiPanData; }
    public void setTaiYuanPaiPanData(BaZiListOnSiZhuModel taiYuanPaiPanData) { this.taiYuanPaiPanData = taiYuanPaiPanData; }
    public BaZiListOnSiZhuModel getMingGongPaiPanData() { return mingGongPaiPanData; }
    public void setMingGongPaiPanData(BaZiListOnSiZhuModel mingGongPaiPanData) { this.mingGongPaiPanData = mingGongPaiPanData; }
    public BaZiListOnSiZhuModel getShenGongPaiPanData() { return shenGongPaiPanData; }
    public void setShenGongPaiPanData(BaZiListOnSiZhuModel shenGongPaiPanData) { this.shenGongPaiPanData = shenGongPaiPanData; }

    /** Most hidden stems in one pillar, at least 1. */
    public int maxCangGanValue() {
        // Starting at 1 sets the floor: with an empty pillar list the loop never runs and 1 is
        // returned. For example, pillars with 3, 2, 3 and 1 hidden stems give 3.
        int max = 1;
        for (BaZiListOnSiZhuModel m : baZiListOnSiZhu) max = Math.max(max, m.getZangGanList().size());
        return max;
    }

    /** Most 神煞 in one pillar, at least 1. */
    public int maxShenShaValue() {
        // Same scan over shenShaVoList sizes; four pillars with 0 entries each still return 1.
        int max = 1;
        for (BaZiListOnSiZhuModel m : baZiListOnSiZhu) max = Math.max(max, m.getShenShaVoList().size());
        return max;
    }
}
