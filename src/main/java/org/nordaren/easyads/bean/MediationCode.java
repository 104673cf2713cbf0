package org.nordaren.easyads.bean;

import org.jetbrains.annotations.NotNull;

/**
 * Type and aspect ratio come back as non-null strings; render type is a bare int.
 */
public interface MediationCode {

    /**
     * 获取对应配置对应的广告类型
     *
     * @return 广告类型
     */
    @NotNull String getType();

    /**
     * 获取对应配置的广告渲染类型
     *
     * @return 广告渲染类型
     */
    int getRenderType();

    @NotNull String getCodeId();

    boolean isEnabled();

    /**
     * 获取广告长宽比
     *
     * @return 广告长宽比
     */
    @NotNull String getAspectRatio();
}
