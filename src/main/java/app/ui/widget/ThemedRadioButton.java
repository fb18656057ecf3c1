package app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import attrs.StyledAttributes;

import color.ThemeColors;

import com.cyvenor.clocktimer.R;

import compat.ButtonTintCompat;

import overlay.ThemeOverlayWrapper;

import res.ResourceColors;

import util.DurationUtils;

/**
 * A subclass of [RadioButton] with custom attributes to style radio buttons according to the Material
 * Design guidelines.
 */
public final class ThemedRadioButton extends AppCompatRadioButton {

    public ThemedRadioButton(Context context, AttributeSet attrs) {
        // The context is wrapped before it reaches the superclass, so getContext() below returns
        // the wrapped one and the attributes are read from it.
        super(ThemeOverlayWrapper.wrap(context, attrs, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);

        Context context2 = getContext();
        TypedArray attributes = StyledAttributes.obtain(
                context2, attrs, DurationUtils.MATERIAL_RADIO_BUTTON, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        // The indexes are positions in DurationUtils.MATERIAL_RADIO_BUTTON: 0 holds the tint and 1
        // the boolean flag.
        if (attributes.hasValue(0)) {
            ButtonTintCompat.Impl.setButtonTintList(this, ResourceColors.getColorStateList(context2, attributes, 0));
        }
        useMaterialThemeColors = attributes.getBoolean(1, false);
        // Recycle only after the last read from the array.
        attributes.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A tint that is already set, such as one from attribute 0, takes precedence over the
        // theme colors.
        if (useMaterialThemeColors && ButtonTintCompat.Impl.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public final void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;

        if (useMaterialThemeColors) {
            ButtonTintCompat.Impl.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off removes every tint, including one that came from layout
            // attributes.
            ButtonTintCompat.Impl.setButtonTintList(this, null);
        }
    }

    private final ColorStateList getMaterialThemeColorsTintList() {
        // Built once per view and reused afterwards, so later theme changes are not picked up.
        if (tintList == null) {
            int controlActivatedColor = ThemeColors.getColor(this,
                    R.attr.colorControlActivated);

            int colorOnSurface = ThemeColors.getColor(this,
                    R.attr.colorOnSurface);

            int colorSurface = ThemeColors.getColor(this,
                    R.attr.colorSurface);

            int[][] states = TINT_STATES;

            int[] colors = new int[states.length];
            // Each entry pairs with TINT_STATES at the same index. For example, index 1 (enabled,
            // unchecked) is colorOnSurface at 0.54 over colorSurface.
            colors[0] = ThemeColors.layer(colorSurface, controlActivatedColor, 1.0f);
            colors[1] = ThemeColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = ThemeColors.layer(colorSurface, colorOnSurface, 0.38f);

            tintList = new ColorStateList(states, colors);
        }
        return tintList;
    }

    /**
     * Order matters because ColorStateList uses the first state set that matches. A negative id
     * means that state must be absent.
     */
    public static final int[][] TINT_STATES = new int[][]{
        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    public ColorStateList tintList;

    public boolean useMaterialThemeColors;

}
