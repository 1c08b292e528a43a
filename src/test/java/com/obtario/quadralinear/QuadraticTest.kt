/*
 * Drives the Quadratic screen, opened from the menu before each test. The tests check that the
 * equation line follows the typed coefficients and that Execute reports empty or unreadable input.
 * Execute must also solve each case of delta and a = 0, and Init must restore the blank state.
 */
package com.obtario.quadralinear

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuadraticTest : AppTest() {
    /**
     * Runs after AppTest.startApp, so every test starts on the Quadratic screen.
     */
    @Before
    fun openQuadratic() {
        click(R.id.home_quadratique_equa_btn)
    }

    //fills a, b and c, presses Execute and gives the result text
    private fun solve(a: String, b: String, c: String): String {
        type(R.id.a_text, a)
        type(R.id.b_text, b)
        type(R.id.c_text, c)
        click(R.id.execute_btn)
        return text(R.id.result_text)
    }

    @Test
    fun typingCoefficientsRewritesTheEquation() {
        type(R.id.a_text, "1")
        // Coefficients not yet typed stay as letters, with each sign written straight before its
        // term.
        assertEquals("f(x) = 1x² +bx +c", text(R.id.equa_quadra_text))
        type(R.id.b_text, "-3")
        assertEquals("f(x) = 1x² -3x +c", text(R.id.equa_quadra_text))
        type(R.id.c_text, "2")
        assertEquals("f(x) = 1x² -3x +2", text(R.id.equa_quadra_text))
    }

    @Test
    fun executeSolvesAndPlotsOrSaysWhatIsWrong() {
        assertEquals("one or + of values is empty", solve("1", "", "2"))
        assertEquals("one or + of values is not a number", solve("1", "-3", "2*"))

        // For x² - 3x + 2, delta = 9 - 8 = 1 and the roots are (3 ± 1) / 2 = 2 and 1; f(1) = 0
        // puts the red curve exactly on the axis pixel at x = 1.
        assertEquals("Roots :  X1 =2  ,  X2 = 1", solve("1", "-3", "2"))
        assertEquals(Color.RED, graphPixelAt(R.id.graph_img, 1.0))
        assertFalse(shown(R.id.execute_btn))

        click(R.id.init_btn)
        // For x² + x - 1, delta = 1 + 4 = 5, and the result shows the working with √(5) rather
        // than plain roots.
        assertTrue(solve("1", "1", "-1").startsWith(" delta = (1)² - 4 x1 x -1\n\n X1 = ( -(1) + √(5) ) / 2 x1"))
        click(R.id.init_btn)
        // Delta = 4 - 4 = 0, which gives the single root 1.
        assertEquals("Roots :  X =1", solve("1", "-2", "1"))
        click(R.id.init_btn)
        assertEquals("delta < 0, no solution", solve("1", "0", "1"))
        click(R.id.init_btn)
        // With a = 0 the equation is 2x - 2 = 0, and its root 1 is shown in the single-root form.
        assertEquals("Roots :  X =1", solve("0", "2", "-2"))
        click(R.id.init_btn)
        assertEquals("a = 0, no single solution", solve("0", "0", "1"))
    }

    @Test
    fun initClearsEverything() {
        solve("1", "-3", "2")
        click(R.id.init_btn)
        assertEquals("", text(R.id.result_text))
        assertEquals("", text(R.id.a_text) + text(R.id.b_text) + text(R.id.c_text))
        assertEquals("f(x) = ax² + bx + c", text(R.id.equa_quadra_text))
        assertTrue(shown(R.id.execute_btn))
        assertFalse(shown(R.id.init_btn))
    }
}
