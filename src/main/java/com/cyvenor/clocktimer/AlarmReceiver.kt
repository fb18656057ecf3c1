/*
 * Turns a broadcast into a service start. It parses the service intent from the URI extra, drops
 * targets in other packages, pins the package to this app and strips every URI-grant flag. From
 * API 26 it starts the service as a foreground service.
 */
package com.cyvenor.clocktimer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * [BroadcastReceiver] which starts the service whose intent URI is carried in the broadcast.
 */
class AlarmReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context, intent: Intent) {
    val serviceIntent = Intent.parseUri(intent.getStringExtra("extra_service_intent_uri"), 0)
    // With the selector cleared, the parsed intent is resolved only by its own component, package
    // and action.
    serviceIntent.selector = null
    val component = serviceIntent.component
    if (component != null && component.packageName != context.packageName) {
      return
    }
    serviceIntent.setPackage(context.packageName)
    serviceIntent.flags = serviceIntent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      androidx.core.content.ContextCompat.startForegroundService(context, serviceIntent)
    } else {
      context.startService(serviceIntent)
    }
  }
}
