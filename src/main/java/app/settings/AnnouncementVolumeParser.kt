package app.settings

// Writing the announcement volume back is not supported.
object AnnouncementVolumeParser : (Float) -> Int {
    override fun invoke(value: Float): Int = TODO()
}
