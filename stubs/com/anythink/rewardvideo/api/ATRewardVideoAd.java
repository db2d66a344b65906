// Stand-in for AnyThink's rewarded video ad.
package com.anythink.rewardvideo.api;

public class ATRewardVideoAd {
}
