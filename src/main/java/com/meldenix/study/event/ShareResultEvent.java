/*
 * Immutable share result; comparing getErrCode with 0 tells a completed share from any other
 * outcome.
 */
package com.meldenix.study.event;

/**
 * WeChat's answer to a share: its error code (0 when shared), fixed at construction.
 */
public class ShareResultEvent {

    private int errCode;

    public ShareResultEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
