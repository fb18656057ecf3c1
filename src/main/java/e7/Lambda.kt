package e7

import java.io.Serializable

/**
 * Internal implementation class used by lambda expressions.
 */
abstract class Lambda<R>(arity: Int) : g_2<R>, Serializable {
    /**
     * Being final keeps every subclass on this single toString.
     */
    final override fun toString(): String = x_2.a(this)
}
