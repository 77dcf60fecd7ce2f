/*
 * Stand-in for the CC live SDK's DWLive (com.bokecc.sdk.mobile.live, BokeCC), the live-room host of an SDK that no
 * Maven repository serves. Plain stand-in with no stream and no server: startLogin signs the viewer into the room (a
 * missing room or viewer id is refused), and the room then plays on two lines. The viewer's public chat messages come
 * back to the listener as the room's messages. A vote or a practice started by the teacher's side (startVote,
 * publishPractice: the host's calls, outside the app) reaches the listener; the viewer's vote is answered with the
 * vote's right option, a practice answer with whether it is right. The line, the document scale type and the
 * application to speak are kept as given. Every event is posted to the main thread, to the one listener set.
 */
package com.bokecc.sdk.mobile.live;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.widget.DocView;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DWLive {

    /** The state of the live stream. */
    public enum PlayStatus {
    }

    /** The room's events, as the viewer's app hears them. */
    public interface DWLiveListener {

        /** Signed in as the viewer; the room plays on these lines. */
        void onLogin(Viewer viewer, List<QualityInfo> lines);

        void onLoginFailed(String reason);

        void onPublicChatMessage(ChatMessage message);

        /** The teacher started a vote with this many options. */
        void onVoteStart(int optionCount);

        /** The vote's answer: {"correctOption": index of the right option}. */
        void onVoteResult(JSONObject result);

        void onPracticePublish(PracticeInfo practice);

        void onPracticeSubmitResult(PracticeSubmitResultInfo result);
    }

    private static final DWLive INSTANCE = new DWLive();
    private static final int LINES = 2;

    private DWLiveListener listener;
    private Viewer viewer;
    private int playSource;
    private DocView.ScaleType docScaleType = DocView.ScaleType.FIT_XY;
    private boolean applyingToSpeak;
    private int chatCount;
    private int voteCorrectOption = -1;
    private PracticeInfo practice;
    private String practiceRightOption;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    /** The signed-in viewer, or null before the first login. */
    public Viewer getViewer() {
        return viewer;
    }

    public void setDWLiveListener(DWLiveListener listener) {
        this.listener = listener;
    }

    public void startLogin(String roomId, String viewerId, String viewerName) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(viewerId)) {
            post(() -> listener.onLoginFailed("missing room or viewer id"));
            return;
        }
        viewer = new Viewer(viewerId, viewerName);
        List<QualityInfo> lines = new ArrayList<>();
        for (int i = 0; i < LINES; i++) {
            lines.add(new QualityInfo());
        }
        post(() -> listener.onLogin(viewer, lines));
    }

    /** Switches to the stream line with this index. */
    public void changePlaySource(int source) {
        // Only the index is kept: nothing reads playSource and no stream changes, unlike the SDK,
        // where this switches playback to that line.
        playSource = source;
    }

    public void setDocScaleType(DocView.ScaleType scaleType) {
        docScaleType = scaleType;
    }

    /** Stops showing the local camera in the call. */
    public void removeLocalRender() {
    }

    public void sendPublicChatMsg(String msg) {
        if (viewer == null) {
            return;
        }
        ChatMessage message = new ChatMessage(String.valueOf(++chatCount), viewer.getId(), viewer.getName(), "student",
                msg, new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date()), "0", true);
        post(() -> listener.onPublicChatMessage(message));
    }

    /** The teacher's side: starts a vote; correctOption is the index of the right option. */
    public void startVote(int optionCount, int correctOption) {
        voteCorrectOption = correctOption;
        post(() -> listener.onVoteStart(optionCount));
    }

    /** Answers the running vote with the option at this index; the vote then ends with its answer. */
    public void sendVoteResult(int voteOption) {
        if (voteCorrectOption < 0) {
            return;
        }
        JSONObject result = new JSONObject(Collections.singletonMap("correctOption", voteCorrectOption));
        voteCorrectOption = -1;
        post(() -> listener.onVoteResult(result));
    }

    /** The teacher's side: publishes a practice with these options, rightOptionId being the right one. */
    public void publishPractice(String practiceId, List<String> optionIds, String rightOptionId) {
        practice = new PracticeInfo(practiceId, optionIds);
        practiceRightOption = rightOptionId;
        PracticeInfo published = practice;
        post(() -> listener.onPracticePublish(published));
    }

    /** Raises a hand: applies to speak with the teacher. */
    public void startRtcConnect() {
        // Only a flag is set: nothing reads applyingToSpeak and no request reaches the teacher's
        // side, unlike the SDK, where this starts the connection request.
        applyingToSpeak = true;
    }

    /** Withdraws the application to speak. */
    public void disConnectApplySpeak() {
        applyingToSpeak = false;
    }

    /** Answers the running practice with the chosen options: right when they are its right option alone. */
    public void sendPracticeAnswer(String practiceId, ArrayList<String> options) {
        if (practice == null || !practice.getId().equals(practiceId)) {
            return;
        }
        boolean right = options.size() == 1 && options.get(0).equals(practiceRightOption);
        practice = null;
        PracticeSubmitResultInfo result = new PracticeSubmitResultInfo(right ? 1 : 0);
        post(() -> listener.onPracticeSubmitResult(result));
    }

    private void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
