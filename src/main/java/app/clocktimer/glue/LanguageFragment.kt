/*
 * Runs language-pack installs for the activity's shared view model. onCreate registers a
 * session-state listener with the split-install manager and observes the view model's install
 * requests; each request becomes one split-install request, with a failure listener attached that
 * carries the requested languages. onInstallFailure routes a rejected request either to a query of
 * the running sessions or straight to the view model's failure event. The listener is registered
 * in onCreate and removed in onDestroy, so it is attached for exactly the fragment's lifetime.
 */
package app.clocktimer.glue

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.splitinstall.SplitInstallException
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.model.SplitInstallErrorCode
import logging.AppLog
import provider.ServiceLocator
import splitinstall.SplitInstallManager
import splitinstall.SplitInstallRequest
import java.util.Locale

/**
 * Headless fragment that runs the language installs of [LanguageViewModel] through the
 * split-install manager, and hands the session states to [LanguageStatusListener].
 */
class LanguageFragment : Fragment() {
    /**
     * activityViewModels gives every fragment of the activity the same instance, so requests
     * published there by other screens reach this fragment.
     */
    val viewModel: LanguageViewModel by activityViewModels()

    /**
     * Assigned in onCreate before any use; onDestroy relies on that assignment.
     */
    private lateinit var manager: SplitInstallManager

    private val listener = LanguageStatusListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        manager = ServiceLocator.splitInstallManager(requireContext())
        manager.registerListener(listener)
        // Install requests are a LiveEvent, so each published set starts one session, and a
        // fragment recreated later does not replay an old request.
        viewModel.installRequests.observe(this) { languages -> startInstall(languages) }
    }

    override fun onDestroy() {
        manager.unregisterListener(listener)
        super.onDestroy()
    }

    private fun startInstall(languages: Set<Locale>) {
        AppLog.log(this, "Lang install request [${languages.joinToString()}]")
        val builder = SplitInstallRequest.Builder()
        builder.languages.addAll(languages)
        // Only a failure is handled on the returned task; progress of an accepted session is left
        // to the registered listener.
        manager.startInstall(SplitInstallRequest(builder))
            .addOnFailureListener(CombinedCallback(this, languages))
    }

    /**
     * A request the service turned down: while another session is running, the languages that no
     * downloading session covers are reported (see [LanguageTaskCallbacks]); otherwise all are.
     */
    fun onInstallFailure(languages: Set<Locale>, exception: Exception) {
        AppLog.log(this, "Lang install request failure: ${exception.message}", "warn")
        // Example: a request for de and fr rejected with ACTIVE_SESSIONS_LIMIT_EXCEEDED takes the
        // session query; a network error, or an exception that is not a SplitInstallException,
        // publishes both languages as failed.
        if (exception is SplitInstallException &&
            exception.errorCode == SplitInstallErrorCode.ACTIVE_SESSIONS_LIMIT_EXCEEDED
        ) {
            @Suppress("UNCHECKED_CAST")
            val callbacks = LanguageTaskCallbacks(this, languages) as OnCompleteListener<List<SplitInstallSessionState>>
            // The callbacks get the current session states together with the languages of the
            // rejected request.
            manager.sessionStates.addOnCompleteListener(callbacks)
        } else {
            viewModel.installFailures.publish(languages)
        }
    }
}
