package e7

class ClassReference(val jClass: Class<*>) {
    fun a(): Class<*> = jClass
    /**
     * Equality and hash depend only on the wrapped Class, so two wrappers of one class are equal.
     */
    override fun equals(other: Any?): Boolean = other is ClassReference && jClass == other.jClass
    override fun hashCode(): Int = jClass.hashCode()
    override fun toString(): String = jClass.toString() + " (Kotlin reflection is not available)"
}
