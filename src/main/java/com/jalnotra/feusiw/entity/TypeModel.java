/*
 * One group: a long id and its groupName, 0 and empty until set.
 */
package com.jalnotra.feusiw.entity;

public class TypeModel {
    private long id;
    private String groupName = "";

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
}
