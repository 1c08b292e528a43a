// Stand-in for the ad service (Google Mobile Ads), which no reachable registry serves: only what
// Menu calls.
package com.google.android.gms.ads

open class AdError(val message: String)
