/*
 * Checks Expression against worked values and against texts it must refuse; a delta of 0.0 demands
 * exact doubles.
 */
package com.obtario.quadralinear

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ExpressionTest {
    private val expression = Expression()

    @Test
    fun readsArithmeticAndRefusesWhatItCannotRead() {
        assertEquals(2.0, expression.calculator("2"), 0.0)
        assertEquals(-3.0, expression.calculator("-3"), 0.0)
        assertEquals(0.5, expression.calculator("1/2"), 0.0)
        assertEquals(7.5, expression.calculator("1.5+2*3"), 0.0)
        // Giving 1 rather than 7 shows that subtraction groups from left to right.
        assertEquals(1.0, expression.calculator("8-4-3"), 0.0)
        assertEquals(3.0, expression.calculator("2*(1+0.5)"), 0.0)
        assertTrue(expression.isNumeric("-(1+2)/4"))
        // Empty or blank text, "abc", "3+" and "*2" each reach a number with no digits, while "2x"
        // and "1+2)" leave text unread.
        for (text in listOf("", " ", "abc", "2x", "3+", "*2", "(1+2", "1+2)", "1.2.3")) {
            assertFalse(text, expression.isNumeric(text))
        }
    }
}
