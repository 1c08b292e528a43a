// Stand-in for the ad service (Google Mobile Ads), which no reachable registry serves: only what
// Menu calls. There is no ad network here.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
