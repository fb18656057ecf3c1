package com.cyvenor.clocktimer

import android.Manifest
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.ServiceLocator
import base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import d.c_2
import d1.l_2
import d1.r_2
import d1.s_2
import d1.v_2
import d1.z_2
import databinding.ActivityMainBinding
import logging.AppLog
import model.TimerModel
import q3.g5_2
import autostart.PendingIntentFlags
import security.SecuritySolutions
import ui.ActivityDestinationListener
import ui.ConfirmSpecialPermissionsDialogFragment
import ui.MainViewModel
import ui.RetryInstallListener
import ui.SplitInstallFragment
import ui.SplitInstallViewModel
import util.updateActivityState
import java.time.LocalDateTime

class MainActivity : BaseActivity() {
    fun getViewModel(): MainViewModel = viewModel.value
    lateinit var binding: ActivityMainBinding
    lateinit var navController: l_2
    lateinit var appBarConfiguration: g1.b_2
    private val lazyAuthState = lazy { ServiceLocator.preferences(this) }

    private val viewModel = viewModels<MainViewModel>()

    val splitInstallViewModel: SplitInstallViewModel by viewModels()

    override fun onSupportNavigateUp(): Boolean {
        // Navigate up as NavigationUI does, falling back to the configured listener.
        val openableLayout = appBarConfiguration.b
        val currentDestination = navController.g()
        val topLevelDestinations = appBarConfiguration.a
        val navigatedUp = if (openableLayout != null && currentDestination != null &&
            m3.b_2.l(currentDestination, topLevelDestinations)
        ) {
            openableLayout.a()
            true
        } else {
            val handled = run navigateUp@{
                if (navController.h() == 1) {
                    val launchExtras = navController.b?.intent?.extras
                    if (launchExtras?.getIntArray("android-support-nav:controller:deepLinkIds") == null) {
                        // Relaunch up to the first parent whose start destination is not the current one
                        val destination = navController.g()!!
                        var destinationId = destination.r_3
                        var parent = destination.l
                        // Walks outward until a parent's v differs from the id just left. Reaching
                        // the outermost parent returns false.
                        while (parent != null) {
                            if (parent.v != destinationId) {
                                val args = Bundle()
                                if (navController.b != null && navController.b!!.intent != null) {
                                    if (navController.b!!.intent.data != null) {
                                        args.putParcelable(
                                            "android-support-nav:controller:deepLinkIntent",
                                            navController.b!!.intent
                                        )
                                        val matchingDeepLink = navController.c_4!!.k(s_2(navController.b!!.intent))
                                        if (matchingDeepLink != null) {
                                            args.putAll(matchingDeepLink.k.g(matchingDeepLink.l))
                                        }
                                    }
                                }
                                val builder = r_2(navController)
                                builder.d.clear()
                                builder.d.add(r_2.a_2(parent.r_3, null))
                                if (builder.c != null) {
                                    builder.c()
                                }
                                builder.b.putExtra("android-support-nav:controller:deepLinkExtras", args)
                                builder.a().g()
                                // The current activity is finished after the relaunch is started,
                                // so up does not return to it.
                                navController.b?.finish()
                                return@navigateUp true
                            }
                            destinationId = parent.r_3
                            parent = parent.l
                        }
                        return@navigateUp false
                    }
                    // Relaunch up the explicit deep link stack
                    if (!navController.f) return@navigateUp false
                    val intent = navController.b!!.intent
                    val deepLinkExtras = intent.extras!!
                    val deepLinkIds = deepLinkExtras.getIntArray("android-support-nav:controller:deepLinkIds")!!
                        .toMutableList()
                    val deepLinkArgs =
                        deepLinkExtras.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")
                    // For ids [A, B, C], C is dropped and the stack is rebuilt as A, B. A single
                    // id leaves nothing to rebuild, so up is not handled.
                    var leafDestinationId = deepLinkIds.removeLast()
                    deepLinkArgs?.removeLast()
                    if (deepLinkIds.isEmpty()) return@navigateUp false
                    val fromDestination = l_2.e(navController.i(), leafDestinationId)
                    if (fromDestination is v_2) {
                        leafDestinationId = v_2.a_2.a(fromDestination).r_3
                    }
                    // The relaunch happens only when the resolved leaf id matches the current
                    // destination. Otherwise up is left unhandled.
                    if (leafDestinationId != navController.g()?.r_3) return@navigateUp false
                    val builder = r_2(navController)
                    val args = bundleOf("android-support-nav:controller:deepLinkIntent" to intent)
                    deepLinkExtras.getBundle("android-support-nav:controller:deepLinkExtras")?.let { args.putAll(it) }
                    builder.b.putExtra("android-support-nav:controller:deepLinkExtras", args)
                    deepLinkIds.forEachIndexed { index, id ->
                        builder.d.add(r_2.a_2(id, deepLinkArgs?.get(index)))
                        if (builder.c != null) {
                            builder.c()
                        }
                    }
                    builder.a().g()
                    navController.b?.finish()
                    true
                } else {
                    // With an empty g_3 there is nothing to pop, so up is unhandled.
                    if (navController.g_3.isEmpty()) return@navigateUp false
                    val destination = navController.g()!!
                    navController.n(destination.r_3, true, false) && navController.c()
                }
            }
            // A null appBarConfiguration.c counts as unhandled. super runs only when every earlier
            // step returned false.
            handled || (appBarConfiguration.c?.b() ?: false)
        }
        return navigatedUp || super.onSupportNavigateUp()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        h5.a_2.c(this, false)
    }

