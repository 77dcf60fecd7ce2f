/*
 * Stand-in for ControlView (com.aliyun.player.alivcplayerexpand.view.control) of Aliyun's player demo module, which
 * no Maven repository serves: the control bar of AliyunVodPlayerView. Plain stand-in: one play button, which
 * starts the source; there is no "more" menu here.
 */
package com.aliyun.player.alivcplayerexpand.view.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ControlView extends LinearLayout {

    private final TextView playButton;

    /** onPlayClick runs when the play button is tapped. */
    public ControlView(Context context, View.OnClickListener onPlayClick) {
        super(context);
        setGravity(Gravity.CENTER);
        playButton = new TextView(context);
        playButton.setText("播放");
        playButton.setTextColor(Color.WHITE);
        playButton.setBackgroundColor(0x80000000);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        playButton.setPadding(padding, padding / 2, padding, padding / 2);
        playButton.setOnClickListener(onPlayClick);
        addView(playButton);
    }

    /** The play button shows while the source is not playing. */
    public void setPlaying(boolean playing) {
        playButton.setVisibility(playing ? GONE : VISIBLE);
    }

    /** This bar has no "more" button, so there is nothing to hide. */
    public void hideMoreButton() {
    }
}
