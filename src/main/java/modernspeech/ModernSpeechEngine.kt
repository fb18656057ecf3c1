package modernspeech

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

/** Random numbers from [ThreadLocalRandom], as the stdlib's internal PlatformThreadLocalRandom gives them. */
class ModernSpeechEngine : Random() {
    override fun nextBits(bitCount: Int): Int = ThreadLocalRandom.current().asKotlinRandom().nextBits(bitCount)
}
