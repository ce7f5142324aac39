/*
 * One directory heading with its child entries as strings. Being Serializable, it goes through
 * Java serialization only while the list it holds contains serializable values.
 */
package com.jalnotra.feusiw.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookDirectoryModel implements Serializable {
    private String title = "";
    private List<String> childTileList = new ArrayList<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<String> getChildTileList() { return childTileList; }
    public void setChildTileList(List<String> childTileList) { this.childTileList = childTileList; }
}
