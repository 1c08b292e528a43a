package com.obtario.quadralinear

/**
 * Reads the arithmetic typed in a coefficient field: decimal numbers, a leading minus, + - * / with
 * the usual precedence, and parentheses. "2*(1+0.5)" gives 3.0.
 */
class Expression {

    //true when calculator can read the whole text; never throws
    fun isNumeric(text: String): Boolean {
        return try {
            calculator(text)
            true
        } catch (e: NumberFormatException) {
            false
        }
    }

    //value of the text, or NumberFormatException when it is not a whole expression
    fun calculator(text: String): Double {
        val reader = Reader(text)
        val value = reader.sum()
        if (reader.peek() != null) {
            throw NumberFormatException("unexpected '${reader.peek()}' in \"$text\"")
        }
        return value
    }

    private class Reader(val text: String) {
        var pos = 0

        //next character after blanks, null at the end
        fun peek(): Char? {
            while (pos < text.length && text[pos] == ' ') pos++
            return text.getOrNull(pos)
        }

        //terms joined by + and -
        fun sum(): Double {
            var value = product()
            while (peek() == '+' || peek() == '-') {
                val operator = text[pos++]
                val right = product()
                value = if (operator == '+') value + right else value - right
            }
            return value
        }

        //factors joined by * and /, which bind tighter than + and -
        fun product(): Double {
            var value = factor()
            while (peek() == '*' || peek() == '/') {
                val operator = text[pos++]
                val right = factor()
                value = if (operator == '*') value * right else value / right
            }
            return value
        }

        //a minus sign, a bracketed sum or a decimal number; an empty number throws
        fun factor(): Double {
            when (peek()) {
                '-' -> {
                    pos++
                    return -factor()
                }
                '(' -> {
                    pos++
                    val value = sum()
                    if (peek() != ')') throw NumberFormatException("missing ) in \"$text\"")
                    pos++
                    return value
                }
            }
            val start = pos
            while (pos < text.length && (text[pos] in '0'..'9' || text[pos] == '.')) pos++
            return text.substring(start, pos).toDouble()
        }
    }
}
