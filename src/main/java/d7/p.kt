package d7

/**
 * A generic two-argument function from P1 and P2 to R.
 */
interface p<P1, P2, R> {
    fun b(p1:P1, p2:P2):R
}
