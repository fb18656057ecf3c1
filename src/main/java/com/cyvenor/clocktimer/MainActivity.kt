/*
 * Hosts the timer screen: it binds the layout to the countdown view model, wires the navigation
 * controller to the toolbar, and reports language split-install progress in snackbars. onCreate
 * builds the bindings and observers, then re-posts any timer that onSaveInstanceState wrote into
 * the bundle under the same keys. The start button checks the notification permission first, going
 * through the permission launcher when it is missing. The stop button stops the services, cancels
 * the pending alarm broadcast and the stored timer, then clears the duration. When asked,
 * onResumeCheckSpecialPermissions looks once for an installed vendor settings activity and offers
 * it in a dialog.
 */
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
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import provider.ServiceLocator
import base.BaseActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.android.play.core.splitcompat.SplitCompat
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ActivityNavigator
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.ui.AppBarConfiguration
import androidx.core.content.ContextCompat
import app.binding.timer.MainActivityBinding
import logging.AppLog
import app.timers.model.Timer
import autostart.PendingIntentFlags
import autostart.AutoStartRegistry
import app.clocktimer.glue.NavigationAnalyticsListener
import app.clocktimer.glue.SpecialPermissionDialogFragment
import app.clocktimer.glue.CountdownViewModel
import app.clocktimer.glue.RetryInstallClickListener
import app.clocktimer.glue.LanguageFragment
import app.clocktimer.glue.LanguageViewModel
import app.clocktimer.glue.FallbackNavigateUpListener
import splitinstall.SplitInstallKt.applyWindowFlags
import java.time.LocalDateTime

class MainActivity : BaseActivity() {
    fun getViewModel(): CountdownViewModel = viewModel.value
    lateinit var binding: MainActivityBinding
    lateinit var navController: NavController
    lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * Lazy, so the settings object is resolved on first use, when the activity already has a
     * context.
     */
    private val settings = lazy { ServiceLocator.settings(this) }

    /**
     * viewModels() returns a Lazy; getViewModel reads its value, so the view model is created on
     * first call and scoped to this activity.
     */
    private val viewModel = viewModels<CountdownViewModel>()

    val splitInstallViewModel: LanguageViewModel by viewModels()

    override fun onSupportNavigateUp(): Boolean {
        // Uses NavigationUI first, with the start destination as the only top-level one, and falls
        // back to the default handling when it can't go up.
        return NavigationUI.navigateUp(navController, appBarConfiguration) || super.onSupportNavigateUp()
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // Runs after super.attachBaseContext so that code and resources from installed split
        // modules, such as language packs, can be used by this activity.
        SplitCompat.installActivity(this)
    }

