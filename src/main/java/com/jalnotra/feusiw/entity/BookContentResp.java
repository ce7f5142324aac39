/*
 * Server answer whose obj is a list of BookContentModel, empty rather than null until replaced.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class BookContentResp extends BaseResp {
    private List<BookContentModel> obj = new ArrayList<>();

    public List<BookContentModel> getObj() { return obj; }
    public void setObj(List<BookContentModel> obj) { this.obj = obj; }
}
