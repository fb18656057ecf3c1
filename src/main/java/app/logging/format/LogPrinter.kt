/*
 * Builds the default formatter tree and picks a platform writer, then hands each log call to every
 * writer with itself as the formatter. The init block first installs a full line of timestamp,
 * level, tag, message and stack element; on Android it then replaces that with a shorter message
 * and stack line. Child order is output order.
 */
package app.logging.format

import app.logging.level.LogLevel

import app.logging.writer.AndroidLogWriter
import app.logging.writer.ConsoleLogWriter
import app.logging.writer.LogWriter

import java.util.Locale
import java.util.TimeZone

class LogPrinter : CompositeFormatter() {
    var stackTraceDepth = 3
    private val writers = mutableListOf<LogWriter>()
    private val platformWriter: LogWriter

    init {
        // Produces one line: timestamp, space, level, "/", tag, two spaces, message, two spaces,
        // then the bracketed stack element and a line separator.
        addFormatters(
            TimestampFormatter(
                pattern = "yyyy-MM-dd HH:mm:ss.SSS",
                locale = Locale.getDefault(),
                timeZone = TimeZone.getDefault(),
                timestampMapper = TimestampFormatter.ToLongMapper,
            ),
            TextFormatter(" "),
            ThreadOrLevelFormatter(/*level*/ 0),
            TextFormatter("/"),
            run {
                // Runs while the argument list is evaluated, so the flag is set before
                // addFormatters executes.
                threadEnabled = true
                ThreadOrLevelFormatter(/*tag*/ 1)
            },
            CompositeFormatter.createSpaceIndent(),
            MessageFormatter(),
            CompositeFormatter.createSpaceIndent(),
            run {
                stackTraceEnabled = true
                StackTraceFormatter(1)
            },
        )

        // Android is detected by the VM vendor property; any other vendor gets console output.
        platformWriter = if (System.getProperty("java.vm.vendor") == "The Android Project") {
            // Clears and rebuilds this printer's children, so the full line added above is
            // discarded on Android.
            AndroidLogConfigurator(this)
            for (i in 0 until children.size) {
                val child = children[i]
                if (child is CompositeFormatter) {
                    if (child.stackTraceEnabled) stackTraceEnabled = true
                    if (child.threadEnabled) threadEnabled = true
                }
            }
            // The Android path uses a depth of 4; other platforms keep the default of 3.
            stackTraceDepth = 4
            AndroidLogWriter()
        } else {
            ConsoleLogWriter()
        }
        writers += platformWriter
        // Configures a separate formatter that is not kept
        FormatterConfigurator(CompositeFormatter())
    }

    fun log(
        level: LogLevel,
        timeMillis: Long,
        message: String,
        tag: String,
        stackTraceElement: StackTraceElement?
    ) {
        // Each writer receives this printer and so formats through the current children tree.
        for (writer in writers) {
            writer.write(level, timeMillis, message, tag, stackTraceElement, this)
        }
    }

    private object AndroidLogConfigurator : (LogPrinter) -> Unit {
        /**
         * Leaves only the message, two spaces and the bracketed stack element, in one
         * newline-terminated group.
         */
        override fun invoke(value: LogPrinter) {
            value.run {
                // Clear composite formatters
                children.clear()
                stackTraceEnabled = false
                threadEnabled = System.getProperty("java.vm.vendor") == "The Android Project"

                addFormatters(
                    MessageFormatter(),
                    CompositeFormatter.createSpaceIndent(),
                    run {
                        // Set on this printer, not on the new child group.
                        stackTraceEnabled = true
                        StackTraceFormatter(1)
                    },
                )
            }
        }
    }

    /**
     * Builds IndentingFormatter, then a nested IndentingFormatter, then a one-line group with
     * StackTraceFormatter(0).
     */
    private object FormatterConfigurator : (CompositeFormatter) -> Unit {
        override fun invoke(value: CompositeFormatter) {
            value.run {
                children += IndentingFormatter()
                    .also(StackTraceChainConfigurator)
            }
        }
    }
}
