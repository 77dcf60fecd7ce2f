/*
 * Stand-in for the CC live SDK's DWLive (com.bokecc.sdk.mobile.live, BokeCC), the live-room host of an SDK that no
 * Maven repository serves. Plain stand-in with the members the app calls; it keeps what it is told (play source,
 * document scale type, the last public chat message and vote sent). No room is joined through it, so there is no
 * viewer (getViewer is null) and nothing is sent anywhere.
 */
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.pojo.Viewer;
import java.util.ArrayList;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLive {

    /** The state of the live stream. */
    public enum PlayStatus {
    }

    private static final DWLive INSTANCE = new DWLive();

    private Viewer viewer;
    private int playSource;
    private DocView.ScaleType docScaleType = DocView.ScaleType.FIT_XY;
    private String lastPublicChatMsg;
    private int lastVoteResult = -1;
    private boolean applyingToSpeak;
    private String lastPracticeId;
    private ArrayList<String> lastPracticeOptions;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    /** The signed-in viewer, or null when no room is joined. */
    public Viewer getViewer() {
        return viewer;
    }

    /** Switches to the stream line with this index. */
    public void changePlaySource(int source) {
        playSource = source;
    }

    public void setDocScaleType(DocView.ScaleType scaleType) {
        docScaleType = scaleType;
    }

    /** Stops showing the local camera in the call. */
    public void removeLocalRender() {
    }

    public void sendPublicChatMsg(String msg) {
        lastPublicChatMsg = msg;
    }

    /** Answers the running vote with the option at this index. */
    public void sendVoteResult(int voteOption) {
        lastVoteResult = voteOption;
    }

    /** Raises a hand: applies to speak with the teacher. */
    public void startRtcConnect() {
        applyingToSpeak = true;
    }

    /** Withdraws the application to speak. */
    public void disConnectApplySpeak() {
        applyingToSpeak = false;
    }

    /** Answers the running practice with the chosen options. */
    public void sendPracticeAnswer(String practiceId, ArrayList<String> options) {
        lastPracticeId = practiceId;
        lastPracticeOptions = options;
    }
}
