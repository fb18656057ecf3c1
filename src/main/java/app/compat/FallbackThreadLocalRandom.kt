package app.compat

import java.util.Random as JavaRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

/**
 * Random numbers from one java.util.Random per thread, as the stdlib's internal
 * FallbackThreadLocalRandom gives them.
 */
class FallbackThreadLocalRandom : Random() {
    private val threadRandom = object : ThreadLocal<JavaRandom>() {
        override fun initialValue(): JavaRandom = JavaRandom()
    }

    override fun nextBits(bitCount: Int): Int = threadRandom.get()!!.asKotlinRandom().nextBits(bitCount)
}
