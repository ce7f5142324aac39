/*
 * Server answer listing DaYunDataModel rows; obj is an empty list until replaced.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class DaYunDataResp extends BaseResp {
    private List<DaYunDataModel> obj = new ArrayList<>();

    public List<DaYunDataModel> getObj() { return obj; }
    public void setObj(List<DaYunDataModel> obj) { this.obj = obj; }
}
