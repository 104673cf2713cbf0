// Stand-in for the TopOn/TaKu (AnyThink) SDK bidding-result notice handed back by custom ad loaders.
package com.anythink.core.api;

public interface ATBiddingNotice {
}
