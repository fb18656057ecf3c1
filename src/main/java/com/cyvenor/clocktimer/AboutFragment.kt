package com.cyvenor.clocktimer

import android.util.Log
import androidx.fragment.app.u_2
import app.clocktimer.glue.DelegatingCallback
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import i6.e
import i6.f_2

class AboutFragment : g2.a_2() {

  override fun g0(activityContext: u_2): k2.b_2 {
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
    val context = Z()
    val icon = e(context.resources, context.theme)
    // The application context is stored only when none is set yet, so an earlier one is kept.
    if (m6.c_2.b == null) {
      m6.c_2.b = context.applicationContext
    }
    // An empty set only logs a warning; the icon is still built below.
    if (m6.c_2.c.isEmpty()) {
      Log.w(i6.a_2.c,
          "At least one font needs to be registered first\n    via ${i6.a_2.a.javaClass.canonicalName}.registerFont(Iconics.kt:117)")
    }
    // Invalidation is paused while the icon is changed
    icon.n = false
    icon.invalidateSelf()
    icon.g(CommunityMaterial.b_2.cmd_information_outline)
    icon.n = true
    icon.invalidateSelf()
    icon.invalidateSelf()
    icon.f(i6.c_2().C(icon.a, icon.b))
    icon.n = false
    icon.invalidateSelf()
    // 24dp in both dimensions
    val size = f_2.a_2.a(24).a(icon.b())
    icon.i(size)
    icon.j(size)
    icon.n = true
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

  companion object {
    const val DEFAULT_VALUE = 0
  }
}
