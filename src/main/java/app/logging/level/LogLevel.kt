/*
 * Log levels declared from DEBUG to ERROR, so ordinal and compareTo follow that order.
 */
package app.logging.level

enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
    ;
}
