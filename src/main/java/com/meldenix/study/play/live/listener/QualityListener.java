package com.meldenix.study.play.live.listener;

import com.bokecc.sdk.mobile.live.pojo.QualityInfo;

import java.util.List;

/**
 * Receives quality events. A list update carries the current quality together with the list, so
 * both can be applied at once.
 */
public interface QualityListener {
    /**
     * 画质数据重置回调
     */
    void onQualityReset();

    /**
     * 选择了新的画质
     *
     * @param currentQuality 当前画质
     */
    void onQualitySelected(int currentQuality);

    /**
     * 画质列表已更新回调
     */
    void onQualityListUpdated(int currentQuality, List<QualityInfo> qualityInfoList);

    void onQualityChanged(String message);

    /**
     * 设置画质选项可见性
     *
     * @param visible true 可见，false 隐藏
     */
    void setQualityVisible(boolean visible);

    /**
     * 切换失败回调
     *
     * @param message 错误消息
     */
    void onQualityFailed(String message);

    void onQualityWarning(String message);
}
