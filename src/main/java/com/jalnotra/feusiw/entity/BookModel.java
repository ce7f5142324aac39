/*
 * Serializable description of one book: id, name, author and introduction.
 */
package com.jalnotra.feusiw.entity;

import java.io.Serializable;

public class BookModel implements Serializable {
    private long id;
    private String bookName = "";
    private String author = "";
    private String introduction = "";
    /**
     * Public int with no setter, written directly or by deserialization. The same-named method
     * below returns it, which Java allows because fields and methods have separate namespaces.
     */
    public int isHaveVernacular;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getBookName() { return bookName; }
    public void setBookName(String bookName) { this.bookName = bookName; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getIntroduction() { return introduction; }
    public void setIntroduction(String introduction) { this.introduction = introduction; }
    /** 1 when the book has vernacular (白话文) text. */
    public int isHaveVernacular() { return isHaveVernacular; }
}
