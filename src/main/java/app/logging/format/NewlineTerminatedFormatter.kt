/*
 * Emits its children's output as one line: the indent first, then each child in order, then the
 * platform line separator.
 */
package app.logging.format

import app.logging.level.LogLevel

class NewlineTerminatedFormatter : CompositeFormatter() {
    override fun format(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        builder: StringBuilder,
        stackTraceElement: StackTraceElement?,
        indent: String,
    ) {
        // An empty indent adds nothing either way.
        if (indent != "") builder.append(indent)
        super.format(level, timeMillis, message, tag, builder, stackTraceElement, indent)
        builder.append(System.lineSeparator())
    }
}
