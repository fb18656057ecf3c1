package speechengine

import java.util.Random as JavaRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom

/** The name the stdlib copies (SuppressionHelper, SpeechEngineProvider) give to [kotlin.random.Random]. */
typealias SpeechEngine = Random

/**
 * Random numbers from one java.util.Random per thread, as the stdlib's internal
 * FallbackThreadLocalRandom gives them.
 */
class LegacySpeechEngine : Random() {
    private val threadRandom = object : ThreadLocal<JavaRandom>() {
        override fun initialValue(): JavaRandom = JavaRandom()
    }

    override fun nextBits(bitCount: Int): Int = threadRandom.get()!!.asKotlinRandom().nextBits(bitCount)
}
