package app.errors

import java.lang.reflect.Method

/**
 * Open members let subclasses replace how suppressed exceptions are attached and which random
 * source is created.
 */
open class SuppressionHelper {

    private object AddSuppressedHolder {
        // Looked up reflectively; null where the runtime has no Throwable.addSuppressed(Throwable).
        val addSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod = throwableMethods.firstOrNull { candidate ->
                candidate.name == "addSuppressed" &&
                    candidate.parameterTypes.singleOrNull() == Throwable::class.java
            }
        }
    }

    /**
     * The holder is initialized on first use, so the lookup runs once; calls do nothing if the
     * method was not found.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        AddSuppressedHolder.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun defaultPlatformRandom(): kotlin.random.Random = kotlin.random.Random.Default

}
