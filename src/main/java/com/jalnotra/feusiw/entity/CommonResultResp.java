/*
 * Answer with no payload of its own; only BaseResp's code and msg carry meaning.
 */
package com.jalnotra.feusiw.entity;

public class CommonResultResp extends BaseResp {

}
