/*
 * Server answer listing TypeModel groups. Its payload field is named object, not obj, so the JSON
 * key must match that name.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class TypeAllResp extends BaseResp {
    private List<TypeModel> object = new ArrayList<>();

    public List<TypeModel> getObject() { return object; }
    public void setObject(List<TypeModel> object) { this.object = object; }
}
