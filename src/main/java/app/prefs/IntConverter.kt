/*
 * Narrows any Number to an Int with toInt.
 */
package app.prefs

object IntConverter : (Number) -> Int {

    override fun invoke(preferenceValue: Number): Int {
        return preferenceValue.toInt()
    }

}
