/*
 * Static helpers that do unrelated jobs: they set a time text, show or hide a duration view, and
 * slide a banner in or out; they build and read Bundle values by runtime type; they toggle
 * lock-screen and screen-on behavior for an activity; and they reach fields and methods by
 * reflection. The three invoke helpers find their target through findMethod, which, like
 * findField, walks from a class up its superclass chain before the target is invoked or returned.
 * The class has no fields, so no state is shared between calls and each method works only on its
 * arguments.
 */
package splitinstall;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.Size;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.cyvenor.clocktimer.widget.DigitalTimerTextView;
import com.sergivonavi.materialbanner.Banner;
import com.sergivonavi.materialbanner.BannerHideUpdateListener;
import com.sergivonavi.materialbanner.BannerShowUpdateListener;

import java.time.Duration;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import base.BaseActivity;
import suppliers.SerializableSupplierWrapper;
import suppliers.Supplier;
import suppliers.SupplierWrapper;
import kotlin.Pair;

/**
 * Static helpers for view binding, bundle building, window flags and reflective lookup; reflection
 * failures surface as RuntimeException.
 */
public final class SplitInstallKt {

    public static final void setTimeText(TextView view, Date date) {
        // The time is formatted with the device's time format for the view's context, and a null
        // date clears the text.
        view.setText(date == null ? null : DateFormat.getTimeFormat(view.getContext()).format(date));
    }

