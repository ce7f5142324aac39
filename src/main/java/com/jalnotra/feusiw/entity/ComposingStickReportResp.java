/*
 * One page of report entries plus the page count, shaped like ComposingStickCaseResp; data starts
 * empty and pageCount starts at 0.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class ComposingStickReportResp extends BaseResp {
    private List<ComposingStickReportModel> data = new ArrayList<>();
    private int pageCount;

    public List<ComposingStickReportModel> getData() { return data; }
    public void setData(List<ComposingStickReportModel> data) { this.data = data; }
    public int getPageCount() { return pageCount; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
}
