package app.settings

import android.Manifest
import android.content.DialogInterface
import com.cyvenor.clocktimer.settings.SettingsFragment

/**
 * The dialog's "grant" button: asks for read access to external media.
 */
class GrantPermissionDialogListener(private val fragment: SettingsFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.storagePermissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
