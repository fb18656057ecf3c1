package app.compat

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

/** Random numbers from [ThreadLocalRandom], as the stdlib's internal PlatformThreadLocalRandom gives them. */
class PlatformThreadLocalRandom : Random() {
    override fun nextBits(bitCount: Int): Int = ThreadLocalRandom.current().asKotlinRandom().nextBits(bitCount)
}
