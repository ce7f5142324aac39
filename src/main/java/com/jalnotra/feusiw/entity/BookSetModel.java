/*
 * Reader display settings: a page color and three size choices, each held as an int.
 */
package com.jalnotra.feusiw.entity;

public class BookSetModel {
    private int color;
    private int fontSize;
    private int lineSpace;
    private int padding;

    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getFontSize() { return fontSize; }
    public void setFontSize(int fontSize) { this.fontSize = fontSize; }
    public int getLineSpace() { return lineSpace; }
    public void setLineSpace(int lineSpace) { this.lineSpace = lineSpace; }
    public int getPadding() { return padding; }
    public void setPadding(int padding) { this.padding = padding; }

    /** Defaults: white page, and the second entry of each of the reader's size lists. */
    public BookSetModel() {
        // 0xFFFFFFFF is the int -1; read as ARGB it has alpha, red, green and blue all at FF.
        color = 0xFFFFFFFF;
        // These are positions rather than measurements, so 1 stays valid only while each list has
        // two or more entries.
        fontSize = 1;
        lineSpace = 1;
        padding = 1;
    }
}
