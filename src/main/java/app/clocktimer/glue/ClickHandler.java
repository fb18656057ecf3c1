/*
 * Handles clicks on a special-permission dialog. When action is 0, it logs the confirmation and
 * starts the Intent stored in the fragment's arguments under "arg.permissions_activity_intent". If
 * that launch throws ActivityNotFoundException or SecurityException, it logs a warning and opens
 * the system Settings screen instead. It then dismisses the dialog.
 */
package app.clocktimer.glue;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

/** Click listener that runs one of two actions on the object it wraps. */
public final class ClickHandler implements View.OnClickListener {
  /**
   * 0 selects the permission-dialog branch; every other value does nothing.
   */
  public final int action;
  public final Object target;

  public ClickHandler(int action, Object target) {
    this.action = action;
    this.target = target;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        // The target must be both a SpecialPermissionDialogBase and a
        // SpecialPermissionDialogFragment, or these casts throw ClassCastException.
        SpecialPermissionDialogBase dialog = (SpecialPermissionDialogBase) target;
        Fragment fragment = (SpecialPermissionDialogFragment) dialog;
        logging.AppLog.logInfo(fragment, "Special permissions confirmed");
        try {
          // requireArguments throws IllegalStateException when the fragment has no arguments
          // bundle.
          fragment.startActivity((Intent) fragment.requireArguments().getParcelable("arg.permissions_activity_intent"));
        } catch (ActivityNotFoundException e) {
          logging.AppLog.logWarning(
              fragment, "Special permissions Activity not found: " + e.getMessage());
          fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
        } catch (SecurityException e) {
          logging.AppLog.logWarning(
              fragment, "Special permissions Activity security exception: " + e.getMessage());
          fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
        // This runs after either the stored intent or the Settings fallback has started, so the
        // dialog closes in both cases.
        dialog.dismiss();
        return;
      default:
        return;
    }
  }
}
