/*
 * Server answer listing a book's directory as BookDirectoryModel entries, starting as an empty
 * list.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class BookDirectoryResp extends BaseResp {
    private List<BookDirectoryModel> obj = new ArrayList<>();

    public List<BookDirectoryModel> getObj() { return obj; }
    public void setObj(List<BookDirectoryModel> obj) { this.obj = obj; }
}
