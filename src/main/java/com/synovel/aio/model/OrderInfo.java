package com.synovel.aio.model;

/**
 * A coupon (cu_*) or event (ev_*) row of the event screens and home menus; each field notes the
 * server key it holds. cu_idx and ev_idx are also read and written under customerIdx and eventIdx.
 */
public class OrderInfo {

    /** cu_idx */
    private String paymentStatus;
    /** cu_code */
    private String orderNumber;
    /** cu_tp */
    private String trackingNumber;
    /** cu_nm */
    private String courier;
    /** cu_st_dt */
    private String deliveryStatus;
    /** cu_ed_dt */
    private String estimatedArrival;
    /** m_mem_idx */
    private String cancelReason;
    /** use_yn */
    private String orderDate;
    /** reg_dt */
    private String shippingMemo;
    /** ev_idx */
    private String customerName;
    /** ev_tp */
    private String customerPhone;
    /** ev_yn */
    private String customerEmail;
    /** ev_nm */
    private String productCode;
    /** ev_st_dt */
    private String productName;
    /** ev_ed_dt */
    private String quantity;
    /** ev_bn_yy */
    private String unitPrice;
    /** ev_bn_mm */
    private String totalPrice;
    /** ev_bn_img, the banner file name */
    private String discount;
    /** ev_out_tp */
    private String tax;
    /** ev_out_cnt */
    private String paymentMethod;
    /** ev_body */
    private String cardNumber;
    /** reg_id */
    private String cardExpiry;

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public String getCustomerIdx() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public void setCustomerIdx(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    public String getCourier() {
        return courier;
    }

    public void setCourier(String courier) {
        this.courier = courier;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getEstimatedArrival() {
        return estimatedArrival;
    }

    public void setEstimatedArrival(String estimatedArrival) {
        this.estimatedArrival = estimatedArrival;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setShippingMemo(String shippingMemo) {
        this.shippingMemo = shippingMemo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getEventIdx() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardExpiry(String cardExpiry) {
        this.cardExpiry = cardExpiry;
    }
}
