/*
 * Optional intent parts; each field left unset stays null.
 */
package autostart

import android.net.Uri

class ComponentEntry(
    val action: String? = null,
    val category: String? = null,
    val data: Uri? = null,
    val packageName: String? = null
)