    override fun onResumeCheckSpecialPermissions(result: g5_2, requestPermissions: Boolean) {
        super.onResumeCheckSpecialPermissions(result, requestPermissions)

        if (requestPermissions) {
            // The package scan and dialog happen only when permissions are being requested and
            // this notice flag is not set.
            if (!lazyAuthState.value.isCustomPermissionsNoticeShown2()) {
                lazyAuthState.value.resetCustomPermissionsNotice()
                val softwareIntent = run {
                    val matchingSecurityInfo = SecuritySolutions.known
                    // GET_ACTIVITIES fills in each package's activities. On newer Android versions
                    // only packages visible to this app are returned.
                    val packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
                    var matchingApplicationInfo: PackageInfo? // NB This is actually PackageInfo type
                    for ((packageName, sloutions) in matchingSecurityInfo) {
                        matchingApplicationInfo = packages.firstOrNull { it.packageName == packageName }
                        if (matchingApplicationInfo == null)
                            continue
                        else {
                            for (solution in sloutions) {
                                for (activity in matchingApplicationInfo.activities) {
                                    if (activity.name == solution.activityName) {
                                        return@run Intent().apply {
                                            component = ComponentName(packageName, solution.activityName)
                                            solution.category?.let { addCategory(it) }
                                            solution.data?.let { data = it }
                                            solution.packageNameExtra?.let { putExtra("packageName", it) }
                                        }
                                    }
                                }
                            }

                            // A matching package has none of the known activities; log its activities as candidates
                            for (activity in matchingApplicationInfo.activities) {
                                AppLog.warn(this, "Security Center activity candidate: ${activity.name}")
                            }
                        }
                    }
                    // When no known package exposes a listed activity, the dialog is not shown.
                    null
                }
                if (null != softwareIntent) {
                    AppLog.log(
                        this,
                        "Special permissions: [${Build.MANUFACTURER}/${Build.BRAND}] ${softwareIntent.component?.className}",
                        "info"
                    )
                    ConfirmSpecialPermissionsDialogFragment().apply {
                        arguments = Bundle().apply { putParcelable("arg.permissions_activity_intent", softwareIntent) }
                    }.show(supportFragmentManager, "ConfirmSpecialPermissionsDialogFragment")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        updateActivityState(this, true, true)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this
        binding.setActivity(this)
        binding.setViewModel(getViewModel())

        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        navController.b(ActivityDestinationListener(this))
        val rootGraph = navController.i()
        // Only the root graph's start destination is top level. The fallback listener always
        // returns false.
        appBarConfiguration = g1.b_2(hashSetOf(v_2.a_2.a(rootGraph).r_3), null, g1.b_2.a_2 { false })
        setSupportActionBar(binding.toolbar)
        navController.b(g1.a_2(this, appBarConfiguration))

        // The failure snackbar stays until dismissed or retried.
        splitInstallViewModel.installFailedLanguages.observe(this) { installFailedLanguages ->
            Snackbar.make(binding.contentLayout, R.string.snackbar_text_language_install_failed, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snackbar_action_retry, RetryInstallListener(this, installFailedLanguages)).show()
        }
        splitInstallViewModel.sessionState.observe(this) { splitInstallSessionState ->
            when (splitInstallSessionState.g()) {
                SplitInstallSessionStatus.DOWNLOADING -> Snackbar.make(binding.contentLayout, R.string.snackbar_text_language_downloading, Snackbar.LENGTH_LONG).show()
                SplitInstallSessionStatus.INSTALLING -> Snackbar.make(binding.contentLayout, R.string.snackbar_text_language_installing, Snackbar.LENGTH_LONG).show()
                SplitInstallSessionStatus.INSTALLED -> Snackbar.make(binding.contentLayout, R.string.snackbar_text_language_installed, Snackbar.LENGTH_LONG).show()
                else -> AppLog.debug(this, "Ignored split install session status ${splitInstallSessionState.g()}, [${splitInstallSessionState.d().joinToString()}]")
            }
        }

        getViewModel().also {
            it.alarmPermissionChecker.canScheduleExactAlarms().observe(this) { hasExactAlarmPermission ->
                updateActivityState(this, isExactAlarmsAllowedOrDenied = hasExactAlarmPermission)
            }
            it.requestExactAlarmPermission.observe(this) {
                // The exact-alarm settings screen exists only from API 31. On earlier versions the
                // request is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
            }
        }

        // Restore a timer saved in onSaveInstanceState.
        savedInstanceState?.takeIf { it.containsKey("key_due_time") }?.let {
            val timer = TimerModel(
                id = 1L,
                start = LocalDateTime.parse(it.getString("key_start_time")),
                due = LocalDateTime.parse(it.getString("key_due_time")),
                isRunning = true,
                announcementAtMillis = it.getLong("key_announcement_trigger_at_millis"),
            )
            // The restored timer is always stored with id 1 and marked running, whatever its due
            // time.
            ServiceLocator.repository.insert(timer)
        }

        // Add the SplitInstallFragment if it doesn't exist.
        if (null == supportFragmentManager.findFragmentByTag(SI_FRAGMENT_TAG)) {
            supportFragmentManager.beginTransaction()
                .add(0, SplitInstallFragment(), SI_FRAGMENT_TAG)
                .commit()
        }
    }

    companion object {
        private const val SI_FRAGMENT_TAG = "SplitInstallFragment"
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val enterAnim: Int
        val exitAnim: Int
        val popEnterAnim: Int
        val popExitAnim: Int
        // Both !! operators throw if the current destination or its .l is null.
        if (navController.g()!!.l!!.p(item.itemId, true) is d1.a_2.a_3) {
            enterAnim = R.anim.nav_default_enter_anim
            exitAnim = R.anim.nav_default_exit_anim
            popEnterAnim = R.anim.nav_default_pop_enter_anim
            popExitAnim = R.anim.nav_default_pop_exit_anim
        } else {
            enterAnim = R.animator.nav_default_enter_anim
            exitAnim = R.animator.nav_default_exit_anim
            popEnterAnim = R.animator.nav_default_pop_enter_anim
            popExitAnim = R.animator.nav_default_pop_exit_anim
        }
        // Items outside the secondary category pop up to the start destination
        val popUpToStart = (item.order and Menu.CATEGORY_SECONDARY) == 0
        val popUpTo = if (popUpToStart) v_2.a_2.a(navController.i()).r_3 else -1
        val launchSingleTopOptions = z_2(
            true, true, popUpTo, false, popUpToStart,
            enterAnim, exitAnim, popEnterAnim, popExitAnim
        )
        // An IllegalArgumentException from the navigate call counts as unhandled and falls back to
        // super.
        val handled = try {
            navController.l(item.itemId, null, launchSingleTopOptions)
            // True if the destination and the menu item id match.
            navController.g().let { currentDestination ->
                currentDestination != null &&
                    generateSequence(currentDestination) { it.l }.any { it.r_3 == item.itemId }
            }
        } catch (e: IllegalArgumentException) {
            false
        }
        return handled || super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Timer fields are saved only when the activity is not changing configuration. A rotation
        // therefore never writes them, and the restore in onCreate runs only after other
        // recreations.
        if (!isChangingConfigurations) {
            getViewModel().timer.value?.let { timer ->
                outState.putString("key_start_time", timer.start.toString())
                outState.putString("key_due_time", timer.due.toString())
                outState.putLong("key_announcement_trigger_at_millis", timer.announcementAtMillis)
            }
        }
    }

    fun onStartFabClick(view: View) {
        // When the permission is not granted below TIRAMISU, the click does nothing.
        when (c0.a_2.a(this, Manifest.permission.POST_NOTIFICATIONS)) {
            PackageManager.PERMISSION_GRANTED -> getViewModel().startTimer()
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppLog.debug(this, "Post notifications permission requested")
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    fun onStopFabClick(view: View) {
        with(getViewModel()) {
            // Throws IllegalStateException if the stop button is pressed with no running timer.
            check(isTimerRunning())
            val timer = scheduler.timerStore.getCurrent()
            if (timer != null) {
                scheduler.context.stopService(Intent(scheduler.context, FinalCountdownService::class.java))
                val intent = Intent(scheduler.context, AlarmReceiver::class.java)
                // cancel only finds an alarm whose PendingIntent has request code 1 and an equal
                // AlarmReceiver intent. A null result means nothing matched, so nothing is
                // cancelled.
                val broadcast = PendingIntent.getBroadcast(scheduler.context, 1, intent, PendingIntentFlags.DEFAULT)
                if (broadcast != null) {
                    scheduler.alarmManager.cancel(broadcast)
                    broadcast.cancel()
                }
                scheduler.timerStore.delete(timer.id)
            }
            // This runs even when timerStore held no current timer.
            mutableTimer.j(null)
        }
    }

    /**
     * The launcher is registered at field initialisation, since registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private val notificationPermissionLauncher = registerForActivityResult(c_2()) { isGranted: Boolean ->
        if (isGranted) getViewModel().startTimer()
    }
}
