package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class r {
    /**
     * An interface that handles updating the inset/padding on a view when a {@link WindowInsetsCompat} is
     * received.
     */
    public interface d_2 {
        WindowInsetsCompat a(View view, WindowInsetsCompat insets, e_2 initialPadding);
    }

    /** Holds the initial view padding for start/top/end/bottom. */
    public static class e_2 {
        public int a;
        public int b;
        public int c;
        public int d;

        public e_2(
                int left,
                int top,
                int right,
                int bottom) {
            this.a = left;
            this.b = top;
            this.c = right;
            this.d = bottom;
        }

        public e_2(e_2 other) {
            a = other.a;
            b = other.b;
            c = other.c;
            d = other.d;
        }

        /** Applies the stored padding attributes to the {@link View}. */
        public void a(View view) {
            ViewCompat.setPaddingRelative(
                    view,
                    a,
                    b,
                    c,
                    d);
        }
    }

    /**
     * Small helper method for applying window insets to a view's padding, depending on
     * boolean attributes read from the view.
     *
     * <p>This method also requests new {@link WindowInsetsCompat} for this view to ensure the attached
     * listener gets called.
     *
     * @see #b(View, d_2)
     */
    public static void a(
            View view,
            final AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes,
            final d_2 listener) {
        final TypedArray viewAttributes =
                view.getContext()
                        .obtainStyledAttributes(attrs, com.google.android.material.R.styleable.Insets, defStyleAttr, defStyleRes);

        final boolean applyStart = viewAttributes.getBoolean(com.google.android.material.R.styleable.Insets_paddingBottomSystemWindowInsets, false);
        final boolean applyTop = viewAttributes.getBoolean(com.google.android.material.R.styleable.Insets_paddingLeftSystemWindowInsets, false);
        final boolean applyEnd = viewAttributes.getBoolean(com.google.android.material.R.styleable.Insets_paddingRightSystemWindowInsets, false);
        viewAttributes.recycle();

        b(
                view,
                new d_2() {
                    @Override
                    public WindowInsetsCompat a(
                            View v, WindowInsetsCompat insets, e_2 paddingState) {
                        if (applyStart) {
                            paddingState.d += insets.getSystemWindowInsetBottom();
                        }

                        boolean isRtl = r.h(v);
                        if (applyTop) {
                            if (isRtl) {
                                paddingState.c += insets.getSystemWindowInsetLeft();
                            } else {
                                paddingState.a += insets.getSystemWindowInsetLeft();
                            }
                        }
                        if (applyEnd) {
                            if (isRtl) {
                                paddingState.a += insets.getSystemWindowInsetRight();
                            } else {
                                paddingState.c += insets.getSystemWindowInsetRight();
                            }
                        }
                        paddingState.a(v);

                        return listener != null ? listener.a(v, insets, paddingState) : insets;
                    }
                });
    }


    /**
     * Small helper method for applying window insets to a view. In addition to setting the listener,
     * this method saves the initial padding of the view so that the {@link d_2} can
     * use it.
     */
    public static void b(View view, final d_2 listener) {
        // Step 1. Create a padding state using the View's relative padding.
        final e_2 initialPadding =
                new e_2(
                        ViewCompat.getPaddingStart(view),
                        view.getPaddingTop(),
                        ViewCompat.getPaddingEnd(view),
                        view.getPaddingBottom());

        // Step 2. Set a listener and pass on the correct insets/initial padding.
        ViewCompat.setOnApplyWindowInsetsListener(
                view,
                new androidx.core.view.OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(
                            View view, WindowInsetsCompat insets) {
                        return listener.a(
                                view, insets, new e_2(initialPadding));
                    }
                });

        // Step 3. Request some insets.
        j(view);
    }

    /**
     * Creates a new {@link ViewOverlayImpl} for the content root of this view.
     */
    public static ViewOverlayImpl e(View view) {
        return f(d(view));
    }

    /**
     * Creates a new {@link ViewOverlayImpl} for this view.
     */
    public static ViewOverlayImpl f(View view) {
        if (view == null) {
            return null;
        }

        // From API 18 on {@link ViewOverlayApi18} is used, below that {@link ViewOverlayApi14}.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return new ViewOverlayApi18(view);
        }

        return ViewOverlayApi14.createFrom(view);
    }

    /**
     * Using a {@link View}, this method finds its content parent, or else its root view when
     * that is a {@link ViewGroup} other than the view itself.
     */
    public static ViewGroup d(View view) {
        if (view == null) {
            return null;
        }

        View rootView = view.getRootView();
        ViewGroup contentView = (ViewGroup) rootView.findViewById(android.R.id.content);

        if (contentView != null) {
            return contentView;
        } else if (rootView != view && rootView instanceof ViewGroup) {
            return (ViewGroup) rootView;
        }

        return null;
    }

    /** Sums {@code ViewCompat.getElevation} over all parent views. */
    public static float g(View view) {
        ViewParent parent = view.getParent();
        float y = 0;
        while (parent instanceof View) {
            View v = (View) parent;
            y += ViewCompat.getElevation(v);
            parent = v.getParent();
        }
        return y;
    }

    /** Returns whether the view is in RTL mode. */
    public static boolean h(View view) {
        return ViewCompat.getLayoutDirection(view) == 1;
    }

    /** Given a {@code tintMode} value, returns the {@link PorterDuff.Mode} value it refers to. */
    public static PorterDuff.Mode i(int tintMode, PorterDuff.Mode defaultPorterDuffMode) {
        if (tintMode == 3) {
            return PorterDuff.Mode.SRC_OVER;
        } else if (tintMode == 5) {
            return PorterDuff.Mode.SRC_IN;
        } else if (tintMode == 9) {
            return PorterDuff.Mode.SRC_ATOP;
        }

        switch (tintMode) {
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultPorterDuffMode;
        }
    }

    public static void j(View view) {
        // If the view is attached, we can apply the insets right away...
        if (ViewCompat.isAttachedToWindow(view)) {
            ViewCompat.requestApplyInsets(view);
        } else {
            // Otherwise, waiting until the view is attached and then apply them.
            view.addOnAttachStateChangeListener(
                    new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View view) {
                            view.removeOnAttachStateChangeListener(this);
                            ViewCompat.requestApplyInsets(view);
                        }

                        @Override
                        public void onViewDetachedFromWindow(View view) {}
                    });
        }
    }

    public static float c(Context context, int dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
