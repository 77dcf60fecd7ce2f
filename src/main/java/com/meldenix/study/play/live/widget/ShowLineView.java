/*
 * Shows a vertical list with one tappable row per string in a caller-supplied list, marking one
 * row as selected. The list constructor inflates the layout, finds the RecyclerView and attaches a
 * LineAdapter over that list. A tap goes from the adapter's click callback to onItemClick, which
 * first moves the selection mark and then reports the position to the registered
 * OnItemClickListener. The selected index is kept only in the adapter, and setSelectorLine moves
 * it without a tap.
 */
package com.meldenix.study.play.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meldenix.study.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ShowLineView extends LinearLayout {
    private Context context;
    private LineAdapter adapter;
    private RecyclerView recyclerView;
    private List<String> lines;
    private OnItemClickListener itemClickListener;

    /**
     * Only this constructor runs initView, so the adapter and RecyclerView are created only for
     * views built through it.
     */
    public ShowLineView(Context context, List<String> lines) {
        super(context);
        this.context = context;
        this.lines = lines;
        initView();
    }

    public ShowLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_live_line, this, true);
        bindViews(view);
    }

    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new LineAdapter(lines);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });
    }

    /**
     * The row is marked before the listener runs, so the listener sees the list already showing
     * the new choice; a listener must be set before the first tap because it is called without a
     * null check.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        setSelectorLine(position);
        itemClickListener.itemClick(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectorLine(int selected) {
        adapter.setSelectedPosition(selected);
    }

    class LineAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * -1 matches no adapter position, so no row shows the wx_on icon until a selection is
         * made.
         */
        private int selectedPosition = -1;

        private LineAdapter(List<String> lines) {
            super(R.layout.recycler_item_live_line, lines);
        }

        private void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Rebinds every row, so the previously selected row switches back to the wx_off icon.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The label comes from the row position, not the item string: position 0 shows "线路 1",
            // position 2 shows "线路 3".
            helper.setText(R.id.tv_title, "线路 " + (helper.getAdapterPosition() + 1));
            ImageView image = helper.getView(R.id.im_close);
            if (selectedPosition == helper.getAdapterPosition()) {
                image.setImageResource(R.drawable.wx_on);
            } else {
                image.setImageResource(R.drawable.wx_off);
            }
        }
    }

    public interface OnItemClickListener {
        void itemClick(int position);
    }
}
