/*
 * Stand-in for QupaiHttpFinal (com.aliyun.common.httpfinal), the HTTP client set-up of Aliyun's short-video demo
 * modules, which no Maven repository serves. Plain stand-in: nothing here makes HTTP calls, so there is nothing to
 * set up.
 */
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {

    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
