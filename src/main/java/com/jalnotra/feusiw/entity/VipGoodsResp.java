/*
 * Server answer listing VipGoodsModel items from the loginAndVip package, named by full path
 * rather than imported.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class VipGoodsResp extends BaseResp {
    private List<com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel> obj = new ArrayList<>();

    public List<com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel> getObj() { return obj; }
    public void setObj(List<com.jalnotra.feusiw.loginAndVip.model.VipGoodsModel> obj) { this.obj = obj; }
}
