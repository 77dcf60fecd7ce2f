/*
 * Shows a number in a small dialog, copies it to the clipboard on request, and on confirm closes
 * itself and calls WechatApiHelper.openWechat. initView inflates the layout, binds the four text
 * views through ButterKnife, routes the copy and commit views to onClick, and colors the two
 * bracketed steps in the description. setNumber needs initView to have run first, since tvNumber
 * is only bound there.
 */
package com.meldenix.study.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meldenix.study.R;
import com.meldenix.study.util.ToastUtil;
import com.meldenix.study.wxapi.WechatApiHelper;
import com.meldenix.ui.dialog.BaseDialog;

public class AddFriendDialog extends BaseDialog implements View.OnClickListener{

    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_copy)
    TextView tvCopy;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_desc)
    TextView tvDesc;

    public AddFriendDialog(Context context) {
        super(context);
        this.context = context;

        // Touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_add_friend);
        ButterKnife.bind(this);

        //设置点击事件
        tvCopy.setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        //设置富文本
        SpannableStringBuilder builder = new SpannableStringBuilder("先【复制】,后【添加好友】");
        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan copySpan = new ForegroundColorSpan(Color.parseColor("#45aaff"));
        ForegroundColorSpan addFriendSpan = new ForegroundColorSpan(Color.parseColor("#45aaff"));
        // Indices 1 to 5 (end exclusive) cover 【复制】 at indices 1 through 4. Two separate span
        // objects are needed because setting the same span object a second time moves it rather
        // than adding a copy.
        builder.setSpan(copySpan, 1, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 7 to 13 covers 【添加好友】 at indices 7 through 12, which is the end of the 13-character
        // string.
        builder.setSpan(addFriendSpan, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDesc.setText(builder);
    }

    public void setNumber(String number){
        tvNumber.setText(number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_copy:
                //复制到剪切板
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the number exactly as tvNumber currently displays it, under a fixed
                // label.
                ClipData clipData = ClipData.newPlainText("Label", tvNumber.getText());
                clipboardManager.setPrimaryClip(clipData);
                ToastUtil.showShortToast(context,"复制成功");
                break;
            case R.id.tv_commit:
                // The dialog is dismissed before the launch call, which is given the application
                // context rather than the dialog's own context.
                dismiss();
                //跳转到微信
                WechatApiHelper.openWechat(context.getApplicationContext());
                break;

        }
    }

}
