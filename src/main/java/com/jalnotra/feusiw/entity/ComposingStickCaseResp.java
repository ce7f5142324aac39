/*
 * One page of chart cases: data holds that page's entries and is empty until set; pageCount gives
 * the number of pages and is 0 until set.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class ComposingStickCaseResp extends BaseResp {
    private List<ComposingStickCaseModel> data = new ArrayList<>();
    private int pageCount;

    public List<ComposingStickCaseModel> getData() { return data; }
    public void setData(List<ComposingStickCaseModel> data) { this.data = data; }
    public int getPageCount() { return pageCount; }
    public void setPageCount(int pageCount) { this.pageCount = pageCount; }
}
