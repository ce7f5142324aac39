/*
 * Plain bean for the signed-in user's account and membership fields. Gson fills it from the
 * server's answer, and UserManager stores it as JSON. UserManager counts a user as signed in only
 * when userId is non-empty, and reads the VIP and enterprise fields only in that case.
 */
package com.jalnotra.feusiw.loginAndVip.model;

/** The signed-in user as the server answers it. */
public class UserModel {
    /**
     * Strings start as "" rather than null. Gson builds this class through its implicit no-arg
     * constructor, so a key missing from the server's JSON leaves "".
     */
    private String userId = "";
    private String username = "";
    private String nickName = "";
    private String loginType = "";
    private boolean vip;
    private String vipType = "";
    private String vipExpireTime = "";
    private boolean enterprise;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public boolean isVip() { return vip; }
    public void setVip(boolean vip) { this.vip = vip; }
    public String getVipType() { return vipType; }
    public void setVipType(String vipType) { this.vipType = vipType; }
    public String getVipExpireTime() { return vipExpireTime; }
    public void setVipExpireTime(String vipExpireTime) { this.vipExpireTime = vipExpireTime; }
    public boolean isEnterprise() { return enterprise; }
    public void setEnterprise(boolean enterprise) { this.enterprise = enterprise; }
}
