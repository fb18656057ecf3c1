/*
 * A fixed table with no logic of its own: an array of pairs, each pairing a package name with an
 * array of ComponentEntry candidates. Because it is an array and not a map, entries keep a fixed
 * order and finding a package takes a linear scan. Each of the ten keys lists one or two
 * candidates. Most candidates set only action, one also sets a data URI, and one pairs an action
 * with the default category and a package name.
 */
package autostart

import android.content.Intent
import android.net.Uri

/** Vendor security apps mapped to the screens that may hold their auto-start settings. */
object AutoStartRegistry {
    /**
     * Built once, on first access of the object, and that is also when the Uri.parse call runs.
     * Array order is the only ranking among one package's candidates, so reordering entries
     * changes which candidate comes first.
     */
    val autoStartTable = arrayOf(
        "com.miui.securitycenter" to arrayOf(
            ComponentEntry(
                action = "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
        ),
        "com.letv.android.letvsafe" to arrayOf(
            ComponentEntry(
                action = "com.letv.android.letvsafe.AutobootManageActivity",
                data = Uri.parse("mobilemanager://function/entry/AutoStart")
            )
        ),
        "com.huawei.systemmanager" to arrayOf(
            ComponentEntry(
                action = "com.huawei.systemmanager.optimize.process.ProtectActivity"
            ),
            ComponentEntry(
                action = "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"
            )
        ),
        "com.coloros.safecenter" to arrayOf(
            ComponentEntry(
                action = "com.coloros.safecenter.permission.startup.StartupAppListActivity"
            ),
            ComponentEntry(
                action = "com.coloros.privacypermissionsentry.PermissionTopActivity"
            )
        ),
        "com.oppo.safe" to arrayOf(
            ComponentEntry(
                action = "com.oppo.safe.permission.startup.StartupAppListActivity"
            )
        ),
        "com.iqoo.secure" to arrayOf(
            ComponentEntry(
                action = "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"
            ),
            ComponentEntry(
                action = "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"
            )
        ),
        "com.vivo.permissionmanager" to arrayOf(
            ComponentEntry(
                action = "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
            )
        ),
        "com.asus.mobilemanager" to arrayOf(
            ComponentEntry(
                action = "com.asus.mobilemanager.entry.FunctionActivity"
            ),
            ComponentEntry(
                action = "com.asus.mobilemanager.autostart.AutoStartActivity"
            )

        ),
        "com.meizu.safe" to arrayOf(
            ComponentEntry(
                action = "com.meizu.safe.security.SHOW_APPSEC",
                category = Intent.CATEGORY_DEFAULT,
                packageName = "com.cyvenor.clocktimer"
            )
        ),
        "com.evenwell.powersaving.g3" to arrayOf(
            ComponentEntry(
                action = "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"
            )
        )
    )
}
