/*
 * Read-only server reply holder: no setter or constructor fills the fields, so only reflective
 * deserialization sets them, and T gives data its type.
 */
package com.meldenix.model;

/**
 * The server's answer envelope: {return_code, err_msg, data, total}.
 */
public class Response<T> {
    private int return_code;
    private String err_msg;
    private T data;
    private int total;

    public int getReturn_code() {
        return return_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public T getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }
}
