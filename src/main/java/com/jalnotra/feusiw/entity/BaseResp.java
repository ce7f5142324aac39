package com.jalnotra.feusiw.entity;

/** Common head of every server answer: code 200 means success, otherwise msg says why. */
public abstract class BaseResp {
    private int code;
    private String msg = "";

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
}
