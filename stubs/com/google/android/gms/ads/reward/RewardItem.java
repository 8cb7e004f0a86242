// Stand-in for the AdMob SDK's RewardItem (ads are not served here).
package com.google.android.gms.ads.reward;

public class RewardItem {
}
