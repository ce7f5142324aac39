/*
 * Name and remark of one saved chart case with its long id; CSSimpleInfoFragment shows caseName
 * and falls back to an empty name when the case is absent.
 */
package com.jalnotra.feusiw.entity;

public class BaZiUserCase {
    private long id;
    private String caseName = "";
    private String caseRemark = "";

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getCaseName() { return caseName; }
    public void setCaseName(String caseName) { this.caseName = caseName; }
    public String getCaseRemark() { return caseRemark; }
    public void setCaseRemark(String caseRemark) { this.caseRemark = caseRemark; }
}
