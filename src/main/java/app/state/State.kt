package app.state

/** A value that can be read at any time. */
interface State<T> {
    val value: T
}
