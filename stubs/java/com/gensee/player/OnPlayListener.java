/*
 * Stand-in for the Gensee live SDK's OnPlayListener (com.gensee.player), which no Maven repository serves: the
 * events of a Player in a room. Here a join answers onJoin (6 when joined) or onErr, and leave answers onLeave (1);
 * the other events come from a live host, which there is none of here.
 */
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {

    /** 6 joined; 7 joining; 8, 10, 11, 12 and others: not joined. */
    void onJoin(int code);

    /** 1 left on request. */
    void onLeave(int code);

    /** -107 the join parameters are incomplete. */
    void onErr(int code);

    void onCaching(boolean caching);

    void onDocSwitch(int docId, String docName);

    void onVideoBegin();

    void onVideoEnd();

    void onVideoSize(int width, int height, boolean isScale);

    void onVideoDataNotify();

    void onAudioLevel(int level);

    void onPublish(boolean isPublish);

    void onSubject(String subject);

    void onPageSize(int docId, int page, int step);

    void onPublicMsg(BroadCastMsg broadCastMsg);

    void onLiveText(String language, String text);

    void onRollcall(int rollcallId);

    void onLottery(int status, String msg);

    void onFileShare(int fileId, String fileName, String fileUrl);

    void onFileShareDl(int fileId, String fileName, String fileUrl);

    void onInvite(int inviteType, boolean isOpen);

    void onMicNotify(int micNotifyId);

    void onCameraNotify(int cameraNotifyId);

    void onScreenStatus(boolean isOn);

    void onModuleFocus(int moduleId);

    void onIdcList(List<PingEntity> list);

    void onThirdVote(String url);

    void onRosterTotal(int total);

    void onUserJoin(UserInfo userInfo);

    void onUserLeave(UserInfo userInfo);

    void onUserUpdate(UserInfo userInfo);

    void onReconnecting();

    void onLiveInfo(LiveInfo liveInfo);

    void onRewordEnable(boolean enable, boolean enable1);

    void onRedBagTip(RewardResult rewardResult);

    void onGotoPay(PayInfo payInfo);

    void onGetUserInfo(UserInfo[] userInfos);
}
