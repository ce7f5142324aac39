/*
 * Holds a single title string, empty until set.
 */
package com.jalnotra.feusiw.entity;

public class CommonModel {
    private String title = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
