/*
 * Server answer that carries the signed-in user in obj, on top of BaseResp.
 */
package com.jalnotra.feusiw.loginAndVip.model;

public class UserResp extends com.jalnotra.feusiw.entity.BaseResp {
    private UserModel obj;

    public UserModel getObj() { return obj; }
    public void setObj(UserModel obj) { this.obj = obj; }
}
