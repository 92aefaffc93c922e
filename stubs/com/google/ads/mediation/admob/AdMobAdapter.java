// Stand-in for the AdMob mediation adapter (the ad service is not served here): only its class is
// used, as the key of an ad request's network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
