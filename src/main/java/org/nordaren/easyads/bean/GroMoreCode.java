package org.nordaren.easyads.bean;

/**
 * A GroMore ad code of one type ("splash", "banner", "interstitial", "full_video", "reward", "feed").
 */
public class GroMoreCode {
    public boolean isEnabled;
    public String type;
    public String codeId;
    public int renderType;
    public String aspectRatio;
    /** The network's own code used when GroMore has nothing. */
    public BottomCode bottomCode;

    public static class BottomCode {
        public String codeId;
        public String appId;
        public String appKey;
        public String adnName;
    }
}
