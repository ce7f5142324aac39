/*
 * Server answer listing QiongTongBaoJianModel entries, an empty list until obj is replaced.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class QiongTongBaoJianResp extends BaseResp {
    private List<QiongTongBaoJianModel> obj = new ArrayList<>();

    public List<QiongTongBaoJianModel> getObj() { return obj; }
    public void setObj(List<QiongTongBaoJianModel> obj) { this.obj = obj; }
}
