/*
 * Singleton holding one shared Logger; logError forwards any message at ERROR level.
 */
package app.logging

import app.logger.Logger
import app.logging.level.LogLevel

object AppLogger {
    val logger: Logger = Logger()

    fun logError(message: String) {
        logger.log(LogLevel.ERROR, message)
    }
}
