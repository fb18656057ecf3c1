/*
 * Parses a string to Int; null throws NullPointerException, non-numeric text
 * NumberFormatException.
 */
package app.settings

object NonNullIntParser : (String?) -> Int {
    override fun invoke(value: String?): Int = value!!.toInt()
}
