/*
 * Binds short-video items to the item_view_pager layout and passes taps on each row's avatar,
 * like, comment and share controls to a single OnItemActionListener. Each bind sets new click
 * lambdas that hold that bind's position, and a dispatch method drops the tap if no listener is
 * set. PagerViewHolder finds its views once and exposes the thumbnail, root, play icon, like count
 * and like icon through the VideoListViewHolder getters. AlivcVideoPlayView uses those getters to
 * update like state without rebinding.
 */
package com.meldenix.study.shortvideo.video;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldenix.model.svideo.LittleTopicListBean;
import com.meldenix.study.R;
import com.meldenix.study.shortvideo.video.videolist.VideoListAdapter;
import com.meldenix.ui.CustomImageView;

public class VideoPagerAdapter extends VideoListAdapter<VideoPagerAdapter.PagerViewHolder> {
    public static final String TAG = "VideoPagerAdapter";

    private OnItemActionListener listener;

    public VideoPagerAdapter(Context context) {
        super(context);
    }
    @Override
    public PagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_pager, parent, false);
        return new PagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder, final int position) {
        // The base class binds first, then this row's own controls and text are set.
        super.onBindViewHolder(holder, position);
        // The listeners are replaced on every bind so they carry the current position. A recycled
        // holder would otherwise report the position of the item it showed before.
        holder.headView.setOnClickListener(v -> {
            dispatchHeadClick(position,v);
        });

        holder.likeView.setOnClickListener(v->{
            dispatchLikeClick(position,v);
        });
        holder.commentView.setOnClickListener(v->{
            dispatchCommentClick(position,v);
        });
        holder.shareView.setOnClickListener(v->{
            dispatchShareClick(position,v);
        });

        // dataList belongs to the base adapter. AlivcVideoPlayView indexes the same list with the
        // positions it receives here.
        LittleTopicListBean videoInfo = dataList.get(position);

        holder.descView.setText(videoInfo.getContent());

        holder.likeNumView.setText(videoInfo.getLike_num()+"");
        holder.commentNumView.setText(videoInfo.getReply_num()+"");

        holder.headView.loadRoundedUrl(videoInfo.getHeadimgurl(), 20f, R.drawable.child_edit_avatar_circle_icon);

        // Both branches set the icon because holders are recycled. Without the else branch, a row
        // could keep the previous item's liked icon.
        if (videoInfo.isAlready_like()) {
            holder.likeView.setImageResource(R.drawable.short_like_selector);
        } else {
            holder.likeView.setImageResource(R.drawable.short_like_normal);
        }

        // Share and comment buttons are hidden when their URL is empty, so AlivcVideoPlayView's
        // early returns for empty URLs are never reached by a tap. Both states are set for the
        // same recycling reason as the icon.
        if(TextUtils.isEmpty(videoInfo.getShare_url())){
            holder.shareView.setVisibility(View.GONE);
        }else{
            holder.shareView.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(videoInfo.getComment_url())){
            holder.commentView.setVisibility(View.GONE);
        }else{
            holder.commentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each dispatch method passes on only the position. The tapped view is not forwarded.
     */
    private void dispatchHeadClick(int position,View v) {
        if(listener != null){
            listener.onHeadClick(position);
        }


    }



    private void dispatchLikeClick(int position,View v) {
        if(listener != null){
            listener.onLikeClick(position);
        }

    }
    private void dispatchCommentClick(int position,View v) {
        if(listener != null){
            listener.onCommentClick(position);
        }
    }
    private void dispatchShareClick(int position,View v) {
        if(listener != null){
            listener.onShareClick(position);
        }

    }
    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Positions are the ones captured at bind time, and the receiver uses them to index the
     * adapter's data list.
     */
    public interface OnItemActionListener{
        void onHeadClick(int position);

        void onLikeClick(int position);

        void onCommentClick(int position);

        void onShareClick(int position);
    }

    /**
     * The views are found once for each created holder, not on every bind.
     */
    public final class PagerViewHolder extends VideoListViewHolder {
        private ImageView thumbView;
        private ViewGroup rootView;
        private ImageView playIconView;
        private CustomImageView headView;
        private ImageView likeView;
        private ImageView commentView;
        private ImageView shareView;
        private TextView descView;
        private TextView likeNumView;
        private TextView commentNumView;

        PagerViewHolder(View view) {
            super(view);
            // Logs each holder as it is created.
            Log.d(TAG, "new PlayerManager");

            thumbView = view.findViewById(R.id.img_thumb);
            rootView = view.findViewById(R.id.root_view);
            playIconView = view.findViewById(R.id.iv_play_icon);
            headView = view.findViewById(R.id.iv_head);
            likeView = view.findViewById(R.id.iv_like);
            commentView = view.findViewById(R.id.iv_comment);
            shareView = view.findViewById(R.id.iv_share);
            descView = view.findViewById(R.id.tv_desc);
            likeNumView= view.findViewById(R.id.tv_like_num);
            commentNumView = view.findViewById(R.id.tv_comment_num);

        }

        /**
         * These overrides let the base adapter and AlivcVideoPlayView reach these views. The
         * avatar, comment, share and description views are used only inside this adapter.
         */
        @Override
        public ImageView getThumbView() {
            return thumbView;
        }

        @Override
        public ViewGroup getRootView() {
            return rootView;
        }

        @Override
        public ImageView getPlayIconView() {
            return playIconView;
        }

        @Override
        public TextView getLikeNumView() {
            return likeNumView;
        }

        @Override
        public ImageView getLikeView() {
            return likeView;
        }
    }
}