    // Slides the banner in or out while animating its bottom margin.
    public static final void setBannerVisible(Banner banner, boolean visible) {
        if (visible) {
            if (banner.getVisibility() != View.VISIBLE) {
                // The banner is measured against its parent's width with unbounded height, so its
                // natural height is known before it is shown; the parent must be a ViewGroup or
                // the cast fails.
                banner.measure(View.MeasureSpec.makeMeasureSpec(((ViewGroup) banner.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Example: a banner measuring 120px tall starts at translationY -120 and bottom
                // margin -120, then translation runs to 0 and the margin to the saved value over
                // the same run.
                int hiddenOffset = -banner.getMeasuredHeight();
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
                // The current bottom margin is saved in marginBottom; the margin animator ends at that value.
                banner.marginBottom = layoutParams.bottomMargin;
                ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(banner, View.TRANSLATION_Y, new float[]{hiddenOffset, 0.0F});
                // The margin is set to the hidden offset before the animators start, so layout
                // begins at the same collapsed position the margin animator starts from.
                layoutParams.bottomMargin = hiddenOffset;
                ValueAnimator marginAnimator = ValueAnimator.ofInt(hiddenOffset, banner.marginBottom);
                marginAnimator.addUpdateListener(new BannerShowUpdateListener(banner, layoutParams));
                AnimatorSet set = new AnimatorSet();
                set.playTogether(slideAnimator, marginAnimator);
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.setStartDelay(0L);
                // Showing runs for 180 ms with an accelerate-decelerate curve; the hide path below
                // runs for 160 ms.
                set.setDuration(180L);
                // The same banner.animatorListener is attached to both show and hide sets, so it
                // sees every run in either direction.
                set.addListener(banner.animatorListener);
                set.start();
            }
        } else if (banner.getVisibility() != View.GONE) {
            // Hiding skips the measure pass and reuses the height from the banner's last measure,
            // so it assumes the banner has already been measured.
            int hiddenOffset = -banner.getMeasuredHeight();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) banner.getLayoutParams();
            // The hide path also records the current margin before animating it away.
            banner.marginBottom = layoutParams.bottomMargin;
            ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(banner, View.TRANSLATION_Y, new float[]{0.0F, hiddenOffset});
            // The margin falls from its current value to minus the height while translation moves
            // to the same offset, so the banner's space collapses as it slides up; with margin 16
            // and height 120 the margin animates from 16 to -120.
            ValueAnimator marginAnimator = ValueAnimator.ofInt(layoutParams.bottomMargin, hiddenOffset);
            marginAnimator.addUpdateListener(new BannerHideUpdateListener(banner, layoutParams));
            AnimatorSet set = new AnimatorSet();
            set.playTogether(slideAnimator, marginAnimator);
            set.setInterpolator(new AccelerateDecelerateInterpolator());
            set.setStartDelay(0L);
            set.setDuration(160L);
            set.addListener(banner.animatorListener);
            set.start();
        }
    }

    public static final void setDurationVisibility(DigitalTimerTextView view, Duration duration) {
        // A null duration makes the view INVISIBLE, which keeps its layout space, rather than
        // GONE; any non-null duration, zero included, shows it.
        view.setVisibility(duration == null ? View.INVISIBLE : View.VISIBLE);
    }

    // Builds a bundle from key/value pairs, picking the put method by the value's runtime type.
    public static final Bundle bundleOf(Pair... pairs) {
        // Capacity is the pair count. Each key must be a String or the cast throws
        // ClassCastException, and a repeated key keeps only its last value because later puts
        // overwrite.
        Bundle bundle = new Bundle(pairs.length);
        for (Pair pair : pairs) {
            String key = (String) pair.getFirst();
            Object value = pair.getSecond();
            if (value == null) {
                // A null value is stored through putString, so the key is present with a null
                // value rather than absent.
                bundle.putString(key, null);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, ((Number) value).byteValue());
            } else if (value instanceof Character) {
                bundle.putChar(key, (Character) value);
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Float) {
                bundle.putFloat(key, ((Number) value).floatValue());
            } else if (value instanceof Integer) {
                // Example: a pair of "count" and 3 boxes to Integer and lands here in putInt.
                bundle.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Number) value).longValue());
            } else if (value instanceof Short) {
                bundle.putShort(key, ((Number) value).shortValue());
            } else if (value instanceof Bundle) {
                // Bundle is tested before the Parcelable branch because Bundle implements
                // Parcelable and would otherwise be stored with putParcelable.
                bundle.putBundle(key, (Bundle) value);
            } else if (value instanceof CharSequence) {
                bundle.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof boolean[]) {
                // Primitive arrays come before the Serializable branch because every Java array is
                // Serializable and would otherwise go to putSerializable.
                bundle.putBooleanArray(key, (boolean[]) value);
            } else if (value instanceof byte[]) {
                bundle.putByteArray(key, (byte[]) value);
            } else if (value instanceof char[]) {
                bundle.putCharArray(key, (char[]) value);
            } else if (value instanceof double[]) {
                bundle.putDoubleArray(key, (double[]) value);
            } else if (value instanceof float[]) {
                bundle.putFloatArray(key, (float[]) value);
            } else if (value instanceof int[]) {
                bundle.putIntArray(key, (int[]) value);
            } else if (value instanceof long[]) {
                bundle.putLongArray(key, (long[]) value);
            } else if (value instanceof short[]) {
                bundle.putShortArray(key, (short[]) value);
            } else if (value instanceof Object[]) {
                // The choice uses the array's declared component type, not its elements: new
                // Object[]{"a"} has component Object, which matches no branch and is not
                // Serializable, so it throws.
                Class componentType = value.getClass().getComponentType();
                if (Parcelable.class.isAssignableFrom(componentType)) {
                    bundle.putParcelableArray(key, (Parcelable[]) value);
                } else if (String.class.isAssignableFrom(componentType)) {
                    // String arrays are matched before CharSequence arrays because String is
                    // itself a CharSequence.
                    bundle.putStringArray(key, (String[]) value);
                } else if (CharSequence.class.isAssignableFrom(componentType)) {
                    bundle.putCharSequenceArray(key, (CharSequence[]) value);
                } else {
                    if (!Serializable.class.isAssignableFrom(componentType)) {
                        throw new IllegalArgumentException("Illegal value array type " + componentType.getCanonicalName() + " for key \""
                                + key + "\"");
                    }
                    bundle.putSerializable(key, (Serializable) value);
                }
            } else if (value instanceof Serializable) {
                // Any remaining Serializable value, such as an enum or a java.time.Duration, is
                // stored with putSerializable.
                bundle.putSerializable(key, (Serializable) value);
            } else if (value instanceof IBinder) {
                bundle.putBinder(key, (IBinder) value);
            } else if (value instanceof Size) {
                bundle.putSize(key, (Size) value);
            } else {
                if (!(value instanceof SizeF)) {
                    // A value matching no branch throws IllegalArgumentException naming its class
                    // and key, and the partly filled bundle is never returned.
                    throw new IllegalArgumentException("Illegal value type " + value.getClass().getCanonicalName() + " for key \"" + key + "\"");
                }
                bundle.putSizeF(key, (SizeF) value);
            }
        }
        return bundle;
    }

    public static boolean isFromSource(MotionEvent event, int source) {
        // True only when every bit of source is also set in the event's source: an event source of
        // 0x3 gives true for source 0x1 but false for 0x5, since bit 0x4 is missing.
        return (event.getSource() & source) == source;
    }

    // API 27+ has dedicated activity methods; older versions use window flags instead.
    private static void updateWindowFlags(BaseActivity activity, Boolean showWhenLocked, Boolean turnScreenOn, Boolean keepScreenOn) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // On API 27 and later the activity's own setters are used; on either path a null
            // argument leaves that setting untouched.
            if (showWhenLocked != null) { activity.setShowWhenLocked(showWhenLocked); }
            if (turnScreenOn != null) { activity.setTurnScreenOn(turnScreenOn); }
        } else {
            if (showWhenLocked != null) {
                Window window = activity.getWindow();
                if (showWhenLocked) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                }
            }
            if (turnScreenOn != null) {
                Window window = activity.getWindow();
                if (turnScreenOn) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                }
            }
        }
        // Keep-screen-on has no activity setter here, so it is applied through the window flag on
        // every API level.
        if (keepScreenOn != null) {
            Window window = activity.getWindow();
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    // Each set bit of mask drops the matching argument, leaving that setting unchanged.
    public static void applyWindowFlags(BaseActivity activity, Boolean showWhenLocked, Boolean turnScreenOn, Boolean keepScreenOn, int mask) {
        // Example: mask 5 sets bits 1 and 4, so only turnScreenOn reaches updateWindowFlags and
        // the other two settings keep their current state.
        if ((mask & 1) != 0) { showWhenLocked = null; }
        if ((mask & 2) != 0) { turnScreenOn = null; }
        if ((mask & 4) != 0) { keepScreenOn = null; }

        updateWindowFlags(activity, showWhenLocked, turnScreenOn, keepScreenOn);
    }

    public static Object getBundleValue(Bundle bundle, String key, Class expectedType, Object defaultValue) {
        // A missing key and a key stored with null both return defaultValue. The check uses the
        // value's runtime class, so expectedType must be its boxed class or a supertype: a value
        // put with putLong matches Long.class or Number.class, while Integer.class or long.class
        // throws IllegalStateException.
        Object object = bundle.get(key);
        if (object == null) {
            return defaultValue;
        } else if (expectedType.isAssignableFrom(object.getClass())) {
            return object;
        } else {
            throw new IllegalStateException(
                    String.format(
                            "Invalid conditional user property field type. '%s' expected [%s] but was [%s]",
                            new Object[] {
                                    key,
                                    expectedType.getCanonicalName(),
                                    object.getClass().getCanonicalName()
                            }));
        }
    }

    public static Supplier wrapSerializable(Supplier supplier) {
        // A supplier already inside either wrapper comes back unchanged, so repeated calls never
        // nest wrappers; otherwise a Serializable supplier gets the serializable wrapper and any
        // other gets the plain one.
        return supplier instanceof SupplierWrapper || supplier instanceof SerializableSupplierWrapper
                ? supplier
                : supplier instanceof Serializable ? new SerializableSupplierWrapper(supplier) : new SupplierWrapper(supplier);
    }

    public static void checkProvidesNotNull(Object instance) {
        // Only a null argument throws; any other value passes through with no further check and is
        // not returned.
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
    }

    public static void putValue(Bundle bundle, Object object) {
        // Every call writes the same key "value", replacing any earlier entry. Double and Long
        // keep their numeric type and anything else is stored as its toString, so Integer 3
        // becomes the string "3" and a null object throws NullPointerException.
        if (object instanceof Double) {
            bundle.putDouble("value", ((Double) object).doubleValue());
        } else if (object instanceof Long) {
            bundle.putLong("value", ((Long) object).longValue());
        } else {
            bundle.putString("value", object.toString());
        }
    }

    public static Object invokeMethod(Object instance,
                                      String methodName,
                                      Class returnType,
                                      Class methodParamType,
                                      Serializable arg) {
        // Lookup matches the declared parameter type exactly, so passing a subtype of the declared
        // parameter's class fails to find the method; a null return passes through the cast as
        // null.
        Class[] methodParamTypes = {methodParamType};
        // Lookup may throw RuntimeException itself; it sits outside the try so that error isn't wrapped again.
        Method method = findMethod(instance.getClass(), methodName, methodParamTypes);
        try {
            // Invocation errors and a result not matching returnType both become RuntimeException with the
            // original cause kept; exceptions thrown by the target arrive wrapped in
            // InvocationTargetException.
            return returnType.cast(method.invoke(instance, arg));

        } catch (Exception e) {
            throw new RuntimeException(
                    String.format("Failed to invoke method %s on an object of type %s", methodName, instance.getClass()), e);
        }
    }

    public static Object invokeWithFileArgs(Object instance,
                                            String methodName,
                                            Class firstType,
                                            ArrayList firstList,
                                            Class secondType,
                                            File file,
                                            Class thirdType,
                                            ArrayList secondList) {
        // The three parameter types must follow the argument order used in the invoke call below:
        // list, file, list. The result must be an Object array or null, otherwise the failed cast
        // is reported as the same RuntimeException.
        Class[] paramTypes = {firstType, secondType, thirdType};
        Method method = findMethod(instance.getClass(), methodName, paramTypes);
        try {
            return Object[].class.cast(method.invoke(instance, firstList, file, secondList));
        } catch (Exception cause) {
            throw new RuntimeException(String.format("Failed to invoke method %s on an object of type %s", methodName, instance.getClass()),
                    cause);
        }
    }

    public static Object invokeIsDexOptNeeded(Class<?> type, String path) {
        // The static isDexOptNeeded(String) is looked up on type and its superclasses, then
        // invoked with a null receiver, and its result is returned as a Boolean or null.
        Method method = findMethod(type, "isDexOptNeeded", String.class);
        try {
            return Boolean.class.cast(method.invoke(null, path));
        } catch (Exception cause) {
            throw new RuntimeException(
                    String.format("Failed to invoke static method %s on type %s", "isDexOptNeeded", type),
                    cause);
        }
    }

    public static Field findField(Object instance, String fieldName) {
        // The search runs from the object's runtime class up through each superclass and returns
        // the first declared field with that name, so a field redeclared in a subclass hides the
        // parent's. Private fields are made accessible, and interfaces are not searched.
        for (Class classCursor = instance.getClass(); classCursor != null; classCursor = classCursor.getSuperclass()) {
            try {
                Field declaredField = classCursor.getDeclaredField(fieldName);
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reaching this point means no class up to Object declared a field with that name.
        throw new RuntimeException(String.format("Failed to find a field named %s on an object of instance %s", fieldName, instance.getClass().getName()));
    }

    public static Method findMethod(Class clazz, String name, Class... paramTypes) {
        // This uses the same superclass walk as findField, keyed by name and exact parameter
        // types. The most derived declaration wins, so an override in a subclass is returned
        // before the method it overrides, and an empty paramTypes finds a no-argument method.
        for (Class classCursor = clazz; classCursor != null; classCursor = classCursor.getSuperclass()) {
            try {
                Method method = classCursor.getDeclaredMethod(name, paramTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException unused) {
            }
        }
        throw new RuntimeException(
                String.format(
                        "Could not find a method named %s with parameters %s in type %s",
                        name, Arrays.asList(paramTypes), clazz));
    }
}
