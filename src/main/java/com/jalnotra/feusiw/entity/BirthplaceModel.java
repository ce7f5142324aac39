/*
 * A label and value string pair; the only constructor takes both, so the empty initializers are
 * always overwritten at creation.
 */
package com.jalnotra.feusiw.entity;

public class BirthplaceModel {
    private String label = "";
    private String value = "";

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public BirthplaceModel(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
