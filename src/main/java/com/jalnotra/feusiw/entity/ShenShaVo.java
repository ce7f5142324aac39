/*
 * One shenSha name with its paraphrase text, both empty until set; lists of these sit in
 * SeniorShenShaChildModel.
 */
package com.jalnotra.feusiw.entity;

public class ShenShaVo {
    private String shenShaName = "";
    private String shenShaParaphrase = "";

    public String getShenShaName() { return shenShaName; }
    public void setShenShaName(String shenShaName) { this.shenShaName = shenShaName; }
    public String getShenShaParaphrase() { return shenShaParaphrase; }
    public void setShenShaParaphrase(String shenShaParaphrase) { this.shenShaParaphrase = shenShaParaphrase; }
}
