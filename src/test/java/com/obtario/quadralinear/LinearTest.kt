/*
 * Drives the Linear screen, opened from the menu before each test. The tests check that typing
 * rewrites the shown equation, and that Execute reports empty, unreadable or degenerate input.
 * They also solve and plot 2x + 3, and check that Init restores the blank state.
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

/**
 * Native graphics mode draws the graph bitmap with real pixels, so graphPixelAt reads actual
 * colours.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LinearTest : AppTest() {
    @Before
    fun openLinear() {
        // Runs after AppTest.startApp, so every test starts on the Linear screen.
        click(R.id.home_linear_equa_btn)
    }

    private fun solveTwoXPlusThree() {
        type(R.id.a_linear_text, "2")
        type(R.id.b_linear_text, "3")
        click(R.id.execute_linear_btn)
    }

    @Test
    fun typingCoefficientsRewritesTheEquation() {
        type(R.id.a_linear_text, "2")
        assertEquals("f(x) = 2x + b", text(R.id.equa_linear_text))
        type(R.id.b_linear_text, "3")
        assertEquals("f(x) = 2x + 3", text(R.id.equa_linear_text))
        type(R.id.b_linear_text, "-3")
        assertEquals("f(x) = 2x  -3", text(R.id.equa_linear_text))
        type(R.id.a_linear_text, "1/2")
        // "1/2" appears as 0.5, so the equation shows the computed value, not the typed text.
        assertEquals("f(x) = 0.5x  -3", text(R.id.equa_linear_text))
    }

    @Test
    fun executeSolvesAndPlotsOrSaysWhatIsWrong() {
        click(R.id.execute_linear_btn)
        assertEquals("one or + of values is empty", text(R.id.result_linear_text))
        type(R.id.a_linear_text, "2")
        type(R.id.b_linear_text, "3+")
        click(R.id.execute_linear_btn)
        assertEquals("one or + of values is not a number", text(R.id.result_linear_text))

        solveTwoXPlusThree()
        // The root of 2x + 3 = 0 is shown as the fraction -3/2; at 50 px a unit, x = -1.5 lies 75
        // px left of the bitmap's centre.
        assertEquals("X = -3/2", text(R.id.result_linear_text))
        // the antialiased red line covers most of the blue axis' pixel at the root
        assertTrue(Color.red(graphPixelAt(R.id.graph_linear_img, -1.5)) > 128)
        // After a solve only Init is shown, so a second solve needs Init first, as done below.
        assertFalse(shown(R.id.execute_linear_btn))
        assertTrue(shown(R.id.init_linear_btn))

        click(R.id.init_linear_btn)
        type(R.id.a_linear_text, "0")
        type(R.id.b_linear_text, "3")
        click(R.id.execute_linear_btn)
        assertEquals("a = 0, no single solution", text(R.id.result_linear_text))
    }

    @Test
    fun initClearsEverything() {
        solveTwoXPlusThree()
        click(R.id.init_linear_btn)
        assertEquals("", text(R.id.result_linear_text))
        assertEquals("", text(R.id.a_linear_text) + text(R.id.b_linear_text))
        assertEquals("f(x) = ax + b", text(R.id.equa_linear_text))
        // A transparent pixel where the line crossed shows that Init clears the graph bitmap, not
        // only the texts.
        assertEquals(Color.TRANSPARENT, graphPixelAt(R.id.graph_linear_img, -1.5))
        assertTrue(shown(R.id.execute_linear_btn))
        assertFalse(shown(R.id.init_linear_btn))
    }
}
