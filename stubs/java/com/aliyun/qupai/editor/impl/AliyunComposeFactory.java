/*
 * Stand-in for Aliyun short-video's AliyunComposeFactory (com.aliyun.qupai.editor.impl), which no Maven repository
 * serves: makes the upload object.
 */
package com.aliyun.qupai.editor.impl;

public class AliyunComposeFactory {

    public static AliyunVodCompose createAliyunVodCompose() {
        return new AliyunVodCompose();
    }
}
