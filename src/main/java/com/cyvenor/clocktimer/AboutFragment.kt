package com.cyvenor.clocktimer

import android.graphics.Color
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.clocktimer.glue.DelegatingCallback
import com.google.android.material.color.MaterialColors
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.IconicsHolder
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.size

class AboutFragment : g2.a_2() {

  override fun g0(activityContext: FragmentActivity): k2.b_2 {
    val card = k2.a_2.a_3()
    val header = j2.c_2.a_2()
    header.a = R.string.app_name
    header.b = R.string.about_copyright
    header.c = R.mipmap.ic_launcher
    card.a.add(j2.c_2(header))

    val versionItem = j2.a_2.a_3()
    versionItem.b = R.string.about_text_version
    // The version shown is this literal string, not a value read from the package.
    versionItem.c = "1.7"
    val context = requireContext()
    val icon = IconicsDrawable(context.resources, context.theme)
    // The application context is stored only when none is set yet, so an earlier one is kept.
    Iconics.init(context)
    // An empty set only logs a warning; the icon is still built below.
    if (IconicsHolder.FONTS.isEmpty()) {
      Log.w(Iconics::class.java.simpleName,
          "At least one font needs to be registered first\n    via ${Iconics.javaClass.canonicalName}.registerFont(Iconics.kt:117)")
    }
    // Invalidation is paused while the icon is changed
    icon.invalidationEnabled = false
    icon.invalidateSelf()
    icon.icon = CommunityMaterial.Icon2.cmd_information_outline
    icon.invalidationEnabled = true
    icon.invalidateSelf()
    icon.invalidateSelf()
    icon.colorInt = MaterialColors.getColor(context, R.attr.colorOnSurface, Color.GRAY)
    icon.invalidationEnabled = false
    icon.invalidateSelf()
    // 24dp in both dimensions
    icon.size = IconicsSize.dp(24)
    icon.invalidationEnabled = true
    icon.invalidateSelf()
    icon.invalidateSelf()
    versionItem.d = icon
    card.a.add(j2.a_2(versionItem))

    val ossLibrariesItem = j2.a_2.a_3()
    ossLibrariesItem.b = R.string.about_text_oss_libraries
    ossLibrariesItem.a = DelegatingCallback(this)
    card.a.add(j2.a_2(ossLibrariesItem))

    val list = k2.b_2.a_2()
    list.a.add(k2.a_2(card))
    // The result holds one card with the header, version and open source items, in that order.
    return k2.b_2(list)
  }
}
