/*
 * Turns the server's ad data into ad accounts and a config, and starts AdController with them. In
 * GroMore mode this is one Pangle account; otherwise it is one account per enabled normal app. It
 * then stores the data and the MMKV store. These two back the per-type show limits that canShow
 * reads and onShown writes. Until init has run, every type may show and nothing is counted.
 */
package org.nordaren.easyads;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.tencent.mmkv.MMKV;

import cn.wandersnail.ad.core.AdAccount;
import cn.wandersnail.ad.core.AdConfig;
import cn.wandersnail.ad.core.AdController;
import cn.wandersnail.ad.core.AdData;
import cn.wandersnail.ad.core.AdLogger;
import cn.wandersnail.ad.core.PlatRatio;
import cn.wandersnail.ad.core.VerRange;

import org.nordaren.easyads.bean.EasyAdsData;
import org.nordaren.easyads.bean.GroMoreCode;
import org.nordaren.easyads.bean.NormalAdApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the ad platforms named by the server's ad data (GroMore through Pangle, or the normal apps by weight)
 * and keeps each ad type's show limits.
 */
public final class EasyAds {
    /**
     * Prefix of all stored keys. A type's last show time, day and count live under
     * "easyads_last_", "easyads_day_" and "easyads_count_" followed by the type.
     */
    private static final String KEY = "easyads_";
    private static final AdLogger LOGGER = new AdLogger("EasyAds");
    private static MMKV mmkv;
    /**
     * Volatile and set last in init, so a thread that sees it non-null also sees the MMKV store
     * assigned just before it.
     */
    private static volatile EasyAdsData data;

    private EasyAds() {
    }

    public static AdLogger getLogger() {
        return LOGGER;
    }

    public static boolean isReady() {
        return data != null;
    }

    /**
     * Runs once; later calls are ignored.
     */
    public static synchronized void init(Application app, MMKV mmkv, InitCallback callback, EasyAdsData data) {
        // A second call returns here, and neither its data nor its callback are used.
        if (EasyAds.data != null) return;
        // Logging is on only in debuggable builds.
        LOGGER.setEnabled((app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        String appName = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        List<AdAccount> accounts = new ArrayList<>();
        Map<String, PlatRatio> ratios = new HashMap<>();
        Map<String, VerRange> ranges = new HashMap<>();
        // In GroMore mode with GroMore switched off, no account is added, and the callback is told
        // false.
        if (data.isGroMore()) {
            if (data.groMoreEnabled) {
                Map<String, List<String>> codes = new HashMap<>();
                // GroMore code types map to account keys: feed becomes native, and reward becomes
                // reward_video. Each key holds the first enabled code of its type, or null.
                codes.put("splash", Collections.singletonList(code(data, "splash")));
                codes.put("banner", Collections.singletonList(code(data, "banner")));
                codes.put("native", Collections.singletonList(code(data, "feed")));
                codes.put("reward_video", Collections.singletonList(code(data, "reward")));
                // Interstitial and full-video codes share the "instl" key, in that order with a
                // null between them.
                codes.put("instl", Arrays.asList(code(data, "interstitial"), null, code(data, "full_video")));
                accounts.add(new AdAccount("pangle", data.groMoreAppId, appName, null, "GroMore", codes));
            }
        } else {
            for (NormalAdApp a : data.normalAdApps) {
                if (!a.enabled) continue;
                // An app without codes gets an empty map rather than null.
                accounts.add(new AdAccount(a.adnName, a.appId, appName, a.appKey, "EasyAds",
                        a.codes == null ? Collections.emptyMap() : a.codes));
                // Ratios and ranges are keyed by network name, so a later app with the same name
                // replaces an earlier one's entry.
                if (a.platRatio != null) ratios.put(a.adnName, a.platRatio);
                if (a.verRange != null) ranges.put(a.adnName, a.verRange);
            }
        }
        AdConfig config = new AdConfig();
        config.setPlatRatios(ratios);
        config.setVerRanges(ranges);
        AdController.Companion.initialize(app, new AdData(accounts, config), "", LOGGER);
        EasyAds.mmkv = mmkv;
        EasyAds.data = data;
        LOGGER.d("EasyAds初始化完成，" + data.requestType + "，平台数：" + accounts.size());
        // Success means at least one account was built. It does not say whether any network
        // actually started.
        callback.onInitFinish(!accounts.isEmpty());
    }

    private static String code(EasyAdsData data, String type) {
        for (GroMoreCode c : data.groMoreCodes) {
            // The first enabled code of the type wins; with none, the result is null.
            if (c.isEnabled && type.equals(c.type)) return c.codeId;
        }
        return null;
    }

    /**
     * Whether the limits of {@code type} (minimum interval, daily maximum) allow another ad now.
     */
    public static boolean canShow(String type) {
        // Before init, and for any type without a limit, the answer is always true.
        int[] ctrl = data == null ? null : data.showCtrls.get(type);
        if (ctrl == null) return true;
        // Interval in seconds against the time since the last show. Example: with a limit of 30
        // and a last show 10 s ago, 10000 < 30000, so the answer is false.
        if (System.currentTimeMillis() - mmkv.decodeLong(KEY + "last_" + type) < ctrl[0] * 1000L) return false;
        // A negative daily maximum means no cap, and 0 blocks the type entirely. Example: with a
        // maximum of 3 and 3 shown today, 3 < 3 fails, so the answer is false.
        return ctrl[1] < 0 || shownToday(type) < ctrl[1];
    }

    /**
     * Counts an ad of {@code type} as shown now.
     */
    public static void onShown(String type) {
        if (mmkv == null) return;
        // The count is taken before the day is written. shownToday compares against the stored
        // day, so on a new day this gives 1, not yesterday's count plus one.
        int count = shownToday(type) + 1;
        mmkv.encode(KEY + "last_" + type, System.currentTimeMillis());
        mmkv.encode(KEY + "day_" + type, today());
        mmkv.encode(KEY + "count_" + type, count);
    }

    private static int shownToday(String type) {
        // A count stored on another day reads as 0, so the daily count restarts without any reset
        // step.
        return mmkv.decodeInt(KEY + "day_" + type) == today() ? mmkv.decodeInt(KEY + "count_" + type) : 0;
    }

    private static int today() {
        Calendar c = Calendar.getInstance();
        // Day of year is at most 366, so year*1000 plus it is unique per day. For example, day 45
        // of year Y gives Y*1000+45.
        return c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
    }
}
