/*
 * Plain holder of one benefit's function name and details; both start as empty strings, not null.
 */
package com.jalnotra.feusiw.entity;

public class AppVipBenefitsModel {
    private String functionName = "";
    private String details = "";

    public String getFunctionName() { return functionName; }
    public void setFunctionName(String functionName) { this.functionName = functionName; }
    public String getDetails() { return details; }
    public void setDetails(String details) { this.details = details; }
}
