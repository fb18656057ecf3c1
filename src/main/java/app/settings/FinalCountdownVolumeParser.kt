package app.settings

// Writing the final countdown volume back is not supported.
object FinalCountdownVolumeParser : (Float) -> Int {
    override fun invoke(value: Float): Int = TODO()
}
