/*
 * Holds a list of OrderInfo entries with a plain getter and setter; the setter stores the
 * reference as given, and the list stays null until set.
 */
package com.meldenix.model.order;

import java.util.List;

public class Orders {
    private List<OrderInfo> order_items;

    public List<OrderInfo> getOrder_items() {
        return order_items;
    }

    public void setOrder_items(List<OrderInfo> order_items) {
        this.order_items = order_items;
    }

    @Override
    public String toString() {
        return "Orders{" +
                "order_items=" + order_items +
                '}';
    }
}
