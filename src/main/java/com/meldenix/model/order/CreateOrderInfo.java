/*
 * Write-only order body: it has setters but no getters, so its values are read only by reflective
 * JSON writing. Every field is a String, ids and amount included, and any field left unset stays
 * null.
 */
package com.meldenix.model.order;

/**
 * The body of an order submission, written to JSON with JsonUtil.toJson.
 */
public class CreateOrderInfo {
    private String amount;
    private String order_type;
    private String user_id;
    private String course_id;
    private String group_order_id;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public void setGroup_order_id(String group_order_id) {
        this.group_order_id = group_order_id;
    }
}
