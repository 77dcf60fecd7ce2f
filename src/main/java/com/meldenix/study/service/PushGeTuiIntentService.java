package com.meldenix.study.service;

import android.content.Context;

import com.meldenix.util.Logger;
import com.meldenix.study.push.PushHelper;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 继承 GTIntentService 接收来自 GeTuiSdk 的推送消息
 */
public class PushGeTuiIntentService extends GTIntentService {

    /**
     * Android creates services by class name, so this public no-argument constructor must stay.
     */
    public PushGeTuiIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // This is the only callback with a body: it logs the id and hands it to the server. Every
        // other override is empty.
        Logger.debug("onReceiveClientId -> clientid = " + clientid);
        PushHelper.getInstance().saveClientId(context, clientid);
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }
}
