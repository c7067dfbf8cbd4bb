// A stand-in for the TopOn (AnyThink) SDK's ATAdRevenueListener: told of the revenue of a shown ad.
package com.anythink.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo info);
}
