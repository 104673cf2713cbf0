package org.nordaren.easyads.bean;

import cn.wandersnail.ad.core.PlatRatio;
import cn.wandersnail.ad.core.VerRange;

import java.util.List;
import java.util.Map;

/**
 * An app on one ad platform used without GroMore; filled from the server's JSON.
 */
public class NormalAdApp {
    /** "pangle", "baidu", "sigmob" or "adview" */
    public String adnName;
    public String appId;
    public String appKey;
    public boolean enabled;
    public PlatRatio platRatio;
    public VerRange verRange;
    /** Code ids by type ("splash", "banner", "instl", "native", "reward_video"). */
    public Map<String, List<String>> codes;
}
