/*
 * Keeps one process-wide hub between the live room's screens and DWLive. Screens add interaction
 * and chat listeners and set their views, then joinRoom makes this object DWLive's listener and
 * starts the login. From then on, DWLive's callbacks go out to the registered listeners in the
 * order they were added. setHandsUp keeps a single hand state, so only a change reaches DWLive.
 * release drops what the screens registered, so a new room must register again and call joinRoom
 * before any events reach it.
 */
package com.meldenix.study.play.live.manager;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.QualityInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.rtc.CCRTCRender;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.meldenix.study.play.live.listener.ChatListener;
import com.meldenix.study.play.live.listener.InteractionListener;
import com.meldenix.study.play.live.listener.PlaceholderListener;
import com.meldenix.study.play.live.listener.PlayerEventListener;
import com.meldenix.study.play.live.listener.QualityListener;

import org.json.JSONObject;
import org.webrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live room's side of the CC live SDK: the views of the room register here (interaction and
 * chat listeners, the document view and its listener, the quality listener, the RTC renderers),
 * and the room's own actions go through here to DWLive: raising or lowering a hand (applying to
 * speak, or withdrawing the application) and answering or ending a practice. The room's events
 * come back from DWLive to the registered listeners.
 */
public class LiveHandsUpManager implements DWLive.DWLiveListener {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile LiveHandsUpManager instance;

    /**
     * Copy-on-write lists let the callback loops run while a screen adds a listener or release
     * clears them; each loop sees the list as it was when the loop began.
     */
    private final List<InteractionListener> interactionListeners = new CopyOnWriteArrayList<>();
    private final List<ChatListener> chatListeners = new CopyOnWriteArrayList<>();
    private DocView docView;
    private PlaceholderListener docListener;
    private QualityListener qualityListener;
    private SurfaceViewRenderer localRender;
    private CCRTCRender remoteRender;
    /**
     * Mirrors the last hand state sent to DWLive, so setHandsUp can tell whether a call is a
     * change.
     */
    private boolean handsUp;
    /**
     * Set by joinRoom and cleared by release; the login callbacks check it for null, so a login
     * result that arrives after release reaches no room.
     */
    private PlayerEventListener roomListener;

    private LiveHandsUpManager() {
    }

    public static LiveHandsUpManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from making two managers.
        if (instance == null) {
            synchronized (LiveHandsUpManager.class) {
                if (instance == null) {
                    instance = new LiveHandsUpManager();
                }
            }
        }
        return instance;
    }

    /**
     * A listener added twice is kept once.
     */
    public void addListener(InteractionListener listener) {
        if (listener != null && !interactionListeners.contains(listener)) {
            interactionListeners.add(listener);
        }
    }

    public void addListener(ChatListener listener) {
        // Same rule as for interaction listeners: null is ignored and a repeat is dropped, so the
        // loops below never call a null or call the same listener twice.
        if (listener != null && !chatListeners.contains(listener)) {
            chatListeners.add(listener);
        }
    }

    public void setDocView(DocView docView) {
        this.docView = docView;
    }

    public void setDocListener(PlaceholderListener docListener) {
        this.docListener = docListener;
    }

    public void setQualityListener(QualityListener qualityListener) {
        this.qualityListener = qualityListener;
    }

    public void setRtcRenders(SurfaceViewRenderer localRender, CCRTCRender remoteRender) {
        this.localRender = localRender;
        this.remoteRender = remoteRender;
    }

    /**
     * Raising the hand applies to speak (video); lowering it withdraws the application. Setting
     * the state it already has does nothing.
     */
    public synchronized void setHandsUp(boolean handsUp) {
        // Example: calling setHandsUp(true) twice in a row calls startRtcConnect once, because the
        // second call returns here.
        if (this.handsUp == handsUp) {
            return;
        }
        // The field changes inside the lock before DWLive is called, so a second caller waiting on
        // the lock sees the new state and returns early.
        this.handsUp = handsUp;
        if (handsUp) {
            DWLive.getInstance().startRtcConnect();
        } else {
            DWLive.getInstance().disConnectApplySpeak();
        }
    }

    /**
     * Goes through setHandsUp, so it reaches DWLive only while the hand is up.
     */
    public void cancelHandsUp() {
        setHandsUp(false);
    }

    /**
     * The practice has ended for this viewer (its time ran out): every interaction listener is told
     * it stopped.
     */
    public void finishPractice() {
        // Only the listeners are told; DWLive is not called here.
        for (InteractionListener listener : interactionListeners) {
            listener.onPracticeStopped();
        }
    }

    /**
     * Sends the chosen option ids as the answer to the practice.
     */
    public void submitPractice(String practiceId, ArrayList<String> optionIds) {
        DWLive.getInstance().sendPracticeAnswer(practiceId, optionIds);
    }

    /**
     * Joins the live room as the given viewer; the room's listener hears that it started.
     */
    public void joinRoom(String roomId, String viewerId, String viewerName, final PlayerEventListener listener) {
        // Stored before the login starts, so onLogin and onLoginFailed can find it.
        roomListener = listener;
        // Set before startLogin, so that the login's result is delivered to this object.
        DWLive.getInstance().setDWLiveListener(this);
        DWLive.getInstance().startLogin(roomId, viewerId, viewerName);
    }

    /**
     * Signed in: the room bar gets the lines (the room plays on the first) and the room's listener
     * hears that it started.
     */
    @Override
    public void onLogin(Viewer viewer, List<QualityInfo> lines) {
        // The quality listener and the room listener are each optional; either one is skipped when
        // it is null.
        if (qualityListener != null) {
            qualityListener.onQualityListUpdated(0, lines);
        }
        if (roomListener != null) {
            roomListener.onStart();
            roomListener.onStatusChanged(true, true, "");
        }
    }

    @Override
    public void onLoginFailed(String reason) {
        if (roomListener != null) {
            // The reason becomes the message of a plain Exception; a null reason gives an
            // Exception with a null message.
            roomListener.onError(new Exception(reason));
        }
    }

    @Override
    public void onPublicChatMessage(ChatMessage message) {
        for (ChatListener listener : chatListeners) {
            listener.onChatMessage(message);
        }
    }

    /**
     * A vote reaches the answer panel as its option count with status 0.
     */
    @Override
    public void onVoteStart(int optionCount) {
        for (InteractionListener listener : interactionListeners) {
            listener.onPracticeProgress(optionCount, 0);
        }
    }

    @Override
    public void onVoteResult(JSONObject result) {
        for (InteractionListener listener : interactionListeners) {
            // The vote result JSON is passed on as it came, without being parsed.
            listener.onCustomMessageReceived(result);
        }
    }

    @Override
    public void onPracticePublish(PracticeInfo practice) {
        for (InteractionListener listener : interactionListeners) {
            listener.onPracticeStarted(practice);
        }
    }

    @Override
    public void onPracticeSubmitResult(PracticeSubmitResultInfo result) {
        for (InteractionListener listener : interactionListeners) {
            listener.onPracticeSubmitted(result);
        }
    }

    /**
     * Leaves the room: the listeners and views registered here are dropped.
     */
    public void release() {
        // DWLive's listener stays set to this manager, so its later events reach only the
        // listeners that are registered again.
        roomListener = null;
        interactionListeners.clear();
        chatListeners.clear();
        docView = null;
        docListener = null;
        qualityListener = null;
        localRender = null;
        remoteRender = null;
        // Only the flag is reset and DWLive is not called, so a later setHandsUp(true) will reach
        // startRtcConnect again.
        handsUp = false;
    }
}
