// Stand-in for AnyThink's description of a shown ad: it names the placement.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
