/*
 * Shows a course's purchase options (SKUs) in a two-column grid inside a bottom sheet, with the
 * chosen option's price, its remaining places and a pay button that is enabled or disabled. The
 * caller must call setSkus after initView and before setPurchaseType; setPurchaseType picks the
 * first on-sale SKU (status 2), sets the canBuy and ended flags, and redraws through updateViews.
 * A tap on an on-sale item changes selectedPosition, redraws and reports through onSkuSelected,
 * and the pay button reports the selected SKU's course id through onPay. updateViews reads
 * selectedPosition, selectedType and the flags on every redraw.
 */
package com.meldenix.study.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.model.course.CoursePriceInfo;
import com.meldenix.model.course.CourseSku;
import com.meldenix.study.R;
import com.meldenix.study.course.CourseSkuAdapter;
import com.meldenix.study.util.ApiUrls;
import com.meldenix.ui.dialog.BaseDialog;
import com.meldenix.util.DensityUtils;
import com.meldenix.util.ListUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class CoursePriceDialog extends BaseDialog  {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_surplus)
    TextView tvSurplus;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_course_price)
    LinearLayout llCoursePrice;


    private CourseSkuAdapter skuAdapter;
    private List<CourseSku> courseSkus;
    private PriceSelectListener listener;

    /**
     * Starts at 0, so the first setPurchaseType call with 1 or 2 never returns early.
     */
    private int selectedType;      //哪种类型购买的，
    /**
     * Only item taps and setPurchaseType change it; updateViews treats -1 as no selection.
     */
    private int selectedPosition = -1;  //选中哪个， 默认不选中
    /**
     * Set to true in setPurchaseType once a status-2 SKU is found; nothing in this class sets it
     * back to false.
     */
    private boolean canBuy = false;  //课程是否能购买
    /**
     * True when every SKU has status 3; it makes the disabled pay button read 已结束.
     */
    private boolean ended = false;
    /**
     * True when every SKU has status 5.
     */
    private boolean notOnSale = false;

    public CoursePriceDialog(Context context) {
        super(context);

        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_course_price);
        ButterKnife.bind(this);

        //设置宽度
        ViewGroup.LayoutParams params = llCoursePrice.getLayoutParams();
        // Full screen width, so the sheet spans edge to edge.
        params.width = ApiUrls.screenWidth;

        llCoursePrice.setLayoutParams(params);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); //设置靠底部
        //列表设置列数
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);

        // Starts with no data; setSkus supplies the list.
        skuAdapter = new CourseSkuAdapter(null);
        skuAdapter.setOnItemClickListener((adapter, view, position) -> {
            onItemClick(adapter, view, position);
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(skuAdapter);

        tvPay.setOnClickListener(v -> onPayClick(v));
        //设置动画
        getWindow().setWindowAnimations(R.style.dialog_anim_bottom);


    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's data is the list handed to setSkus, so position also indexes courseSkus.
        CourseSku sku = (CourseSku) adapter.getData().get(position);
        // Taps on any other status are ignored and leave the selection and the views unchanged.
        if (sku.getStatus() == 2) {  //只有在售
            selectedPosition = position;
            skuAdapter.setSelectedPosition(selectedPosition);
            updateViews(selectedPosition);

            if (listener != null)
                listener.onSkuSelected(selectedType, sku);

        }
    }

    private void onPayClick(View v) {
        // A null or empty list, or a position outside it such as the initial -1, makes the tap do
        // nothing.
        if (!ListUtils.isEmpty(courseSkus)) {
            if (selectedPosition < 0 || selectedPosition >= courseSkus.size())
                return;

            // Only the SKU's course id is passed, together with the current purchase type.
            if (listener != null)
                listener.onPay(selectedType, courseSkus.get(selectedPosition).getCourse_id());
        }
    }

    public void setListener(PriceSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 价格  剩余名额  去支付按钮更新
     *
     * @param position 列表中选中goodsSku位置, 默认为-1
     */
    private void updateViews(int position) {

        // Stays 0 unless the chosen SKU is on sale, and 0 disables the pay button below.
        int placesLeft = 0;    //没有可抢购名额了

        if (position == -1) {
            tvPrice.setVisibility(View.GONE);
            tvSurplus.setVisibility(View.GONE);
        } else {
            // A position past the end of the list changes neither text view.
            if (!ListUtils.isEmpty(courseSkus) && position < courseSkus.size()) {
                CourseSku sku = courseSkus.get(position);
                CoursePriceInfo priceInfo = sku.getCourse_price_info();
                if (priceInfo != null) {
                    tvPrice.setVisibility(View.VISIBLE);
                    // Type 1 always shows sale_price; type 2 shows sale_price for purchase type 1
                    // and group_sale_price otherwise; type 3 always shows group_sale_price; any
                    // other type leaves the price visible but empty.
                    if (priceInfo.getPrice_type() == 1) {
                        String template = getContext().getString(R.string.course_detail_price);
                        String price = String.format(template, formatPrice(priceInfo.getSale_price()));
                        tvPrice.setText(price);
                    } else if (priceInfo.getPrice_type() == 2) {
                        if (selectedType == 1) {
                            String template = getContext().getString(R.string.course_detail_price);
                            String price = String.format(template, formatPrice(priceInfo.getSale_price()));
                            tvPrice.setText(price);
                        } else {
                            String template = getContext().getString(R.string.course_detail_price);
                            String price = String.format(template, formatPrice(priceInfo.getGroup_sale_price()));
                            tvPrice.setText(price);
                        }
                    } else if (priceInfo.getPrice_type() == 3) {
                        String template = getContext().getString(R.string.course_detail_price);
                        String price = String.format(template, formatPrice(priceInfo.getGroup_sale_price()));
                        tvPrice.setText(price);
                    } else {
                        tvPrice.setText("");
                    }
                } else {
                    tvPrice.setVisibility(View.GONE);
                }
                if (sku.getStatus() == 2) {
                    // A limit of 0 or less hides the count but sets placesLeft to 1, so pay stays
                    // enabled.
                    if (sku.getLimit_num() <= 0) {
                        tvSurplus.setVisibility(View.GONE);
                        placesLeft = 1;
                    } else {
                        tvSurplus.setVisibility(View.VISIBLE);
                        // For example, a limit of 30 with 28 joined leaves 2; with 35 joined, the
                        // negative result is clamped to 0, which disables pay.
                        int balanceCount = sku.getLimit_num() - sku.getJoin_num();
                        if (balanceCount < 0)
                            balanceCount = 0;
                        placesLeft = balanceCount;
                        String content = "剩余" + balanceCount + "名额";
                        SpannableString spanString = new SpannableString(content);
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        // Colors only the digits: for 剩余12名额 the span runs from index 2 to the
                        // index of 名, which is 4, covering 12.
                        spanString.setSpan(span, 2, content.indexOf("名"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvSurplus.setText(spanString);
                    }
                } else {
                    tvSurplus.setVisibility(View.GONE);
                }
            }
        }
        // Without canBuy the button is disabled whatever placesLeft is. It reads "已结束" only when ended
        // is set.
        if (canBuy) {
            tvPay.setText("去支付");
            // 0 places means a limited SKU is full, there is no valid selection, or the SKU is not
            // on sale.
            if (placesLeft == 0) {
                tvPay.setClickable(false);
                tvPay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_course_pay_no_click));
            } else {
                tvPay.setClickable(true);
                tvPay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_course_pay));
            }
        } else {
            if (ended) {
                tvPay.setText("已结束");
            } else {
                tvPay.setText("待开售");
            }
            tvPay.setClickable(false);
            tvPay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_course_pay_no_click));
        }
    }

    /**
     * skus must be non-null and initView must have run, since skuAdapter and recyclerView are used
     * directly; courseSkus holds the same list object.
     */
    public void setSkus(List<CourseSku> skus) {
        courseSkus = skus;
        skuAdapter.setNewInstance(skus);
        //顺便设置高度
        ViewGroup.LayoutParams layoutParams =  recyclerView.getLayoutParams();
        // Five or more SKUs, which is three rows in the two-column grid, get 210dp; fewer get
        // 170dp.
        if (skus.size() >= 5) {
            layoutParams.height = DensityUtils.dp2px(getContext(),210);
        } else {
            layoutParams.height = DensityUtils.dp2px(getContext(),170);
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    //课程支付类型  1是单独购买， 2是团购
    public void setPurchaseType(int purchaseType) {
        // Repeating the current type returns at once, without rescanning or notifying the
        // listener.
        if (selectedType == purchaseType)
            return;

        this.selectedType = purchaseType;

        int gone = 0;
        int down = 0;
        // The scan stops at the first status-2 SKU, so down and gone count only the SKUs before
        // it. Example: statuses [3, 3] give down 2, so ended is true and canBuy stays false, and
        // pay reads 已结束; [5, 2, 3] stops at index 1 with gone 1 and selects index 1.
        for (int i = 0; i < courseSkus.size(); i++) {
            CourseSku sku = courseSkus.get(i);
            switch (sku.getStatus()) {
                case 3: {
                    down++;
                }
                break;
                case 2: {
                    selectedPosition = i;
                    canBuy = true;
                }
                break;
                case 5: {
                    gone++;
                }
                break;
                default:
                    break;
            }
            if (sku.getStatus() == 2)
                break;
        }
        // These full-count checks can only succeed when no SKU is on sale, because otherwise the
        // loop breaks early.
        if (down == courseSkus.size()) {
            ended = true;
        }
        if (gone == courseSkus.size()) {
            notOnSale = true;
        }
        // Keeps the adapter's highlight in step with selectedPosition, which stays as it was when
        // no status-2 SKU exists.
        skuAdapter.setSelectedPosition(selectedPosition);
        updateViews(selectedPosition);
        // The listener hears about the new purchase type only when a SKU is selected.
        if (listener != null && selectedPosition != -1)
            listener.onSkuSelected(purchaseType, courseSkus.get(selectedPosition));
    }


    private String formatPrice(int price) {
        // Prices are in hundredths: 1500 gives 15, 1550 gives 15.5 and 1505 gives 15.05.
        return price % 100 == 0 ? price / 100 + "" : price / 100f + "";
    }

    /**
     * Both callbacks receive the purchase type in effect, 1 for a single purchase and 2 for a
     * group purchase.
     */
    public interface PriceSelectListener {

        //选中或者，或者更改选中
        void onSkuSelected(int purchaseType, CourseSku sku);

        //去支付
        void onPay(int purchaseType, int goodsId);

    }
}
