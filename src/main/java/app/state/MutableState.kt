/*
 * Narrows State by redeclaring value as a var, so holders can read and write it.
 */
package app.state

interface MutableState<T> : State<T> {

    override var value: T
}
