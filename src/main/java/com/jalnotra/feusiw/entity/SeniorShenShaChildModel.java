/*
 * One stem-branch string with its ShenShaVo list; SeniorShenShaModel groups several of these under
 * a title. The list starts empty rather than null until it is replaced.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class SeniorShenShaChildModel {
    private String tianGanDiZhi = "";
    private List<ShenShaVo> shenShaVoList = new ArrayList<>();

    public String getTianGanDiZhi() { return tianGanDiZhi; }
    public void setTianGanDiZhi(String tianGanDiZhi) { this.tianGanDiZhi = tianGanDiZhi; }
    public List<ShenShaVo> getShenShaVoList() { return shenShaVoList; }
    public void setShenShaVoList(List<ShenShaVo> shenShaVoList) { this.shenShaVoList = shenShaVoList; }
}
