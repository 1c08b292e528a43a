/*
 * Checks the menu the app opens on: its labels and four buttons. It checks that the linear and
 * quadratic buttons navigate to their screens and back, also once an interstitial ad is loaded. It
 * also checks that the two store buttons start view intents with different addresses.
 */
package com.obtario.quadralinear

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.navigation.Navigation
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest : AppTest() {
    /**
     * Id of the navigation controller's current destination, or null when it has none.
     */
    private fun destination() = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    @Test
    fun opensOnMenuWithItsLabelsAndButtons() {
        assertEquals(R.id.menu, destination())
        assertEquals("Linear equation : \n ax + b", text(R.id.home_linear_equa))
        assertEquals("Quadratic equation : \n ax² + bx + c", text(R.id.home_quadratique_equa))
        // isShown requires each button to be visible up its view hierarchy, not merely present.
        for (id in listOf(R.id.home_linear_equa_btn, R.id.home_quadratique_equa_btn, R.id.equationsolver_btn, R.id.curvetracing_btn)) {
            assertTrue(shown(id))
        }
    }

    /**
     * Takes a button, the destination it must open, and a field only that screen holds as proof
     * that the screen is displayed.
     */
    private fun assertOpensAndGoesBack(button: Int, screen: Int, field: Int) {
        click(button)
        assertEquals(screen, destination())
        assertTrue(shown(field))
        // Idling the main looper lets the back navigation finish before the destination is read.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.menu, destination())
        assertTrue(shown(button))

        // a loaded ad: the screen opens once, after the ad is shown and dismissed
        val menu = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!
        Menu::class.java.getDeclaredField("mInterstitialAd").apply { isAccessible = true }.set(menu, object : InterstitialAd() {
            // Fires both callbacks at once and in order, so whatever runs on dismissal happens
            // within this click.
            override fun show(activity: Activity) {
                fullScreenContentCallback!!.onAdShowedFullScreenContent()
                fullScreenContentCallback!!.onAdDismissedFullScreenContent()
            }
        })
        click(button)
        assertEquals(screen, destination())
    }

    @Test
    fun linearButtonOpensTheLinearSolverAndBackReturns() {
        assertOpensAndGoesBack(R.id.home_linear_equa_btn, R.id.linear2, R.id.a_linear_text)
    }

    @Test
    fun quadraticButtonOpensTheQuadraticSolverAndBackReturns() {
        assertOpensAndGoesBack(R.id.home_quadratique_equa_btn, R.id.quadratic, R.id.c_text)
    }

    @Test
    fun storeButtonsOpenTheirOwnAddresses() {
        // Clicks a button, checks that the next started intent is ACTION_VIEW, and returns its
        // data string.
        val started = { id: Int ->
            click(id)
            shadowOf(activity).nextStartedActivity.also { assertEquals(Intent.ACTION_VIEW, it.action) }.dataString
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.example.polynomials", started(R.id.equationsolver_btn))
        assertEquals("https://play.google.com/store/apps/details?id=com.example.equamath", started(R.id.curvetracing_btn))
    }
}
