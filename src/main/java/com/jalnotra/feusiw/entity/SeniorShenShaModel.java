/*
 * Top level of a two-level grouping: a title over SeniorShenShaChildModel entries, each holding
 * its own ShenShaVo list.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class SeniorShenShaModel {
    private String title = "";
    private List<SeniorShenShaChildModel> list = new ArrayList<>();

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public List<SeniorShenShaChildModel> getList() { return list; }
    public void setList(List<SeniorShenShaChildModel> list) { this.list = list; }
}
