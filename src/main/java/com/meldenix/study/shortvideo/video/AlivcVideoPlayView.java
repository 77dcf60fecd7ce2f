/*
 * Fills itself with a vertical short-video list and puts a thin loading bar over it, then turns
 * taps on each item into actions. VideoPagerAdapter reports avatar, like, comment and share taps
 * with the item's position. Each handler saves that position in currentPosition and reads the item
 * from the adapter's data list. A like or unlike goes through SvideoApi and, on return code 0,
 * changes the bean and updates the visible row in place. The host supplies data through addVideos
 * or refreshVideos, is told when more data is needed through setOnRefreshDataListener, and pauses
 * or resumes playback through pausePlayback and resumePlayback.
 */
package com.meldenix.study.shortvideo.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.aliyun.common.utils.DensityUtil;
import com.aliyun.player.IPlayer;
import com.meldenix.model.Response;
import com.meldenix.model.svideo.LittleTopicListBean;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.api.SvideoApi;
import com.meldenix.study.dialog.CourseShareDialog;
import com.meldenix.study.dialog.ShortCommentDialog;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.shortvideo.video.videolist.AlivcVideoListView;
import com.meldenix.study.shortvideo.video.videolist.VideoListAdapter;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.study.wxapi.WechatApiHelper;
import com.meldenix.util.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class AlivcVideoPlayView extends FrameLayout  {
    private AlivcVideoListView listView;
    private LoadingView loadingView;
    private VideoPagerAdapter adapter;
    private AlivcVideoListView.LoadMoreListener loadMoreListener;
    /**
     * Position of the item tapped last. The share dialog's WeChat callbacks read it at click time,
     * so they share whichever item last had a control tapped.
     */
    private int currentPosition;
    /**
     * Created on the first like tap and reused after that.
     */
    private SvideoApi likeService;
    /**
     * Built once and then reused. Its listener looks up the item through currentPosition instead
     * of holding a bean, so one dialog serves every item.
     */
    private CourseShareDialog shareDialog;
    private Context context;
    private ShortCommentDialog commentDialog;
    /**
     * Base URL of the uploader's page. openWebPage appends parameters that start with '&', so this
     * URL must already carry a query string. While it is empty, avatar taps do nothing.
     */
    private String personUrl;

    public AlivcVideoPlayView(Context context) {
        this(context, null);
    }

    public AlivcVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    /**
     * The list is added first and the loading bar second, so the bar is drawn on top of the list.
     * The list's loading listener uses loadingView, which exists by the time playback can report
     * loading.
     */
    private void init() {


        initListView();

        initLoadingView();

    }

    public String getPersonUrl() {
        return personUrl;
    }

    public void setPersonUrl(String personUrl) {
        this.personUrl = personUrl;
    }

    /**
     * 初始化视频列表
     */
    private void initListView() {
        listView = new AlivcVideoListView(context);
        adapter = new VideoPagerAdapter(context);
        // Every callback saves the position before it acts, because the shared share dialog reads
        // currentPosition later.
        adapter.setListener(new VideoPagerAdapter.OnItemActionListener() {

            @Override
            public void onHeadClick(int position) {
                currentPosition = position;
                openWebPage(position);
            }

            @Override
            public void onLikeClick(int position) {
                currentPosition = position;
                toggleLike(position);
            }

            @Override
            public void onCommentClick(int position) {
                currentPosition = position;
                showCommentDialog(position);

            }

            @Override
            public void onShareClick(int position) {
                currentPosition = position;
                LittleTopicListBean bean = adapter.getDataList().get(currentPosition);
                showShareDialog(bean);
            }
        });
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        listView.setPlayerCount(1);
        // A request for more data from the list only goes on to the host's listener. Nothing is
        // fetched here, and the request is dropped if no listener is set.
        listView.setOnRefreshDataListener(() -> {
            notifyLoadMore();
        });
        // When the player starts and stops buffering, the bottom bar is shown and hidden. Progress
        // reports are ignored.
        listView.setLoadingListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                loadingView.startLoading();

            }

            @Override
            public void onLoadingEnd() {
                loadingView.stopLoading();
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {

            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(listView,params);
    }


    private void notifyLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    private void initLoadingView() {
        loadingView = new LoadingView(context);
        // A bar 5 pixels high, pinned to the bottom and raised 4dp from the edge.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
        params.setMargins(0, 0, 0, DensityUtil.dip2px(getContext(), 4));
        params.gravity = Gravity.BOTTOM;
        addView(loadingView,params);
    }

    /**
     * 添加视频到列表
     */
    public void addVideos(List<LittleTopicListBean> videos) {
        // Passes a new copy, so the list view never holds the caller's list object. Arriving data
        // also ends any loading animation still running.
        List<LittleTopicListBean> list = new ArrayList<>();
        list.addAll(videos);
        listView.addData(list);
        loadingView.stopLoading();

    }

    /**
     * 刷新视频列表
     */
    public void refreshVideos(List<LittleTopicListBean> videos) {
        List<LittleTopicListBean> list = new ArrayList<>();
        list.addAll(videos);
        // Copies the list the same way as addVideos but hands it to refreshData.
        listView.refreshData(list);
        loadingView.stopLoading();

    }

    public void setOnRefreshDataListener(AlivcVideoListView.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    public void resumePlayback() {
        listView.setOnBackground(false);
    }

    public void pausePlayback() {
        listView.setOnBackground(true);
    }

    /**
     * Only clears the context field. The tap handlers below use getContext(), which this does not
     * affect.
     */
    public void release() {

        context = null;
    }

    public void stopLoading() {
        loadingView.stopLoading();
    }

    /**
     * Example: a personUrl ending in "?from=feed", an uploader id of 42 and a current user id of 7
     * give "...?from=feed&user_id=42&cur_user_id=7&plat_from=app".
     */
    private void openWebPage(int position) {
        if (TextUtils.isEmpty(personUrl)) {
            return;
        }
        LittleTopicListBean bean = adapter.getDataList().get(position);
        String url = personUrl + "&user_id=" + bean.getUser_id()
                + "&cur_user_id=" + ApiUrls.getUserId()
                + "&plat_from=app";
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("showBar", false);
        ActivityStack.getInstance().startActivityFromContext(getContext(), intent);
    }

    /**
     * 切换点赞
     */
    private void toggleLike(int position) {
        if (likeService == null) {
            likeService = new SvideoApi(getContext());
        }

        LittleTopicListBean bean = adapter.getDataList().get(position);
        // The item id is sent as a string.
        String id = bean.getId() + "";

        // The local state picks the call: a liked item is unliked, any other item is liked. The
        // bean changes only after a response with return code 0 arrives, so a failed or rejected
        // request leaves the count and the icon as they were.
        if (bean.isAlready_like()) {
            likeService.unlikeTopic("1", id, new RequestCallback() {
                @Override
                public void onSuccess(Object baseResponse) {

                    handleResponse((Response) baseResponse);
                }


                @Override
                public void onFailure(int errorCode, String msg) {
                }

                @Override
                public boolean onIntercept() {
                    return false;
                }

                public void handleResponse(Response response) {

                    if (response.getReturn_code() == 0) {
                        // Example: an item with 12 likes that is unliked successfully shows 11 and
                        // the normal icon.
                        bean.setLike_num(bean.getLike_num() - 1);
                        bean.setAlready_like(false);
                        updateLikeView(position, bean);
                    }
                }

            });
        } else {
            likeService.likeTopic("1", id, new RequestCallback() {

                @Override
                public void onSuccess(Object baseResponse) {
                    handleResponse((Response) baseResponse);
                }

                @Override
                public void onFailure(int errorCode, String msg) {

                }

                @Override
                public boolean onIntercept() {
                    return false;
                }

                public void handleResponse(Response response) {

                    if (response.getReturn_code() == 0) {
                        // Example: an item with 12 likes that is liked successfully shows 13 and
                        // the liked icon.
                        bean.setLike_num(bean.getLike_num() + 1);
                        bean.setAlready_like(true);
                        updateLikeView(position, bean);
                    }
                }

            });
        }
    }

    /**
     * Updates the row already on screen instead of notifying the adapter, so nothing is rebound.
     * If the row is off screen, findViewHolderForLayoutPosition returns null and the update is
     * skipped. The next bind still shows the new values because onBindViewHolder reads them from
     * the same bean.
     */
    private void updateLikeView(int position, LittleTopicListBean bean) {
        VideoListAdapter.VideoListViewHolder holder = (VideoListAdapter.VideoListViewHolder) listView.getRecycler().findViewHolderForLayoutPosition(position);
        if (holder != null) {
            if (holder.getLikeNumView() != null) {
                holder.getLikeNumView().setText(bean.getLike_num() + "");
            }
            if (holder.getLikeView() != null) {
                if (bean.isAlready_like()) {
                    holder.getLikeView().setImageResource(R.drawable.short_like_selector);
                } else {
                    holder.getLikeView().setImageResource(R.drawable.short_like_normal);
                }
            }
        }
    }

    private void showCommentDialog(int position) {
        if (commentDialog == null) {
            commentDialog = new ShortCommentDialog(getContext());
        }
        // A second tap while the dialog is open is ignored, so its URL is not replaced.
        if (commentDialog.isShowing()) {
            return;
        }
        LittleTopicListBean bean = adapter.getDataList().get(position);
        // Items with no comment URL open nothing. The adapter also hides their comment button.
        if(bean == null || TextUtils.isEmpty(bean.getComment_url())){
            return;
        }
        // Example: a comment URL ending in "?a=1", an item id of 5, an uploader id of 42 and a
        // current user id of 7 give "...?a=1&item_id=5&user_id=42&cur_user_id=7".
        String url = bean.getComment_url()+ "&item_id=" + bean.getId()
                +"&user_id=" + bean.getUser_id()
                +"&cur_user_id=" + UserInfoStore.getInstance().getUserId();
        commentDialog.setUrl(url);
        commentDialog.show();
    }

    private void showShareDialog(LittleTopicListBean bean) {
        if (shareDialog == null) {
            shareDialog = new CourseShareDialog(getContext()).setListener(new CourseShareDialog.ShareListener() {
                @Override
                public void onWeChatClick() {
                    // The chat option passes share type "0", and the circle option below passes
                    // "1".
                    shareToWeChat("0", adapter.getDataList().get(currentPosition));
                }

                @Override
                public void onWeChatCircleClick() {
                    shareToWeChat("1", adapter.getDataList().get(currentPosition));
                }
            });
        }

        if (shareDialog != null && !shareDialog.isShowing()) {
            shareDialog.show();
        }

    }

    private void shareToWeChat(String type, LittleTopicListBean bean) {

        // Items with no share URL share nothing. The adapter hides their share button too.
        if (bean == null || TextUtils.isEmpty(bean.getShare_url())) {
            return;
        }

        String url = bean.getShare_url();
        String title = bean.getTitle();
        String desc = bean.getContent();

        // The share sends the item's title, its content as the description and its video cover as
        // the image.
        WechatApiHelper.getInstance(getContext()).shareWebpageWithImageUrl(url, title, desc, bean.getVideo_cover(), type);
    }
}
