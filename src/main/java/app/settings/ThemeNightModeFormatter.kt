/*
 * Writes a night-mode Int as its decimal string for ThemeNightModeParser to read.
 */
package app.settings

object ThemeNightModeFormatter : (Int) -> String {
    override fun invoke(value: Int): String = value.toString()
}
