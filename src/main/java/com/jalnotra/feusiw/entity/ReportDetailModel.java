/*
 * One report together with the chart it was made from: date text, animal, baZi, baZiOpinion, the
 * pillar list and the report text. CSBasicModel names its pillar list baZiListOnSiZhu, while this
 * class keeps the same element type under baZiVos.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailModel {
    private String dateFormat = "";
    private String animal = "";
    /**
     * baZi, baZiOpinion and paiPanReport stay null until set; the list starts empty.
     */
    private BaZiModel baZi;
    private BaZiOpinionModel baZiOpinion;
    private List<BaZiListOnSiZhuModel> baZiVos = new ArrayList<>();
    private PaiPanReportModel paiPanReport;

    public String getDateFormat() { return dateFormat; }
    public void setDateFormat(String dateFormat) { this.dateFormat = dateFormat; }
    public String getAnimal() { return animal; }
    public void setAnimal(String animal) { this.animal = animal; }
    public BaZiModel getBaZi() { return baZi; }
    public void setBaZi(BaZiModel baZi) { this.baZi = baZi; }
    public BaZiOpinionModel getBaZiOpinion() { return baZiOpinion; }
    public void setBaZiOpinion(BaZiOpinionModel baZiOpinion) { this.baZiOpinion = baZiOpinion; }
    public List<BaZiListOnSiZhuModel> getBaZiVos() { return baZiVos; }
    public void setBaZiVos(List<BaZiListOnSiZhuModel> baZiVos) { this.baZiVos = baZiVos; }
    public PaiPanReportModel getPaiPanReport() { return paiPanReport; }
    public void setPaiPanReport(PaiPanReportModel paiPanReport) { this.paiPanReport = paiPanReport; }
}
