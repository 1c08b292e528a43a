// Stand-in for the ad service (Google Mobile Ads), which no reachable registry serves: the error an
// interstitial load reports.
package com.google.android.gms.ads

class LoadAdError(message: String) : AdError(message)
