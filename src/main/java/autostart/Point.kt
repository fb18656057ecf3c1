/*
 * Holds an x, y pair of floats, with value equality.
 */
package autostart

data class Point(val x: Float, val y: Float)
