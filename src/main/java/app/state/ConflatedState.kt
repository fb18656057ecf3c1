/*
 * Holds one value that readers get without locking through a volatile field and writers replace
 * under the object's monitor. Null is stored as the NULL marker, and the getter maps it back.
 * Setting an equal value returns at once.
 */
package app.state

import app.symbols.NULL

class ConflatedState<T>(state: T) : MutableState<T> {

    @Volatile
    @Suppress("UNCHECKED_CAST")
    private var _state: Any? = state

    private var version = 0

    override var value: T
        get() {
            val result = _state
            // Maps the NULL marker back to null.
            return if (result === NULL) null as T else result as T
        }
        set(value) {
            val newState = value ?: NULL
            var curVersion: Int
            synchronized(this) {
                // Compares with equals, so an equal but distinct object is not stored.
                if (_state == newState) return
                _state = newState
                curVersion = version
                // An odd version means another update is in progress
                if ((curVersion and 1) != 0) {
                    version = curVersion + 2
                    return
                }
                curVersion++
                version = curVersion
            }
            // Loops until no other set bumped version meanwhile, then makes it even. Example: A
            // moves 0 to 1, B moves 1 to 3, A sees 3, retries, sets 4.
            while (true) {
                synchronized(this) {
                    val current = version
                    if (current == curVersion) {
                        version = curVersion + 1
                        return
                    }
                    curVersion = current
                }
            }
        }
}
