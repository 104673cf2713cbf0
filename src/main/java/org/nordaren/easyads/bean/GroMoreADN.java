package org.nordaren.easyads.bean;

/**
 * An ad network mediated by GroMore.
 */
public class GroMoreADN {
    public String id;
    public String name;
    public String appId;
    public String appKey;
    public boolean isEnabled;
}
