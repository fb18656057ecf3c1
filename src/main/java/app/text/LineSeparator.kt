package app.text

object LineSeparator {
    /** The platform's line separator. */
    val System: String = java.lang.System.lineSeparator()
}
