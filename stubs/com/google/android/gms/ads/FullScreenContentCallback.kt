// Stand-in for the ad service (Google Mobile Ads), which no reachable registry serves: the three
// callbacks Menu overrides.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}