    override fun onResumeCheckSpecialPermissions(intent: Intent, requestPermissions: Boolean) {
        super.onResumeCheckSpecialPermissions(intent, requestPermissions)

        if (requestPermissions) {
            // The notice is marked as shown before the search, so the search runs at most once,
            // even when it finds nothing.
            if (!settings.value.isCustomPermissionsNoticeShown) {
                settings.value.markCustomPermissionsNoticeShown()
                val softwareIntent = run {
                    // Table entries are tried in order. The first installed package that has an
                    // activity named by one of its solutions wins, with solutions checked in their
                    // listed order.
                    val matchingSecurityInfo = AutoStartRegistry.autoStartTable
                    // GET_ACTIVITIES is needed for PackageInfo.activities to be filled. orEmpty
                    // covers a package with none.
                    val packages = packageManager.getInstalledPackages(PackageManager.GET_ACTIVITIES)
                    var matchingPackage: PackageInfo?
                    for ((packageName, solutions) in matchingSecurityInfo) {
                        matchingPackage = packages.firstOrNull { it.packageName == packageName }
                        if (matchingPackage == null)
                            continue
                        else {
                            for (solution in solutions) {
                                for (activity in matchingPackage.activities.orEmpty()) {
                                    if (activity.name == solution.action) {
                                        // return@run leaves the whole search with this intent and
                                        // skips the remaining packages.
                                        return@run Intent().apply {
                                            component = ComponentName(packageName, activity.name)
                                            solution.category?.let { addCategory(it) }
                                            solution.data?.let { data = it }
                                            solution.packageName?.let { putExtra("packageName", it) }
                                        }
                                    }
                                }
                            }

                            // A matching package has none of the known activities; log its activities as candidates
                            for (activity in matchingPackage.activities.orEmpty()) {
                                AppLog.logWarning(this, "Security Center activity candidate: ${activity.name}")
                            }
                        }
                    }
                    // Reached when no table package is installed or none of their activities
                    // match.
                    null
                }
                if (null != softwareIntent) {
                    AppLog.log(
                        this,
                        "Special permissions: [${Build.MANUFACTURER}/${Build.BRAND}] ${softwareIntent.component?.className}",
                        "info"
                    )
                    SpecialPermissionDialogFragment().apply {
                        // The dialog receives the intent as a parcelable argument under this key.
                        arguments = Bundle().apply { putParcelable("arg.permissions_activity_intent", softwareIntent) }
                    }.show(supportFragmentManager, "ConfirmSpecialPermissionsDialogFragment")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyWindowFlags(this, true, true, null, 4)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.lifecycleOwner = this
        binding.setActivity(this)
        binding.setViewModel(getViewModel())

        // The cast throws if the container is missing or isn't a NavHostFragment.
        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        navController.addOnDestinationChangedListener(NavigationAnalyticsListener(this))
        val rootGraph = navController.graph
        // Only the graph's start destination is top-level, so every other destination shows an up
        // arrow. The fallback listener runs when navigating up fails.
        appBarConfiguration = AppBarConfiguration.Builder(hashSetOf(rootGraph.findStartDestination().id)).setFallbackOnNavigateUpListener(FallbackNavigateUpListener()).build()
        setSupportActionBar(binding.toolbar)
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        // Indefinite, so it stays until dismissed. Retry gets the list of languages that failed.
        splitInstallViewModel.installFailures.observe(this) { installFailedLanguages ->
            Snackbar.make(binding.coordinatorLayout, R.string.snackbar_text_language_install_failed, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.snackbar_action_retry, RetryInstallClickListener(this, installFailedLanguages)).show()
        }
        // Only downloading, installing and installed raise a snackbar. Every other status is
        // logged.
        splitInstallViewModel.installStatus.observe(this) { splitInstallSessionState ->
            when (splitInstallSessionState.status()) {
                SplitInstallSessionStatus.DOWNLOADING -> Snackbar.make(binding.coordinatorLayout, R.string.snackbar_text_language_downloading, Snackbar.LENGTH_LONG).show()
                SplitInstallSessionStatus.INSTALLING -> Snackbar.make(binding.coordinatorLayout, R.string.snackbar_text_language_installing, Snackbar.LENGTH_LONG).show()
                SplitInstallSessionStatus.INSTALLED -> Snackbar.make(binding.coordinatorLayout, R.string.snackbar_text_language_installed, Snackbar.LENGTH_LONG).show()
                else -> AppLog.log(this, "Ignored split install session status ${splitInstallSessionState.status()}, [${splitInstallSessionState.languages().joinToString()}]")
            }
        }

        getViewModel().also {
            // Re-applies the window flags each time the keep-screen-on setting changes.
            it.settings.keepScreenOnLiveData.observe(this) { keepScreenOn ->
                applyWindowFlags(this, null, null, keepScreenOn, 3)
            }
            it.exactAlarmFallback.observe(this) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                    // This settings screen exists only on API 31 and later. On older devices the
                    // event is ignored.
                    startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
            }
        }

        // Restore a timer saved in onSaveInstanceState.
        savedInstanceState?.takeIf { it.containsKey("key_due_time") }?.let {
            // A restored timer always gets id 1 and isStarted true. The key_due_time check is the
            // only guard, and both dates are read as strings written by onSaveInstanceState.
            val timer = Timer(
                id = 1L,
                startDateTime = LocalDateTime.parse(it.getString("key_start_time")),
                dueDateTime = LocalDateTime.parse(it.getString("key_due_time")),
                isStarted = true,
                triggerAtMillis = it.getLong("key_announcement_trigger_at_millis"),
            )
            // Hands the rebuilt timer to the repository instead of setting it on the view model.
            ServiceLocator.repository.post(timer)
        }

        // Add the SplitInstallFragment if it doesn't exist.
        if (null == supportFragmentManager.findFragmentByTag(SI_FRAGMENT_TAG)) {
            // The fragment manager restores added fragments after recreation, so the tag check
            // keeps a second LanguageFragment from being added. Container id 0 adds it without a
            // view.
            supportFragmentManager.beginTransaction()
                .add(0, LanguageFragment(), SI_FRAGMENT_TAG)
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
        // Both !! operators throw if the current destination or its parent is null.
        if (navController.currentDestination!!.parent!!.findNode(item.itemId) is ActivityNavigator.Destination) {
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
        val popUpTo = if (popUpToStart) navController.graph.findStartDestination().id else -1
        // Single-top plus restoreState lets a tab-like item reuse an existing destination and
        // bring back state saved when it was popped.
        val launchSingleTopOptions = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)
            .setPopUpTo(popUpTo, false, popUpToStart).setEnterAnim(enterAnim).setExitAnim(exitAnim)
            .setPopEnterAnim(popEnterAnim).setPopExitAnim(popExitAnim).build()
        val handled = try {
            // navigate throws IllegalArgumentException for an item id that is neither a
            // destination nor an action here, which counts as not handled.
            navController.navigate(item.itemId, null, launchSingleTopOptions)
            // True if the destination and the menu item id match.
            navController.currentDestination.let { currentDestination ->
                currentDestination != null &&
                    generateSequence(currentDestination) { it.parent }.any { it.id == item.itemId }
            }
        } catch (e: IllegalArgumentException) {
            false
        }
        // Unhandled items fall through to the activity's default menu handling.
        return handled || super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Skipped during configuration changes, when the view model keeps the timer. Otherwise the
        // keys must match those read in onCreate.
        if (!isChangingConfigurations) {
            getViewModel().timerState.value?.let { timer ->
                outState.putString("key_start_time", timer.startDateTime.toString())
                outState.putString("key_due_time", timer.dueDateTime.toString())
                outState.putLong("key_announcement_trigger_at_millis", timer.triggerAtMillis)
            }
        }
    }

    fun onStartFabClick(view: View) {
        when (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
            // Starts straight away when notifications are allowed. Otherwise, on API 33 and later,
            // the start is deferred to the permission launcher's callback.
            PackageManager.PERMISSION_GRANTED -> getViewModel().start()
            else -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AppLog.log(this, "Post notifications permission requested")
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    fun onStopFabClick(view: View) {
        with(getViewModel()) {
            // Throws IllegalStateException if the stop button is pressed while no timer is
            // started.
            check(isStarted)
            val timer = alarmScheduler.timerStore.latest()
            if (timer != null) {
                alarmScheduler.context.stopService(Intent(alarmScheduler.context, FinalCountdownService::class.java))
                alarmScheduler.context.stopService(Intent(alarmScheduler.context, AnnouncementService::class.java))
                val intent = Intent(alarmScheduler.context, AlarmReceiver::class.java)
                // A PendingIntent is only found when request code 1 and the intent match those
                // used to schedule the alarm. When getBroadcast returns null, cancelling is
                // skipped.
                val broadcast = PendingIntent.getBroadcast(alarmScheduler.context, 1, intent, PendingIntentFlags.noCreateFlags)
                if (broadcast != null) {
                    // Cancels the alarm in AlarmManager first, then the PendingIntent itself.
                    alarmScheduler.alarmManager.cancel(broadcast)
                    broadcast.cancel()
                }
                // The stored timer is cancelled only after its services and alarm are stopped.
                alarmScheduler.timerStore.cancel(timer.id)
            }
            // Cleared even when the store holds no timer.
            mutableDuration.value = null
        }
    }

    /**
     * Registered as a property initializer, so it exists before the activity starts, as
     * registerForActivityResult requires. A denial does nothing.
     */
    private val notificationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
        if (isGranted) getViewModel().start()
    }
}
