package org.nordaren.easyads;

/**
 * Told once EasyAds has set up its ad networks; success is false when none could start.
 */
public interface InitCallback {
    default void onInitFinish(boolean success) {}
}
