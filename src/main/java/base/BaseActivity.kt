/*
 * Builds the activity's view models from the service locator through a factory that only knows the
 * countdown and language view models, and calls an overridable permission hook with the activity's
 * intent on each resume.
 */
package base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.clocktimer.glue.CountdownViewModel
import app.clocktimer.glue.LanguageViewModel
import provider.ServiceLocator

/**
 * Base of the app's activities: its view models are built from [ServiceLocator], and the special
 * permissions are checked on every resume.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * The getter builds a new factory on every read; each initializer is matched by the requested
     * view model class, so other classes can't be created through it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = viewModelFactory {
            initializer {
                CountdownViewModel(
                    ServiceLocator.clock,
                    ServiceLocator.settings(this@BaseActivity),
                    ServiceLocator.repository,
                    ServiceLocator.alarmScheduler(this@BaseActivity),
                )
            }
            initializer { LanguageViewModel(application) }
        }

    override fun onResume() {
        super.onResume()
        // Passes true after super.onResume(); the base hook does nothing.
        onResumeCheckSpecialPermissions(intent, true)
    }

    open fun onResumeCheckSpecialPermissions(intent: Intent, requestPermissions: Boolean) {
    }
}
