/*
 * Holds nullable parts of app configuration: ad data, a universal settings object and a list of
 * recommended apps. Ad data and the universal object have both a getter and a setter, while the
 * recommended-app list has only a getter.
 */
package cn.wandersnail.bleutility.entity;

import cn.wandersnail.internal.api.entity.resp.AdData2;
import cn.wandersnail.internal.api.entity.resp.AppUniversal;

import androidx.annotation.Nullable;

import java.util.List;

import cn.wandersnail.bleutility.data.remote.entity.RecommendApp;

public final class AppConfig {
    @Nullable
    private AdData2 adData;
    @Nullable
    private AppUniversal universal;
    @Nullable
    private List<RecommendApp> recommendApps;

    @Nullable
    public final List<RecommendApp> getRecommendApps() {
        return recommendApps;
    }

    @Nullable
    public final AdData2 getAdData() {
        return adData;
    }

    @Nullable
    public final AppUniversal getUniversal() {
        return universal;
    }

    public final void setAdData(@Nullable AdData2 adData) {
        this.adData = adData;
    }

    public final void setUniversal(@Nullable AppUniversal universal) {
        this.universal = universal;
    }
}
