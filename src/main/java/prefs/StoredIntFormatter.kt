package prefs

/**
 * Writes an Int setting as text, e.g. 3 becomes "3".
 */
object StoredIntFormatter : (Int) -> String {
    override fun invoke(value: Int): String = value.toString()
}
