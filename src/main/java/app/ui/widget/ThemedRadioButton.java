/*
 * Radio button that wraps its context in the Material theme overlay for radioButtonStyle. It takes
 * a button tint from index 0 of the MaterialRadioButton styleable when that index is present, and
 * reads index 1 into useMaterialThemeColors. On attach, if that flag is set and no tint is in
 * place, it applies a tint list built from theme colours.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.color.MaterialColors;

import com.cyvenor.clocktimer.R;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.resources.MaterialResources;

/**
 * A subclass of [RadioButton] with custom attributes to style radio buttons according to the Material
 * Design guidelines.
 */
public final class ThemedRadioButton extends AppCompatRadioButton {

    public ThemedRadioButton(Context context, AttributeSet attrs) {
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton),
                attrs);

        // getContext() returns the overlaid context passed to super, so attributes resolve against
        // the overlay theme.
        Context context2 = getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(
                context2, attrs, R.styleable.MaterialRadioButton, R.attr.radioButtonStyle,
                R.style.Widget_MaterialComponents_CompoundButton_RadioButton);
        if (attributes.hasValue(0)) {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context2, attributes, 0));
        }
        useMaterialThemeColors = attributes.getBoolean(1, false);
        attributes.recycle();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Theme colours are applied here rather than in the constructor, and only when no tint
        // exists yet, so a tint from index 0 takes precedence.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public final void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;

        if (useMaterialThemeColors) {
            CompoundButtonCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            // Turning the flag off clears any tint, including one set from XML.
            CompoundButtonCompat.setButtonTintList(this, null);
        }
    }

    private final ColorStateList getMaterialThemeColorsTintList() {
        // The list is built once per view and the cached instance is returned on each later call.
        if (tintList == null) {
            int controlActivatedColor = MaterialColors.getColor(this,
                    R.attr.colorControlActivated);

            int colorOnSurface = MaterialColors.getColor(this,
                    R.attr.colorOnSurface);

            int colorSurface = MaterialColors.getColor(this,
                    R.attr.colorSurface);

            int[][] states = TINT_STATES;

            int[] colors = new int[states.length];
            // Each colour is layered over colorSurface: enabled and checked uses the activated
            // colour at full opacity, enabled and unchecked uses onSurface at 0.54, and both
            // disabled states use it at 0.38.
            colors[0] = MaterialColors.layer(colorSurface, controlActivatedColor, 1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

            tintList = new ColorStateList(states, colors);
        }
        return tintList;
    }

    /**
     * ColorStateList uses the first spec that matches, so entry order pairs with the colours array
     * index for index; a negative id means the state must be absent.
     */
    public static final int[][] TINT_STATES = new int[][]{
        new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    public ColorStateList tintList;

    public boolean useMaterialThemeColors;

}
