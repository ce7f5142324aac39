/*
 * Server answer carrying one chart; obj stays null until set.
 */
package com.jalnotra.feusiw.entity;

public class CSBasicResp extends BaseResp {
    private CSBasicModel obj;

    public CSBasicModel getObj() { return obj; }
    public void setObj(CSBasicModel obj) { this.obj = obj; }
}
