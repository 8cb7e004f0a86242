// Stand-in for the AdMob SDK's InitializationStatus (ads are not served here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
