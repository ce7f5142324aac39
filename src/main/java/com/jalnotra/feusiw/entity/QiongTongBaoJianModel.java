/*
 * A named sentence with its translation: the same sentence and translate pair as BookContentModel,
 * plus a name. QiongTongBaoJianResp carries a list of these.
 */
package com.jalnotra.feusiw.entity;

public class QiongTongBaoJianModel {
    private String name = "";
    private String sentence = "";
    private String translate = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSentence() { return sentence; }
    public void setSentence(String sentence) { this.sentence = sentence; }
    public String getTranslate() { return translate; }
    public void setTranslate(String translate) { this.translate = translate; }
}
