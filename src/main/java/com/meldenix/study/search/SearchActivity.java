/*
 * Runs the course search screen in two states: the history list is shown until a search, and after
 * it the paged results replace the list. Every search path (the search button, the keyboard's
 * search action, a tap on history) goes through search, which saves the keyword, resets to page 1
 * and calls loadCourses. loadCourses keeps the page it asked for, so the reply can tell a first
 * page, which replaces the list, from a later page, which appends or ends paging. Opening a result
 * depends on its course type.
 */
package com.meldenix.study.search;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.meldenix.model.course.CourseInfo;
import com.meldenix.model.course.CourseList;
import com.meldenix.study.R;
import com.meldenix.study.WebViewActivity;
import com.meldenix.study.api.CourseApi;
import com.meldenix.study.base.BaseActivity;
import com.meldenix.study.course.CourseDetailsActivity;
import com.meldenix.study.course.CourseListAdapter;
import com.meldenix.study.prefs.SearchHistoryStore;
import com.meldenix.study.prefs.UserInfoStore;
import com.meldenix.study.util.ActivityStack;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.study.widget.ListDividerDecoration;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.meldenix.util.callback.RequestCallback;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Course search by keyword. Before a search the past keywords (newest first, at most
 * MAX_HISTORY) are listed, and tapping one searches it again. Results come in pages of 10 with
 * load-more and open like the category list's rows.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private static final int MAX_HISTORY = 10;

    private ImageView ivActionbarBack;
    private EditText etSearch;
    private TextView tvSearch;
    private View llHistory;
    private RecyclerView historyRecyclerview;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerview;

    private CourseApi courseApi;
    private CourseListAdapter adapter;
    private BaseQuickAdapter<String, BaseViewHolder> historyAdapter;
    private String keyword;
    /**
     * 1-based; incremented before each load-more request.
     */
    private int pageNo;
    /**
     * Sent with every request; paging ends only when a later page comes back empty, not when a
     * page holds fewer than this many.
     */
    private int pageSize = 10;

    @Override
    protected int getContentView() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        ivActionbarBack = findViewById(R.id.iv_actionbar_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llHistory = findViewById(R.id.ll_history);
        historyRecyclerview = findViewById(R.id.history_recyclerview);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerview = findViewById(R.id.recyclerview);

        ivActionbarBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        etSearch.setOnEditorActionListener(this::onEditorAction);

        historyRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        historyAdapter = new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(android.R.id.text1, item);
            }
        };
        historyRecyclerview.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener((baseAdapter, view, position) -> {
            // The tapped word goes into the box with the cursor at its end, then is searched as if
            // it had been typed.
            String word = historyAdapter.getData().get(position);
            etSearch.setText(word);
            etSearch.setSelection(word.length());
            search(word);
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty; the first results page fills it through setList.
        adapter = new CourseListAdapter(null);
        recyclerview.setAdapter(adapter);
        recyclerview.addItemDecoration(new ListDividerDecoration(this, DensityUtils.dp2px(this, 10f), 5));
        adapter.setOnItemClickListener((baseAdapter, view, position) -> openCourse(adapter.getData().get(position)));

        // Pull-to-refresh is off, so only the footer's load-more fetches, one page further each
        // time.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnLoadMoreListener(layout -> {
            // pageNo is advanced before the request, so loadCourses asks for the next page.
            pageNo++;
            loadCourses();
        });
        courseApi = new CourseApi(getApplicationContext());
    }

    @Override
    protected void initData() {
        // The screen opens on the history list; results stay hidden until a search.
        showHistory();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // Only the search key searches, and returning true consumes it; other editor actions
            // return false and get the default handling.
            search(etSearch.getText().toString().trim());
            return true;
        }
        return false;
    }

    private void showHistory() {
        List<String> history = SearchHistoryStore.getInstance().getHistory();
        // A null stored history shows as an empty list.
        historyAdapter.setList(history == null ? new ArrayList<>() : history);
        llHistory.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    private void search(String word) {
        // A blank keyword (callers trim it first) only shows a toast; the history, the keyword and
        // the visible list stay as they were.
        if (TextUtils.isEmpty(word)) {
            ToastUtil.showShortToast(this, "请输入搜索内容");
            return;
        }
        hideSoftInput();
        saveHistory(word);
        keyword = word;
        llHistory.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // Clears the no-more-data state left by a previous keyword, so load-more works again for
        // the new one.
        refreshLayout.setNoMoreData(false);
        pageNo = 1;
        loadCourses();
    }

    /**
     * The keyword moves to the front; the oldest beyond MAX_HISTORY drop off.
     */
    private void saveHistory(String word) {
        List<String> history = SearchHistoryStore.getInstance().getHistory();
        if (history == null) {
            history = new ArrayList<>();
        }
        // Example: with history [b, a, c], saving a gives [a, b, c]; saving a new word d to a full
        // list of 10 puts d first and drops the old tenth entry.
        history.remove(word);
        history.add(0, word);
        while (history.size() > MAX_HISTORY) {
            history.remove(history.size() - 1);
        }
        // The whole list is written back on each search.
        SearchHistoryStore.getInstance().setHistory(history);
    }

    /**
     * query_type 2 searches by keyword (param_key); the API's positions are (type, category id,
     * keyword, page, page size).
     */
    private void loadCourses() {
        // The page is taken now because pageNo can change before the reply arrives, after another
        // load-more or a new search.
        final int page = pageNo;
        courseApi.getCourseList(2, "", keyword, page + "", pageSize + "", new RequestCallback<CourseList>() {
            @Override
            public void onSuccess(CourseList courseList) {
                refreshLayout.finishLoadMore();
                // A null reply and an empty course list are treated the same.
                boolean empty = courseList == null || ListUtils.isEmpty(courseList.getCourse_list());
                if (page == 1) {
                    // Page 1 replaces whatever the previous keyword showed; an empty first page
                    // shows the empty-search view.
                    adapter.setList(empty ? null : courseList.getCourse_list());
                    if (empty) {
                        adapter.setEmptyView(R.layout.empty_search_view);
                        // The empty-search view gets no click action, unlike the error view below,
                        // which retries.
                        adapter.getEmptyLayout().setOnClickListener(null);
                    }
                } else if (empty) {
                    // An empty later page stops further load-more until the next search resets it.
                    refreshLayout.setNoMoreData(true);
                } else {
                    adapter.addData(courseList.getCourse_list());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The footer's loading state ends on failure as well as on success.
                refreshLayout.finishLoadMore();
                // A failed first page shows the error view, which searches again when tapped.
                if (page == 1) {
                    adapter.setList(null);
                    adapter.setEmptyView(R.layout.empty_system_error_view);
                    adapter.getEmptyLayout().setOnClickListener(v -> {
                        // The retry resets pageNo and loads the current keyword's first page
                        // again.
                        pageNo = 1;
                        loadCourses();
                    });
                }
            }

            @Override
            public boolean onIntercept() {
                return false;
            }
        });
    }

    /**
     * Course type 3 is a package shown as a web page; every other course opens its detail screen.
     */
    private void openCourse(CourseInfo info) {
        Intent intent;
        if (info.getCourse_type() == 3) {
            intent = new Intent(this, WebViewActivity.class);
            // An empty user id is sent as user_id=0; both parameters are appended to the package
            // url with &.
            intent.putExtra("loadUrl", info.getPackage_url() + "&user_id=" + (TextUtils.isEmpty(UserInfoStore.getInstance().getUserId()) ? 0 : UserInfoStore.getInstance().getUserId()) + "&plat_from=app");
        } else {
            intent = new Intent(this, CourseDetailsActivity.class);
            // The numeric course id is passed as a string extra.
            intent.putExtra("courseId", info.getCourse_id() + "");
        }
        ActivityStack.getInstance().startActivityFromContext(this, intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_actionbar_back) {
            finishWithAnimation();
        } else if (id == R.id.tv_search) {
            // Same path as the keyboard's search action: the trimmed text goes to search.
            search(etSearch.getText().toString().trim());
        }
    }
}
