/*
 * Passes each value from a lifecycle Observer to a Kotlin function. Every switch branch, default
 * included, makes the same handler.invoke call, so sourceId never changes what happens.
 */
package app.clocktimer.glue;

import kotlin.jvm.functions.Function1;

/** Observer that forwards each change to the wrapped function. */
public final class ClockTimerObserver implements androidx.lifecycle.Observer {
  public final int sourceId;
  public final Function1 handler;

  /**
   * handler is not null-checked here; a null handler only fails, with NullPointerException, when
   * the first value arrives in onChanged.
   */
  public ClockTimerObserver(int sourceId, Function1 handler) {
    this.sourceId = sourceId;
    this.handler = handler;
  }

  @Override
  public final void onChanged(Object value) {
    switch (sourceId) {
      case 0:
          // The function's return value is discarded; only its side effects matter.
          handler.invoke(value);
          return;
      case 1:
          handler.invoke(value);
          return;
      case 2:
          handler.invoke(value);
          return;
      case 3:
          handler.invoke(value);
          return;
      case 4:
          handler.invoke(value);
          return;
      case 5:
          handler.invoke(value);
          return;
      case 6:
          handler.invoke(value);
          return;
      case 7:
          handler.invoke(value);
          return;
      case 8:
          handler.invoke(value);
          return;
      case 9:
          handler.invoke(value);
          return;
      default:
          handler.invoke(value);
          return;
    }
  }
}
