// Stand-in for the Google consent SDK's ConsentStatus (the consent service is not served here).
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
