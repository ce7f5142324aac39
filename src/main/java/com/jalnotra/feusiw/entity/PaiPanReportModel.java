/*
 * Holds one report text; ReportDetailModel carries it as paiPanReport.
 */
package com.jalnotra.feusiw.entity;

public class PaiPanReportModel {
    private String report = "";

    public String getReport() { return report; }
    public void setReport(String report) { this.report = report; }
}
