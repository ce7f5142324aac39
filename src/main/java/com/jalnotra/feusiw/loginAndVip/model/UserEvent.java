package com.jalnotra.feusiw.loginAndVip.model;

/** Posted on EventBus when the signed-in user changes. */
public class UserEvent {

}
