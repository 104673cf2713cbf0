/*
 * Holds the server's ad settings, built once through Builder and then read by EasyAds. These are
 * the request type, the GroMore app and its codes, the normal apps, and per-type show limits.
 * build() checks only the app ids that matter for the chosen mode. GroMore networks are checked
 * for GroMore, and enabled normal apps are checked otherwise. A missing app id, or an empty one,
 * throws IllegalStateException, so EasyAds never receives data without one.
 */
package org.nordaren.easyads.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EasyAdsData {
    public final String requestType;
    public final String groMoreAppId;
    public final boolean groMoreEnabled;
    public final List<GroMoreCode> groMoreCodes;
    public final List<NormalAdApp> normalAdApps;
    /** type → {minimum interval in seconds, daily maximum (-1: none)} */
    public final Map<String, int[]> showCtrls;

    /**
     * Takes the builder's own lists and map as they are.
     */
    private EasyAdsData(Builder b) {
        requestType = b.requestType;
        groMoreAppId = b.groMoreAppId;
        groMoreEnabled = b.groMoreEnabled;
        groMoreCodes = b.groMoreCodes;
        normalAdApps = b.normalAdApps;
        showCtrls = b.showCtrls;
    }

    public boolean isGroMore() {
        // The match is exact and case-sensitive; a null type selects the normal-app mode.
        return "GroMore".equals(requestType);
    }

    public static final class Builder {
        private String requestType;
        private String groMoreAppId;
        private boolean groMoreEnabled;
        /**
         * Used only by build() for its app id check.
         */
        private final List<GroMoreADN> adns = new ArrayList<>();
        private final List<GroMoreCode> groMoreCodes = new ArrayList<>();
        private final List<NormalAdApp> normalAdApps = new ArrayList<>();
        private final Map<String, int[]> showCtrls = new HashMap<>();

        public Builder setRequestType(String requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setGroMoreApp(String appId, boolean enabled) {
            groMoreAppId = appId;
            groMoreEnabled = enabled;
            return this;
        }

        public Builder addGroMoreADN(GroMoreADN adn) {
            adns.add(adn);
            return this;
        }

        public Builder addGroMoreCode(GroMoreCode code) {
            groMoreCodes.add(code);
            return this;
        }

        public Builder addShowCtrl(String type, int interval, int dailyMax) {
            // Calling this again for the same type replaces the earlier limits.
            showCtrls.put(type, new int[]{interval, dailyMax});
            return this;
        }

        public Builder addNormalAdApp(NormalAdApp app) {
            normalAdApps.add(app);
            return this;
        }

        /**
         * @throws IllegalStateException when GroMore is requested without its app id, or an enabled network
         *                               or normal app has no app id
         */
        public EasyAdsData build() {
            // Computed the same way as isGroMore, since the object does not exist yet.
            boolean groMore = "GroMore".equals(requestType);
            if (groMore && (groMoreAppId == null || groMoreAppId.isEmpty())) {
                throw new IllegalStateException("GroMore app id missing");
            }
            for (GroMoreADN adn : adns) {
                // A disabled network may lack an app id, and outside GroMore mode networks are not
                // checked at all.
                if (groMore && adn.isEnabled && (adn.appId == null || adn.appId.isEmpty())) {
                    throw new IllegalStateException("app id missing for ADN " + adn.name);
                }
            }
            for (NormalAdApp app : normalAdApps) {
                // Normal apps are checked only when GroMore is not requested, and only if they are
                // enabled.
                if (!groMore && app.enabled && (app.appId == null || app.appId.isEmpty())) {
                    throw new IllegalStateException("app id missing for " + app.adnName);
                }
            }
            return new EasyAdsData(this);
        }
    }
}
