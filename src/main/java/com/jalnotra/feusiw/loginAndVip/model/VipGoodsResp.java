package com.jalnotra.feusiw.loginAndVip.model;

import java.util.ArrayList;
import java.util.List;

public class VipGoodsResp extends com.jalnotra.feusiw.entity.BaseResp {
    private List<VipGoodsModel> obj = new ArrayList<>();

    public List<VipGoodsModel> getObj() { return obj; }
    public void setObj(List<VipGoodsModel> obj) { this.obj = obj; }
}
