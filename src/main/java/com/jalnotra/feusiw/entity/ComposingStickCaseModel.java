/*
 * One saved chart case as listed from the server: id, solarTime, sex, caseName, a DST flag,
 * groupId and a remark.
 */
package com.jalnotra.feusiw.entity;

public class ComposingStickCaseModel {
    private long id;
    private String solarTime = "";
    /**
     * sex is text here, while ComposingStickReportModel stores sex as an int, so values cannot be
     * copied between them without conversion.
     */
    private String sex = "";
    private String caseName = "";
    /**
     * The accessors follow the boolean bean pattern: isDst() reads the flag and setDst() writes
     * it.
     */
    private boolean isDst;
    private long groupId;
    private String caseRemark = "";

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getSolarTime() { return solarTime; }
    public void setSolarTime(String solarTime) { this.solarTime = solarTime; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getCaseName() { return caseName; }
    public void setCaseName(String caseName) { this.caseName = caseName; }
    public boolean isDst() { return isDst; }
    public void setDst(boolean isDst) { this.isDst = isDst; }
    public long getGroupId() { return groupId; }
    public void setGroupId(long groupId) { this.groupId = groupId; }
    public String getCaseRemark() { return caseRemark; }
    public void setCaseRemark(String caseRemark) { this.caseRemark = caseRemark; }
}
