/*
 * Contract for an Adn adapter: initialize from an AdProvider, reporting through InitCallback, and
 * expose a non-null SDK version string.
 */
package org.nordaren.easyads.base;

import org.jetbrains.annotations.NotNull;

import org.nordaren.easyads.InitCallback;

/**
 * 支持的工作:
 * 各种初始化工作
 */
public interface AdnAdapter {

    void init(@NotNull AdProvider adProvider, @NotNull InitCallback initCallback);

    @NotNull String getSDKVersion();

}
