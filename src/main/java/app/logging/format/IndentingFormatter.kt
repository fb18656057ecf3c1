/*
 * Runs its children like CompositeFormatter but hands each one an indent three spaces deeper than
 * it received, so nested NewlineTerminatedFormatter lines start further in.
 */
package app.logging.format

import app.logging.level.LogLevel

class IndentingFormatter : CompositeFormatter() {
    override fun format(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        builder: StringBuilder,
        stackTraceElement: StackTraceElement?,
        indent: String,
    ) {
        for (child in children) {
            child.format(level, timeMillis, message, tag, builder, stackTraceElement, indent + "   ")
        }
    }
}
