/*
 * Enum singleton that creates one AliyunVodCompose through the factory on first use and hands
 * every caller of getCompose that same shared instance.
 */
package com.meldenix.study.shortvideo;

import com.aliyun.qupai.editor.impl.AliyunComposeFactory;
import com.aliyun.qupai.editor.impl.AliyunVodCompose;

public enum ComposeHolder {

    INSTANCE;

    private AliyunVodCompose compose;

    ComposeHolder(){
        this.compose= AliyunComposeFactory.createAliyunVodCompose();
    }
    public AliyunVodCompose getCompose(){
        return compose;
    }
}
