package app.clocktimer.glue

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.cyvenor.clocktimer.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet that explains a special permission and offers to open its settings.
 */
internal abstract class SpecialPermissionDialogBase : BottomSheetDialogFragment() {
    /**
     * The texts are private here and both view callbacks are final, so every subclass shows the
     * same sheet.
     */
    private val titleRes = R.string.dialog_message_confirm_navigate_to_special_permissions

    private val confirmRes = R.string.button_text_open_special_persmissions

    private val laterRes = R.string.button_text_later

    /**
     * Called when the view of the fragment is inflated.
     */
    public final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false)

    /**
     * Called when the view was created and is ready for operation.
     */
    public final override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The inflated layout must contain views with these framework ids. If one is missing, the
        // lookup returns null and the call fails.
        view.findViewById<TextView>(android.R.id.text1)!!.setText(titleRes)
        view.findViewById<Button>(android.R.id.button1)!!.apply {
            setText(confirmRes)
            setOnClickListener(ClickHandler(0, this@SpecialPermissionDialogBase))
        }
        view.findViewById<Button>(android.R.id.closeButton)!!.apply {
            setText(laterRes)
            setOnClickListener(DismissClickListener(this@SpecialPermissionDialogBase))
        }
    }
}
