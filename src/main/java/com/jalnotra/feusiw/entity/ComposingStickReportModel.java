/*
 * One entry in a report list: id, report name, status, date text, sex and report type.
 */
package com.jalnotra.feusiw.entity;

public class ComposingStickReportModel {
    private long id;
    private String paiPanReportName = "";
    /**
     * reportStatus, sex and reportType are bare int codes. This class declares no constants for
     * them, so their meaning comes from the code that fills or reads them.
     */
    private int reportStatus;
    private String dateFormat = "";
    private int sex;
    private int reportType;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getPaiPanReportName() { return paiPanReportName; }
    public void setPaiPanReportName(String paiPanReportName) { this.paiPanReportName = paiPanReportName; }
    public int getReportStatus() { return reportStatus; }
    public void setReportStatus(int reportStatus) { this.reportStatus = reportStatus; }
    public String getDateFormat() { return dateFormat; }
    public void setDateFormat(String dateFormat) { this.dateFormat = dateFormat; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getReportType() { return reportType; }
    public void setReportType(int reportType) { this.reportType = reportType; }
}
