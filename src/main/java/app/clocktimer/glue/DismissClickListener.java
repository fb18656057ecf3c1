/*
 * Dismisses a special-permission dialog when the view this listener is attached to is clicked.
 */
package app.clocktimer.glue;

import android.view.View;

/** Click listener that dismisses the owning dialog. */
public final class DismissClickListener implements android.view.View.OnClickListener {
  public final SpecialPermissionDialogBase owner;

  public DismissClickListener(SpecialPermissionDialogBase owner) {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    owner.dismiss();
  }
}
