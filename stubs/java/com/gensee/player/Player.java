/*
 * Stand-in for the Gensee live SDK's Player (com.gensee.player), the live-room host of an SDK that no Maven
 * repository serves. Plain stand-in, with no stream, document or other users: join checks the room parameters and
 * joins (onJoin 6, through joinRoom, which a subclass may override), or reports onErr -107 when the domain or room
 * number is missing; the joined user is the one given in the InitParam. Requests (public chat, mic, camera, invite
 * answers) are answered through their OnTaskRet: done while in the room, refused outside it. A submitted vote is
 * answered by onVoteSubmitRet. leave answers onLeave 1; release drops the listeners and any answer not yet given.
 * Every answer is posted to the main thread.
 */
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LoginResEntity;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSAudoDecodeViewEx;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.LocalTextureVideoView;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerAnswer;
import com.gensee.vote.VotePlayerGroup;
import com.gensee.vote.VotePlayerQuestion;

public class Player {

    private static final int JOIN_OK = 6;
    private static final int LEAVE_NORMAL = 1;
    private static final int ERR_PARAM = -107;
    /** Role of a plain attendee. */
    private static final int ROLE_ATTENDEE = 0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPlayListener playListener;
    private OnChatListener chatListener;
    private OnVoteListener voteListener;
    private GSDocViewGx docView;
    private GSAudoDecodeViewEx videoView;
    private LocalTextureVideoView localVideoView;
    private UserInfo selfInfo;
    private boolean joined;
    private boolean audioMuted;
    private boolean videoMuted;
    private boolean micOpen;
    private boolean cameraOpen;

    public void join(Context context, InitParam initParam, OnPlayListener listener) {
        playListener = listener;
        if (TextUtils.isEmpty(initParam.getDomain()) || TextUtils.isEmpty(initParam.getNumber())) {
            handler.post(() -> {
                if (playListener != null) {
                    playListener.onErr(ERR_PARAM);
                }
            });
            return;
        }
        joinRoom(context, new LoginResEntity(initParam));
    }

    /** Enters the room with the login made by join. */
    protected void joinRoom(Context context, LoginResEntity entity) {
        InitParam initParam = entity.getInitParam();
        selfInfo = new UserInfo((int) initParam.getUserId(), initParam.getNickName(), ROLE_ATTENDEE);
        joined = true;
        handler.post(() -> {
            if (playListener != null) {
                playListener.onJoin(JOIN_OK);
            }
        });
    }

    public void leave() {
        if (!joined) {
            return;
        }
        joined = false;
        micOpen = false;
        cameraOpen = false;
        handler.post(() -> {
            if (playListener != null) {
                playListener.onLeave(LEAVE_NORMAL);
            }
        });
    }

    public void release(Context context) {
        handler.removeCallbacksAndMessages(null);
        joined = false;
        playListener = null;
        chatListener = null;
        voteListener = null;
        docView = null;
        videoView = null;
        localVideoView = null;
    }

    /** The user this player joined as, or null before joining. */
    public UserInfo getSelfInfo() {
        return selfInfo;
    }

    /** true stops the room's sound. */
    public void audioSet(boolean mute) {
        audioMuted = mute;
    }

    /** true stops the room's video. */
    public void videoSet(boolean mute) {
        videoMuted = mute;
    }

    public void openMic(Context context, boolean open, OnTaskRet ret) {
        if (joined) {
            micOpen = open;
        }
        answer(ret, joined, null);
    }

    public void openCamera(Context context, boolean open, OnTaskRet ret) {
        if (joined) {
            cameraOpen = open;
        }
        answer(ret, joined, null);
    }

    /** Answers the host's invitation to speak (type 1 voice, 2 video, 3 both). */
    public void inviteAck(int type, boolean accept, OnTaskRet ret) {
        answer(ret, joined, null);
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
        this.docView = docView;
    }

    public void setGSVideoView(GSAudoDecodeViewEx videoView) {
        this.videoView = videoView;
    }

    public void setLocalVideoView(LocalTextureVideoView localVideoView) {
        this.localVideoView = localVideoView;
    }

    public void setOnChatListener(OnChatListener chatListener) {
        this.chatListener = chatListener;
    }

    public void setOnVoteListener(OnVoteListener voteListener) {
        this.voteListener = voteListener;
    }

    /** Sends the message to everyone in the room; ret is told whether it went (desc: the message id). */
    public void chatToPublic(ChatMsg chatMsg, OnTaskRet ret) {
        answer(ret, joined && chatMsg != null, chatMsg == null ? null : chatMsg.getId());
    }

    /** Takes the vote when at least one answer is chosen; the vote listener is told 0, or -1 if not taken. */
    public void voteSubmit(VotePlayerGroup group) {
        boolean chosen = false;
        if (group != null) {
            for (VotePlayerQuestion question : group.getM_questions()) {
                for (VotePlayerAnswer answer : question.getM_answers()) {
                    chosen |= answer.isM_bChoose();
                }
            }
        }
        int ret = joined && chosen ? 0 : -1;
        handler.post(() -> {
            if (voteListener != null) {
                voteListener.onVoteSubmitRet(ret);
            }
        });
    }

    private void answer(OnTaskRet ret, boolean done, String desc) {
        if (ret != null) {
            handler.post(() -> ret.onTaskRet(done, 0, desc));
        }
    }
}
