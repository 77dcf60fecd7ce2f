/*
 * Shows one course's details. It loads the course named by the "courseId" extra, fills the header
 * views, and lists the course's outline items; tapping an item opens a recorded-video player, a
 * live player or a short message, chosen by the item's status. initView wires the action bar and
 * the join-count row, and initData builds the list and calls loadCourseDetail. On success that
 * request stores courseDetail and calls bindCourseInfo. courseDetail stays null until then, so the
 * click handlers that read it check for null, and list rows exist only after bindCourseInfo has
 * filled the adapter from it.
 */
package com.meldenix.study.study;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.course.CourseDetail;
import com.meldenix.model.course.CourseInfo;
import com.meldenix.model.course.CourseOutLine;
import com.meldenix.study.R;
import com.meldenix.study.api.CourseApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.dialog.AddFriendDialog;
import com.meldenix.study.play.PlayerVodActivity;
import com.meldenix.study.play.live.PlayerLiveActivity;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.AnalyticsTracker;
import com.meldenix.study.util.PlayListUtil;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.study.widget.ListDividerDecoration;
import com.meldenix.ui.CustomImageView;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class StudyCourseDetailsActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_item_course_list_pic)
    CustomImageView ivItemCourseListPic;
    @BindView(R.id.iv_item_course_list_live)
    TextView ivItemCourseListLive;
    @BindView(R.id.tv_my_course_title)
    TextView tvMyCourseTitle;
    @BindView(R.id.tv_my_course_outline)
    TextView tvMyCourseOutline;
    @BindView(R.id.progressbar_my_course)
    ProgressBar progressbarMyCourse;

    @BindView(R.id.iv_actionbar_back)
    ImageView ivActionbarBack;
    @BindView(R.id.tv_actionbar_title)
    TextView tvActionbarTitle;
    @BindView(R.id.iv_actionbar_right)
    ImageView ivActionbarRight;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_join_num)
    TextView tvJoinNum;
    @BindView(R.id.rl_join_num)
    RelativeLayout rlJoinNum;

    /**
     * Starts with no data; bindCourseInfo supplies the outline rows, which openCourseItem reads
     * back through getData().
     */
    private StudyDetailsAdapter adapter;
    private CourseDetail courseDetail;
    private int fromType; //为2时打开播放页后关闭本页
    /**
     * Index of the first outline item whose status is 2, or -1 when there is none.
     */
    private int liveItemIndex = -1;
    /**
     * Created on the first tap of the right action-bar icon and reused on later taps.
     */
    private AddFriendDialog addFriendDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_course_details;
    }

    @Override
    protected void initView() {
        // Must run before the listener calls below, because it assigns the @BindView fields these
        // lines use.
        ButterKnife.bind(this);
        ivActionbarBack.setOnClickListener(this);
        ivActionbarRight.setOnClickListener(this);
        rlJoinNum.setOnClickListener(this);
        tvActionbarTitle.setText(R.string.couser_details);
        ivActionbarRight.setVisibility(View.VISIBLE);
        ivActionbarRight.setImageResource(R.drawable.service);
    }

    @Override
    protected void initData() {
        // viewLoad comes from BaseActivity. It stays visible until the detail request ends,
        // whether it succeeds or fails.
        viewLoad = findViewById(R.id.view_load);
        viewLoad.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The divider height is 10dp converted to pixels for this screen.
        recyclerview.addItemDecoration(new ListDividerDecoration(this, DensityUtils.dpToPx(this, 10), 3));
        recyclerview.setLayoutManager(layoutManager);
        adapter = new StudyDetailsAdapter(null);
        recyclerview.setAdapter(adapter);
        recyclerview.setAdapter(adapter);
        // The lambda's adapter parameter is the list's BaseQuickAdapter passed in by the listener,
        // not the field of the same name.
        adapter.setOnItemClickListener((adapter, view, position) -> openCourseItem(adapter,view,position));

        // Defaults to 0 when the extra is absent. StudyEnterView passes 1, so player launches
        // close this page only for a caller that passes 2.
        fromType = getIntent().getIntExtra("fromType", 0);

        loadCourseDetail();
    }

    /**
     * Branches on the tapped item's status. Status 4 plays recorded video if it has a video id,
     * and status 2 opens the live player. Statuses 3 and 1 show a toast, and any other status does
     * nothing.
     */
    private void openCourseItem(BaseQuickAdapter adapter, View view, int position) {
        CourseOutLine outLine = (CourseOutLine) adapter.getData().get(position);
        AnalyticsTracker.getInstance().trackStudyDetailOutline(outLine);
        if (outLine.getItem_status() == 4) {
            if (!TextUtils.isEmpty(outLine.getVideo_id())) {
                CourseInfo detail = courseDetail.getCourse_info();
                // The play list is built from every outline row plus the course metadata. The
                // tapped item's id picks the start index that is returned in getPosition. A null
                // result opens nothing.
                PlayListUtil.PlayListResult listResult = PlayListUtil.buildPlayList(adapter.getData(), detail.getCourse_name(), detail.getCourse_desc(), detail.getSub_pic(), detail.getJoin_num() + "", outLine.getItem_id());
                if (listResult != null) {
                    ActivityStack.getInstance().finishActivityOfClass(PlayerVodActivity.class);
                    Intent intent = new Intent(StudyCourseDetailsActivity.this, PlayerVodActivity.class);
                    intent.putParcelableArrayListExtra("playList", listResult.getPlayList());
                    intent.putExtra("pos", listResult.getPosition());
                    // The video player is always started with free_flag false from this page.
                    intent.putExtra("free_flag", false);
                    ActivityStack.getInstance().startActivityFromContext(StudyCourseDetailsActivity.this, intent);
                    if (fromType == 2) {
                        finish();
                    }
                }
            } else {
                ToastUtil.showShortToast(StudyCourseDetailsActivity.this, "课程正在录制中，稍后更新");
            }
        } else if (outLine.getItem_status() == 3) {
            ToastUtil.showShortToast(StudyCourseDetailsActivity.this, "已结束，待发布");
        } else if (outLine.getItem_status() == 2) {
            ActivityStack.getInstance().finishActivityOfClass(PlayerVodActivity.class);
            Intent intent = new Intent(StudyCourseDetailsActivity.this, PlayerLiveActivity.class);
            // The live player gets ids and a title rather than a play list.
            intent.putExtra("courseId", courseDetail.getCourse_info().getCourse_id());
            intent.putExtra("itemId", outLine.getItem_id());
            intent.putExtra("title", outLine.getItem_name());
            ActivityStack.getInstance().startActivityFromContext(StudyCourseDetailsActivity.this, intent);
            if (fromType == 2) {
                finish();
            }
        } else if (outLine.getItem_status() == 1) {
            ToastUtil.showShortToast(StudyCourseDetailsActivity.this, "直播尚未开始");
        }
    }

    private void loadCourseDetail() {
        // The course id is read as a String from the extras. StudyEnterView puts it in as a String
        // by appending "".
        new CourseApi(this).getCourseDetail(getIntent().getExtras().getString("courseId"), new RequestCallback<CourseDetail>() {
            @Override
            public void onSuccess(CourseDetail detail) {
                // The overlay is hidden before the null check, so a null detail leaves the screen
                // unfilled and shows no toast.
                viewLoad.setVisibility(View.GONE);
                if (detail != null) {
                    courseDetail = detail;
                    bindCourseInfo();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                viewLoad.setVisibility(View.GONE);
                ToastUtil.showShortToast(StudyCourseDetailsActivity.this, "加载失败了");
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * Requires courseDetail to be set; only the success path of loadCourseDetail calls it.
     */
    private void bindCourseInfo() {
        CourseInfo courseInfo = courseDetail.getCourse_info();
        ivItemCourseListPic.loadRoundedUrl(courseInfo.getSub_pic(), 10, R.drawable.default_img_43);
        if (!ListUtils.isEmpty(courseInfo.getCourse_list())) {
            // The scan stops at the first live item. For example, statuses [4, 2, 2] give
            // liveItemIndex 1, and a list with no status 2 keeps -1.
            for (int i = 0; i < courseInfo.getCourse_list().size(); i++) {
                CourseOutLine line = courseInfo.getCourse_list().get(i);
                if (line.getItem_status() == 2) {
                    liveItemIndex = i;
                    break;
                }
            }
        }
        // The live badge is shown only for course_type 1; every other type hides it.
        if (courseInfo.getCourse_type() == 1) {
            ivItemCourseListLive.setVisibility(View.VISIBLE);
        } else {
            ivItemCourseListLive.setVisibility(View.GONE);
        }

        tvJoinNum.setText(courseInfo.getJoin_num() + "人正在学习");
        tvMyCourseTitle.setText(courseInfo.getCourse_name());
        tvMyCourseOutline.setText("已学习" + courseDetail.getProg_finish() + "节/共" + courseInfo.getCourse_cnt() + "节");
        // Integer percentage, truncated toward zero. For example, 3 of 7 finished gives 300 / 7 =
        // 42. A count of 0 skips the division and shows 0.
        if (courseInfo.getCourse_cnt() != 0) {
            progressbarMyCourse.setProgress(courseDetail.getProg_finish() * 100 / courseInfo.getCourse_cnt());
        } else {
            progressbarMyCourse.setProgress(0);
        }
        // Passes the live item's index as the adapter's selected position before the outline
        // replaces the list.
        adapter.setSelectedPosition(liveItemIndex);
        adapter.setNewInstance(courseInfo.getCourse_list());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                finishWithAnimation();
                break;
            case R.id.iv_actionbar_right:
                // The tap does nothing until the detail has loaded with a non-empty service
                // number. Later taps refresh the number on the same dialog and skip show() if it
                // is already visible.
                if (courseDetail != null && !TextUtils.isEmpty(courseDetail.getCustomer_service_wx())) {
                    if (addFriendDialog == null) {
                        addFriendDialog = new AddFriendDialog(this);
                    }
                    addFriendDialog.setNumber(courseDetail.getCustomer_service_wx());
                    if (!addFriendDialog.isShowing()) {
                        addFriendDialog.show();
                    }
                }

                break;
            case R.id.rl_join_num:
                // Opens the image page only when course_intro is non-empty, passing that string as
                // the "urls" extra.
                if (courseDetail != null && courseDetail.getCourse_info() != null &&
                        !TextUtils.isEmpty(courseDetail.getCourse_info().getCourse_intro())) {
                    Intent intent = new Intent(this, StudyImageDetailsActivity.class);
                    intent.putExtra("urls", courseDetail.getCourse_info().getCourse_intro());
                    ActivityStack.getInstance().startActivityFromContext(this, intent);
                }
                break;
        }
    }
}
