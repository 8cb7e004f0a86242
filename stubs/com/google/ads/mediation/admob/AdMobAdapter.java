// Stand-in for the AdMob mediation adapter type (only names the extras' network).
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
