package e7

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Internal implementation class used by lambda expressions.
 */
abstract class Lambda<R>(override val arity: Int) : FunctionBase<R>, Serializable {
    /**
     * Being final keeps every subclass on this single toString.
     */
    final override fun toString(): String = Reflection.renderLambdaToString(this)
}
