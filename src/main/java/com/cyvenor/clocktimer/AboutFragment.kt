package com.cyvenor.clocktimer

import android.graphics.Color
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.clocktimer.glue.DelegatingCallback
import com.danielstone.materialaboutlibrary.MaterialAboutFragment
import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem
import com.danielstone.materialaboutlibrary.items.MaterialAboutTitleItem
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard
import com.danielstone.materialaboutlibrary.model.MaterialAboutList
import com.google.android.material.color.MaterialColors
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.IconicsDrawable
import com.mikepenz.iconics.IconicsSize
import com.mikepenz.iconics.typeface.IconicsHolder
import com.mikepenz.iconics.typeface.library.community.material.CommunityMaterial
import com.mikepenz.iconics.utils.colorInt
import com.mikepenz.iconics.utils.size

class AboutFragment : MaterialAboutFragment() {

  override fun getMaterialAboutList(activityContext: FragmentActivity): MaterialAboutList {
    val card = MaterialAboutCard.Builder()
    val header = MaterialAboutTitleItem.Builder()
    header.text = R.string.app_name
    header.desc = R.string.about_copyright
    header.icon = R.mipmap.ic_launcher
    card.items.add(MaterialAboutTitleItem(header))

    val versionItem = MaterialAboutActionItem.Builder()
    versionItem.text = R.string.about_text_version
    versionItem.subText = "1.7"
    val context = requireContext()
    val icon = IconicsDrawable(context.resources, context.theme)
    // Iconics is initialised with the context before the icon is drawn. If no font is registered
    // afterwards, only a warning is logged and the list is still built.
    Iconics.init(context)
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
    // The tint comes from the theme's colorOnSurface attribute, and gray is used when the theme
    // does not define it.
    icon.colorInt = MaterialColors.getColor(context, R.attr.colorOnSurface, Color.GRAY)
    icon.invalidationEnabled = false
    icon.invalidateSelf()
    // 24dp in both dimensions
    icon.size = IconicsSize.dp(24)
    icon.invalidationEnabled = true
    icon.invalidateSelf()
    icon.invalidateSelf()
    versionItem.icon = icon
    card.items.add(MaterialAboutActionItem(versionItem))

    val ossLibrariesItem = MaterialAboutActionItem.Builder()
    ossLibrariesItem.text = R.string.about_text_oss_libraries
    // Clicking this entry runs a DelegatingCallback built around this fragment.
    ossLibrariesItem.onClickAction = DelegatingCallback(this)
    card.items.add(MaterialAboutActionItem(ossLibrariesItem))

    val list = MaterialAboutList.Builder()
    list.cards.add(MaterialAboutCard(card))
    return MaterialAboutList(list)
  }
}
