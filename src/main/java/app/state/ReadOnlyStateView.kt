/*
 * Exposes another State without a setter; each read goes to the source, so later changes show.
 */
package app.state

class ReadOnlyStateView<T>(
    private val source: State<T>
) : State<T> {
    override val value: T
        get() = source.value
}
