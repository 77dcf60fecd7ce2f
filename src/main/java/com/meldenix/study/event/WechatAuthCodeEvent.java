/*
 * Event carrying a WeChat login code; the constructor stores it as given, with no check for null
 * or empty.
 */
package com.meldenix.study.event;

/**
 * The authorisation code WeChat grants to a login, set once; getCode may return null.
 */
public class WechatAuthCodeEvent {

    private String code;

    public WechatAuthCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

}
