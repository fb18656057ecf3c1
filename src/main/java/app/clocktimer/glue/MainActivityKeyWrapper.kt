package app.clocktimer.glue

import g1.b_2

internal class MainActivityKeyWrapper : b_2.a_2 {
    /**
     * Constant false for every call; nothing in this class changes it.
     */
    override fun b(): Boolean = false
}
