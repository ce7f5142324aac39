/*
 * BaseResp carrying a list of AppVipBenefitsModel in object, empty rather than null until set.
 */
package com.jalnotra.feusiw.entity;

import java.util.ArrayList;
import java.util.List;

public class AppVipBenefitsResp extends BaseResp {
    private List<AppVipBenefitsModel> object = new ArrayList<>();

    public List<AppVipBenefitsModel> getObject() { return object; }
    public void setObject(List<AppVipBenefitsModel> object) { this.object = object; }
}
