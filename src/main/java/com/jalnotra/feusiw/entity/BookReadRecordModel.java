/*
 * Where a reader stands in a book: the book's long id plus a directory title and sub-title string,
 * 0 and empty until set.
 */
package com.jalnotra.feusiw.entity;

public class BookReadRecordModel {
    private long bookId;
    private String directoryTitle = "";
    private String directorySubTitle = "";

    public long getBookId() { return bookId; }
    public void setBookId(long bookId) { this.bookId = bookId; }
    public String getDirectoryTitle() { return directoryTitle; }
    public void setDirectoryTitle(String directoryTitle) { this.directoryTitle = directoryTitle; }
    public String getDirectorySubTitle() { return directorySubTitle; }
    public void setDirectorySubTitle(String directorySubTitle) { this.directorySubTitle = directorySubTitle; }
}
