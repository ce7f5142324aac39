/*
 * One membership product as the server lists it. BasePayActivity pays with productId and uses
 * isSelect to keep the chosen product across reloads.
 */
package com.jalnotra.feusiw.loginAndVip.model;

public class VipGoodsModel {
    private String productId = "";
    private String productName = "";
    /**
     * Prices stay strings; formatPrice puts ¥ before a non-empty one and shows nothing for "".
     */
    private String productPrice = "";
    private String productOriginalPrice = "";
    /**
     * 1 marks the selected product and 0 any other. onSelectedGoodsChanged rewrites every item,
     * and after a reload the server's 1 is used only when the earlier choice is gone.
     */
    private int isSelect;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductPrice() { return productPrice; }
    public void setProductPrice(String productPrice) { this.productPrice = productPrice; }
    public String getProductOriginalPrice() { return productOriginalPrice; }
    public void setProductOriginalPrice(String productOriginalPrice) { this.productOriginalPrice = productOriginalPrice; }
    public int getIsSelect() { return isSelect; }
    public void setIsSelect(int isSelect) { this.isSelect = isSelect; }
}
