/*
 * Mutable bean with a getter and setter per field and no other logic. Every String starts empty
 * and every list starts as a new empty ArrayList, so a freshly built instance holds no nulls.
 * Setters store whatever they are given, null included. Lists are handed out and stored by
 * reference, so a caller that edits a returned list edits the model.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

/** One column of a chart: a pillar, a luck period or a title row. */
public class BaZiListOnSiZhuModel {
    /**
     * isTitle is read through isTitle() and written through setTitle(boolean). That setter shares
     * its name with setTitle(String) for title, and the argument type alone picks the overload.
     */
    private boolean isTitle;
    private String title = "";
    private String tianGan = "";
    private String zhuXin = "";
    private String diZhi = "";
    /**
     * zangGan is a single string and zangGanList is a separate list; no code here keeps them in
     * step.
     */
    private String zangGan = "";
    private String fuXin = "";
    private String xinYun = "";
    private String kongWang = "";
    private String naYin = "";
    private String shenSha = "";
    private String xun = "";
    private String itemLunarDate = "";
    private String paraphrase = "";
    /**
     * zhuXinStr and fuXinStr sit beside zhuXin and fuXin as separate values, so setting one does
     * not change the other.
     */
    private String zhuXinStr = "";
    private String fuXinStr = "";
    private List<String> zangGanList = new ArrayList<>();
    private List<String> fuXingList = new ArrayList<>();
    /**
     * shenShaVoList holds ShenShaVo objects and is independent of the shenSha string.
     */
    private List<ShenShaVo> shenShaVoList = new ArrayList<>();

    public boolean isTitle() { return isTitle; }
    public void setTitle(boolean isTitle) { this.isTitle = isTitle; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTianGan() { return tianGan; }
    public void setTianGan(String tianGan) { this.tianGan = tianGan; }
    public String getZhuXin() { return zhuXin; }
    public void setZhuXin(String zhuXin) { this.zhuXin = zhuXin; }
    public String getDiZhi() { return diZhi; }
    public void setDiZhi(String diZhi) { this.diZhi = diZhi; }
    public String getZangGan() { return zangGan; }
    public void setZangGan(String zangGan) { this.zangGan = zangGan; }
    public String getFuXin() { return fuXin; }
    public void setFuXin(String fuXin) { this.fuXin = fuXin; }
    public String getXinYun() { return xinYun; }
    public void setXinYun(String xinYun) { this.xinYun = xinYun; }
    public String getKongWang() { return kongWang; }
    public void setKongWang(String kongWang) { this.kongWang = kongWang; }
    public String getNaYin() { return naYin; }
    public void setNaYin(String naYin) { this.naYin = naYin; }
    public String getShenSha() { return shenSha; }
    public void setShenSha(String shenSha) { this.shenSha = shenSha; }
    public String getXun() { return xun; }
    public void setXun(String xun) { this.xun = xun; }
    public String getItemLunarDate() { return itemLunarDate; }
    public void setItemLunarDate(String itemLunarDate) { this.itemLunarDate = itemLunarDate; }
    public String getParaphrase() { return paraphrase; }
    public void setParaphrase(String paraphrase) { this.paraphrase = paraphrase; }
    public String getZhuXinStr() { return zhuXinStr; }
    public void setZhuXinStr(String zhuXinStr) { this.zhuXinStr = zhuXinStr; }
    public String getFuXinStr() { return fuXinStr; }
    public void setFuXinStr(String fuXinStr) { this.fuXinStr = fuXinStr; }
    public List<String> getZangGanList() { return zangGanList; }
    public void setZangGanList(List<String> zangGanList) { this.zangGanList = zangGanList; }
    public List<String> getFuXingList() { return fuXingList; }
    public void setFuXingList(List<String> fuXingList) { this.fuXingList = fuXingList; }
    public List<ShenShaVo> getShenShaVoList() { return shenShaVoList; }
    public void setShenShaVoList(List<ShenShaVo> shenShaVoList) { this.shenShaVoList = shenShaVoList; }
}
