/*
 * Function object that throws NotImplementedError for any argument, so it never returns.
 */
package app.prefs

object UnsupportedGetter: (Any?) -> Nothing {

    override fun invoke(text: Any?): Nothing {
        throw NotImplementedError()
    }

}
