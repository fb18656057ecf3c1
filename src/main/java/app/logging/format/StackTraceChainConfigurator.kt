/*
 * Gives an IndentingFormatter a nested IndentingFormatter whose single line holds
 * StackTraceFormatter(0), which appends nothing.
 */
package app.logging.format

object StackTraceChainConfigurator : (IndentingFormatter) -> Unit {
    override fun invoke(value: IndentingFormatter) {
        value.children += IndentingFormatter().apply {
            addFormatters(
                StackTraceFormatter(0)
            )
        }
    }
}
