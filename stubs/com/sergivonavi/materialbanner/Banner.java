// Stand-in for com.sergivonavi.materialbanner.Banner (com.sergivonavi:materialbanner), which is not on Maven Central:
// a banner view with a message and up to two buttons (texts from the attributes messageText, buttonLeftText and
// buttonRightText; a button without text is not shown), and the members its callers use to animate it.
package com.sergivonavi.materialbanner;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.TextViewCompat;

import java.util.HashSet;
import java.util.Set;

import com.cyvenor.clocktimer.R;

public class Banner extends LinearLayout implements BannerInterface {
    /** The bottom margin to come back to, saved when an animation starts. */
    public int marginBottom;

    /** Listener of the show and hide animations: a show makes the banner visible, a hide ends with it gone. */
    public final Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        private final Set<Animator> hiding = new HashSet<>();

        @Override
        public void onAnimationStart(Animator animation) {
            if (getVisibility() == VISIBLE) {
                hiding.add(animation);
            } else {
                setVisibility(VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (hiding.remove(animation)) {
                setVisibility(GONE);
                ((MarginLayoutParams) getLayoutParams()).bottomMargin = marginBottom;
                requestLayout();
            }
        }
    };

    private final Button leftButton;
    private final Button rightButton;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        TextView message = new TextView(context);
        TextViewCompat.setTextAppearance(message, androidx.appcompat.R.style.TextAppearance_AppCompat_Body1);
        message.setText(a.getText(R.styleable.Banner_messageText));
        message.setPadding(padding, padding, padding, 0);
        addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        leftButton = button(context, buttons, a.getText(R.styleable.Banner_buttonLeftText));
        rightButton = button(context, buttons, a.getText(R.styleable.Banner_buttonRightText));
        a.recycle();
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static Button button(Context context, LinearLayout parent, CharSequence text) {
        Button button = new AppCompatButton(context, null, androidx.appcompat.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setVisibility(text == null ? GONE : VISIBLE);
        parent.addView(button);
        return button;
    }

    public void setLeftButtonListener(BannerInterface.OnClickListener listener) {
        leftButton.setOnClickListener(listener == null ? null : view -> listener.onClick(this));
    }

    public void setRightButtonListener(BannerInterface.OnClickListener listener) {
        rightButton.setOnClickListener(listener == null ? null : view -> listener.onClick(this));
    }
}
