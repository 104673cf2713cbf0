/*
 * Holds process-wide state. onCreate sets up MMKV storage, the BLE helper, launch-limited logging,
 * the shared device-page settings, app config and a network checker. Flags and settings are read
 * from and written straight to MMKV under fixed keys. Device pages are kept per address in a map
 * guarded by synchronized methods and destroyed on removal. Activity start and stop callbacks
 * count started activities to tell foreground from background; when the count falls to zero, a
 * live Home screen is asked to load its ad.
 */
package cn.wandersnail.bleutility;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.nordaren.easyads.InitCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.wandersnail.ble.EasyBLE;
import cn.wandersnail.bleutility.model.AppConfigHelper;
import cn.wandersnail.bleutility.ui.home.DevPageSettings;
import cn.wandersnail.bleutility.ui.home.HomeActivity;
import cn.wandersnail.bleutility.ui.standard.dev.DevPage;
import cn.wandersnail.bleutility.util.Utils;
import cn.wandersnail.commons.base.AppHolder;
import cn.wandersnail.commons.util.Logger;
import cn.wandersnail.internal.utils.AppInfoUtil;
import cn.wandersnail.internal.utils.IPGeoUtil;
import cn.wandersnail.widget.dialog.DefaultAlertDialog;
import kotlin.Unit;

/**
 * Java so that Kotlin callers may use both forms they use: instance/getInstance(), gson/getGson(), mmkv/getMMKV().
 */
public class MyApplication extends Application implements InitCallback, Application.ActivityLifecycleCallbacks {
    public static MyApplication instance;
    public static final Gson gson = new Gson();
    /**
     * The same pool is also exposed as executor, so work from either field shares its threads.
     */
    public final ExecutorService executorService = Executors.newCachedThreadPool();
    public final Executor executor = executorService;
    /**
     * CopyOnWriteArrayList lets entries be added from callbacks while the list is being read.
     */
    public final List<String> debugLogs = new CopyOnWriteArrayList<>();
    public StandardNoNetworkChecker standardNoNetworkChecker;
    public DefaultAlertDialog noNetDialog;
    public boolean enterSplashAdShown;
    public boolean debug;
    public int transport;
    private final Map<String, DevPage> pages = new HashMap<>();
    private DevPageSettings devPageSettings;
    private MMKV mmkv;
    /**
     * Raised on each start and lowered on each stop; above 0 means at least one activity is
     * visible.
     */
    private int startedActivities;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the rest of onCreate, so everything it starts already finds instance.
        instance = this;
        // MMKV must be initialized before defaultMMKV and before any read or write below.
        MMKV.initialize(this);
        mmkv = MMKV.defaultMMKV();
        AppHolder.initialize(this);
        registerActivityLifecycleCallbacks(this);
        Utils.INSTANCE.initBle(this);
        // AboutActivity's debug switch keeps logs on for the next launches it counts.
        int logEnableCount = mmkv.decodeInt("log_enable_count");
        // Counts down one per launch: a stored 3 turns logs on now and leaves 2; at 0 nothing is
        // turned on.
        if (logEnableCount > 0) {
            mmkv.encode("log_enable_count", logEnableCount - 1);
            Logger.setPrintLevel(62);
            EasyBLE.getInstance().setLogEnabled(true);
        }
        // A missing key gives a null string, for which Gson returns null, so the defaults below
        // are used.
        DevPageSettings settings = gson.fromJson(mmkv.decodeString("common_dev_page_settings"), DevPageSettings.class);
        devPageSettings = settings == null ? new DevPageSettings() : settings;
        AppConfigHelper.INSTANCE.load();
        standardNoNetworkChecker = new StandardNoNetworkChecker();
        standardNoNetworkChecker.start();
    }

    public MMKV getMMKV() {
        return mmkv;
    }

    public boolean getPolicyAgreed() {
        return mmkv.decodeBool("policy_agreed");
    }

    public void onPolicyAgreed() {
        // Consent is stored before the ad setup starts.
        mmkv.encode("policy_agreed", true);
        AppConfigHelper.INSTANCE.initEasyAds();
    }

    @Override
    public void onInitFinish(boolean success) {
        debugLogs.add(System.currentTimeMillis() + " EasyAds init " + (success ? "ok" : "failed"));
    }

    public boolean canShowAd() {
        return AppConfigHelper.INSTANCE.canAdShow();
    }

    public boolean canAdShow() {
        // Gives the same answer as canShowAd.
        return canShowAd();
    }

    public void getClientIpGeo(Runnable callback) {
        IPGeoUtil.INSTANCE.getClientGeo((ip, geo) -> {
            debugLogs.add(System.currentTimeMillis() + " IP " + ip + " " + geo);
            callback.run();
            // Java lambdas for a Kotlin function type that returns Unit must return Unit.INSTANCE
            // themselves.
            return Unit.INSTANCE;
        });
    }

    /**
     * The maker's server offers no exchange rates here, and nothing shows prices in other currencies: nothing to fetch.
     */
    public void getCurrencyExRateFromServer() {
    }

    public boolean isInternalFuncEnabled() {
        return mmkv.decodeBool("internal_func_enabled");
    }

    public void setInternalFuncEnabled(boolean enabled) {
        mmkv.encode("internal_func_enabled", enabled);
    }

    public boolean isDebugModeEnabled() {
        return mmkv.decodeBool("debug_mode_enabled");
    }

    public void setDebugModeEnabled(boolean enabled) {
        mmkv.encode("debug_mode_enabled", enabled);
    }

    public boolean isDebugMode() {
        // True only when both stored flags are set.
        return isInternalFuncEnabled() && isDebugModeEnabled();
    }

    public boolean isGoogleChannel() {
        return "google".equals(AppInfoUtil.INSTANCE.getChannel(this));
    }

    public boolean isOnForeground() {
        return startedActivities > 0;
    }

    public DevPageSettings getCommonDevPageSettings() {
        // The held settings change only through updateCommonDevPageSettings, which also persists
        // them.
        return devPageSettings.clone();
    }

    public void updateCommonDevPageSettings(DevPageSettings settings) {
        devPageSettings = settings.clone();
        // Stored as JSON under the key onCreate reads on the next launch.
        mmkv.encode("common_dev_page_settings", gson.toJson(devPageSettings));
    }

    /**
     * Synchronized with removePage because HashMap is not thread-safe. A page is created on first
     * request, so this never returns null.
     */
    public synchronized DevPage getPage(String address) {
        DevPage page = pages.get(address);
        if (page == null) {
            page = new DevPage();
            pages.put(address, page);
        }
        return page;
    }

    public synchronized void removePage(String address) {
        DevPage page = pages.remove(address);
        // An unknown address is a no-op; a stored page is destroyed once it leaves the map.
        if (page != null) {
            page.destroy();
        }
    }

    public void onKillProcess() {
        // Stops the checker that onCreate started.
        standardNoNetworkChecker.stop();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        // The app went to the background: Home, when alive, loads the ad that it shows on return.
        Activity home = startedActivities == 0 ? AppHolder.getInstance().getActivity(HomeActivity.class.getName()) : null;
        // The instanceof check also rejects null, which comes when other activities are still
        // started or Home is not held.
        if (home instanceof HomeActivity && !home.isFinishing()) {
            ((HomeActivity) home).loadAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
