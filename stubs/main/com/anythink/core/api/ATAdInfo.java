// A stand-in for the TopOn (AnyThink) SDK's ATAdInfo: the description of one ad source.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final int networkFirmId;

    public ATAdInfo(String placementId, int networkFirmId) {
        this.placementId = placementId;
        this.networkFirmId = networkFirmId;
    }

    @Override
    public String toString() {
        return "{\"topon_placement\":\"" + placementId + "\",\"network_firm_id\":" + networkFirmId + "}";
    }
}
