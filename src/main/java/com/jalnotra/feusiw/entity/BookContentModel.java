/*
 * One sentence of a book's text paired with its translation, both empty strings until set;
 * BookContentResp carries a list of these.
 */
package com.jalnotra.feusiw.entity;

public class BookContentModel {
    private String sentence = "";
    private String translate = "";

    public String getSentence() { return sentence; }
    public void setSentence(String sentence) { this.sentence = sentence; }
    public String getTranslate() { return translate; }
    public void setTranslate(String translate) { this.translate = translate; }
}
