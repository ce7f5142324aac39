/*
 * One pillar's stem, branch, zhuXin, fuXin and relation, all kept as strings.
 */
package com.jalnotra.feusiw.entity;

public class SiZhuLiuTongModel {
    private String tianGan = "";
    private String diZhi = "";
    private String zhuXin = "";
    private String fuXin = "";
    private String relation = "";

    public String getTianGan() { return tianGan; }
    public void setTianGan(String tianGan) { this.tianGan = tianGan; }
    public String getDiZhi() { return diZhi; }
    public void setDiZhi(String diZhi) { this.diZhi = diZhi; }
    public String getZhuXin() { return zhuXin; }
    public void setZhuXin(String zhuXin) { this.zhuXin = zhuXin; }
    public String getFuXin() { return fuXin; }
    public void setFuXin(String fuXin) { this.fuXin = fuXin; }
    public String getRelation() { return relation; }
    public void setRelation(String relation) { this.relation = relation; }

    /** relation: how the stem and branch of one pillar act on each other (SiZhuLiuTongRelationsUtils). */
    public SiZhuLiuTongModel(String tianGan, String diZhi, String zhuXin, String fuXin, String relation) {
        // This is the only constructor, so every instance has all five values at creation. The
        // setters can still change each one later, relation included, with no check that it still
        // fits the stem and branch.
        this.tianGan = tianGan;
        this.diZhi = diZhi;
        this.zhuXin = zhuXin;
        this.fuXin = fuXin;
        this.relation = relation;
    }
}
