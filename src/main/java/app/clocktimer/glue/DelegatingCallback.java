/*
 * Wraps one target object behind four callback interfaces. Each callback casts target to the type
 * it needs, so an instance only works through the interface that matches the object it was built
 * with; any other call throws ClassCastException. Values and events arriving through a callback
 * are handed straight to that target or to a static helper, with no state kept between calls.
 */
package app.clocktimer.glue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.cyvenor.clocktimer.AboutFragment;
import com.danielstone.materialaboutlibrary.items.MaterialAboutItemOnClickAction;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.AnalyticsDeferredProxy;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import kotlin.jvm.functions.Function1;

/** Adapter that forwards several callback interfaces to the object it wraps. */
public final class DelegatingCallback
    implements androidx.core.util.Consumer, Deferred.DeferredHandler, Continuation, MaterialAboutItemOnClickAction {
  public final Object target;

  public DelegatingCallback(Object target) {
    this.target = target;
  }

  @Override
  public final void accept(Object o) {
    ((Function1) this.target).invoke(o);
  }

  @Override
  public final void onClick() {
    // Target must be an AboutFragment here: it opens the open source licences screen.
    Fragment fragment = (AboutFragment) this.target;
    // requireContext throws IllegalStateException if the fragment is detached when the item is
    // clicked.
    fragment.startActivity(new Intent(fragment.requireContext(), OssLicensesMenuActivity.class));
  }

  @Override
  public final void handle(Provider provider) {
    // Gives the target and the provider that has just become available to a static helper.
    AnalyticsDeferredProxy.a((AnalyticsDeferredProxy) this.target, provider);
  }

  @Override
  public final Object then(Task task) {
    // The helper's return value becomes the continuation's result for the task chain.
    return Utils.b((TaskCompletionSource) this.target, task);
  }
}
