/*
 * Extends AdnAdLoader so that every implementation must also supply a non-null AnyThink
 * ATBiddingNotice.
 */
package org.nordaren.easyads.taku.custom;

import com.anythink.core.api.ATBiddingNotice;

import org.jetbrains.annotations.NotNull;

import org.nordaren.easyads.base.AdnAdLoader;

public interface TaKuCustomAdLoader extends AdnAdLoader {

    @NotNull ATBiddingNotice biddingNotice();

}
