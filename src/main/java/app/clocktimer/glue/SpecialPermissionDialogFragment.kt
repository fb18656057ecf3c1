package app.clocktimer.glue

/**
 * Bottom sheet that explains a special permission and offers to open its settings.
 */
internal class SpecialPermissionDialogFragment : SpecialPermissionDialogBase()
