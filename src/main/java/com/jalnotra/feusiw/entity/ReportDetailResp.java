/*
 * Server answer carrying one ReportDetailModel; obj is null until set.
 */
package com.jalnotra.feusiw.entity;

public class ReportDetailResp extends BaseResp {
    private ReportDetailModel obj;

    public ReportDetailModel getObj() { return obj; }
    public void setObj(ReportDetailModel obj) { this.obj = obj; }
}
