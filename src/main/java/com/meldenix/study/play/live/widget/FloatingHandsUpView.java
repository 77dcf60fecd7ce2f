/*
 * Shows a draggable 40dp floating button over an activity and uses it to raise or lower the user's
 * hand in a live session. show() inflates the button, adds it to the root decor view near the
 * bottom-right corner, and sets up dragging and clicks. hide() resets the icon and removes the
 * button. The touch listener consumes events only once a drag has happened, so a plain tap still
 * reaches onClick, which toggles state through LiveHandsUpManager. floatingImg is only set in
 * show(), so setHandsUp needs show() to have run first.
 */
package com.meldenix.study.play.live.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.meldenix.study.R;
import com.meldenix.study.play.live.manager.LiveHandsUpManager;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.util.DensityUtils;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.util.DevicesUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class FloatingHandsUpView implements View.OnClickListener {
    private Activity activity;
    private View floatingView;
    private RelativeLayout floatingLayout;
    private ImageView floatingImg;
    /**
     * Stops show() from adding the view twice and hide() from removing it when it is not attached.
     */
    private AtomicBoolean showing = new AtomicBoolean(false);
    /**
     * Raw screen position of the last touch point that was applied, so each move uses only the
     * distance since the previous applied move.
     */
    private float downRawX, downRawY;
    /**
     * Set by a drag and kept until the next ACTION_DOWN; it decides the touch listener's return
     * value and whether the release leaves the button pressed.
     */
    private boolean moved;
    private boolean handsUp;

    public FloatingHandsUpView(Activity activity) {
        this.activity = activity;
    }

    public boolean getShowing() {
        return showing.get();
    }

    public void show() {
        if (getShowing()) {
            return;
        }
        // The flag is set before inflating, so a second show() call returns early.
        showing.set(true);

        floatingView = LayoutInflater.from(activity).inflate(R.layout.popup_window_floating, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtils.dp2px(activity, 40.0F), DensityUtils.dp2px(activity, 40.0F));
        // With a 40dp width, placing the view 50dp from the right edge leaves a 10dp gap; the
        // 100dp offset from the bottom works the same way.
        floatingView.setTranslationX(DevicesUtil.getDeviceScreenWidth(activity) - DensityUtils.dp2px(activity, 50.0F));
        floatingView.setTranslationY(DevicesUtil.getDeviceScreenHeight(activity) - DensityUtils.dp2px(activity, 100.0F));
        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).addView(floatingView, lp);

        floatingLayout = floatingView.findViewById(R.id.floating_layout);
        floatingImg = floatingView.findViewById(R.id.floating_img);

        floatingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent ev) {
                final int action = ev.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        downRawX = ev.getRawX();
                        downRawY = ev.getRawY();
                        moved = false;
                        floatingView.setPressed(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: the last applied raw x is 100 and the finger moves to 103.7, so
                        // offsetX is 3 after truncation and newX is getX() + 3.
                        int offsetX = (int) (ev.getRawX() - downRawX);
                        int offsetY = (int) (ev.getRawY() - downRawY);
                        float newX = floatingView.getX() + offsetX;
                        float newY = floatingView.getY() + offsetY;
                        int distance = (int) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
                        // Any shift of at least 1px after int truncation counts as a drag, which
                        // lasts until the release even if the finger then holds still.
                        if (distance > 0) {
                            moved = true;
                            // keep the view inside the screen
                            if (newX < 0) {
                                newX = 0;
                            }
                            // Example: on a screen 1080px wide, a 120px view is stopped at x = 960
                            // so its right edge stays on screen.
                            if (newX > (DevicesUtil.getDeviceScreenWidth(activity) - floatingView.getWidth())) {
                                newX = (DevicesUtil.getDeviceScreenWidth(activity) - floatingView.getWidth());
                            }
                            if (newY < 0) {
                                newY = 0;
                            }
                            if (newY > (DevicesUtil.getDeviceScreenHeight(activity) - floatingView.getHeight())) {
                                newY = (DevicesUtil.getDeviceScreenHeight(activity) - floatingView.getHeight());
                            }
                            floatingView.setTranslationX(newX);
                            floatingView.setTranslationY(newY);
                            // The anchor only moves when the view moves, so sub-pixel motion adds
                            // up until it reaches 1px.
                            downRawX = ev.getRawX();
                            downRawY = ev.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        floatingView.setPressed(!moved);
                        break;
                }
                // Returning true after a drag keeps the view's own touch handling from seeing the
                // release, so no click fires.
                return moved;
            }
        });
        floatingView.setOnClickListener(this);
        setHandsUp(false);
    }

    public void hide() {
        // A null floatingLayout means show() never ran, so this call does nothing.
        if (null == floatingLayout || !getShowing()) {
            return;
        }
        // Only the local flag and icon are reset, so the button is gray the next time it is shown.
        setHandsUp(false);
        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).removeView(floatingView);
        showing.set(false);
    }

    @Override
    public void onClick(View view) {
        if (handsUp) {
            LiveHandsUpManager.getInstance().cancelHandsUp();
            setHandsUp(false);
            return;
        }
        // announce the raised hand in the public chat, wrapped in $$$ markers
        floatingView.postDelayed(new Runnable() {
            @Override
            public void run() {
                DWLive.getInstance().sendPublicChatMsg("$$$" + UserInfoStore.getInstance().getNickName() + "举手了$$$");
            }
        }, 2000L);
        LiveHandsUpManager.getInstance().setHandsUp(true);
        setHandsUp(true);
    }

    public boolean getHandsUp() {
        return handsUp;
    }

    /**
     * Only the flag and icon change here; both click branches call LiveHandsUpManager themselves.
     */
    public void setHandsUp(boolean handsUp) {
        this.handsUp = handsUp;
        if (handsUp) {
            floatingImg.setBackground(ContextCompat.getDrawable(activity, R.drawable.live_hands_up));
        } else {
            floatingImg.setBackground(ContextCompat.getDrawable(activity, R.drawable.live_hands_up_gray));
        }
    }
}
