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
    public interface OnApplyWindowInsetsListener {
        WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, RelativePadding initialPadding);
    }

    /** Holds the initial view padding for start/top/end/bottom. */
    public static class RelativePadding {
        public int start;
        public int top;
        public int end;
        public int bottom;

        public RelativePadding(
                int start,
                int top,
                int end,
                int bottom) {
            this.start = start;
            this.top = top;
            this.end = end;
            this.bottom = bottom;
        }

        public RelativePadding(RelativePadding other) {
            start = other.start;
            top = other.top;
            end = other.end;
            bottom = other.bottom;
        }

        /** Applies the stored padding attributes to the {@link View}. */
        public void applyToView(View view) {
            ViewCompat.setPaddingRelative(
                    view,
                    start,
                    top,
                    end,
                    bottom);
        }
    }

    /**
     * Small helper method for applying window insets to a view's padding, depending on
     * boolean attributes read from the view.
     *
     * <p>This method also requests new {@link WindowInsetsCompat} for this view to ensure the attached
     * listener gets called.
     *
     * @see #doOnApplyWindowInsets(View, OnApplyWindowInsetsListener)
     */
    public static void doOnApplyWindowInsets(
            View view,
            final AttributeSet attrs,
            final int defStyleAttr,
            final int defStyleRes,
            final OnApplyWindowInsetsListener listener) {
        final TypedArray viewAttributes =
                view.getContext()
                        .obtainStyledAttributes(attrs, com.google.android.material.R.styleable.Insets, defStyleAttr, defStyleRes);

        final boolean paddingBottomSystemWindowInsets = viewAttributes.getBoolean(com.google.android.material.R.styleable.Insets_paddingBottomSystemWindowInsets, false);
        final boolean paddingLeftSystemWindowInsets = viewAttributes.getBoolean(com.google.android.material.R.styleable.Insets_paddingLeftSystemWindowInsets, false);
        final boolean paddingRightSystemWindowInsets = viewAttributes.getBoolean(com.google.android.material.R.styleable.Insets_paddingRightSystemWindowInsets, false);
        viewAttributes.recycle();

        doOnApplyWindowInsets(
                view,
                new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(
                            View v, WindowInsetsCompat insets, RelativePadding paddingState) {
                        if (paddingBottomSystemWindowInsets) {
                            paddingState.bottom += insets.getSystemWindowInsetBottom();
                        }

                        boolean isRtl = r.isLayoutRtl(v);
                        if (paddingLeftSystemWindowInsets) {
                            if (isRtl) {
                                paddingState.end += insets.getSystemWindowInsetLeft();
                            } else {
                                paddingState.start += insets.getSystemWindowInsetLeft();
                            }
                        }
                        if (paddingRightSystemWindowInsets) {
                            if (isRtl) {
                                paddingState.start += insets.getSystemWindowInsetRight();
                            } else {
                                paddingState.end += insets.getSystemWindowInsetRight();
                            }
                        }
                        paddingState.applyToView(v);

                        return listener != null ? listener.onApplyWindowInsets(v, insets, paddingState) : insets;
                    }
                });
    }


    /**
     * Small helper method for applying window insets to a view. In addition to setting the listener,
     * this method saves the initial padding of the view so that the {@link OnApplyWindowInsetsListener} can
     * use it.
     */
    public static void doOnApplyWindowInsets(View view, final OnApplyWindowInsetsListener listener) {
        // Step 1. Create a padding state using the View's relative padding.
        final RelativePadding initialPadding =
                new RelativePadding(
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
                        return listener.onApplyWindowInsets(
                                view, insets, new RelativePadding(initialPadding));
                    }
                });

        // Step 3. Request some insets.
        requestApplyInsetsWhenAttached(view);
    }

    /**
     * Creates a new {@link ViewOverlayImpl} for the content root of this view.
     */
    public static ViewOverlayImpl getContentViewOverlay(View view) {
        return getOverlay(getContentView(view));
    }

    /**
     * Creates a new {@link ViewOverlayImpl} for this view.
     */
    public static ViewOverlayImpl getOverlay(View view) {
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
    public static ViewGroup getContentView(View view) {
        if (view == null) {
            return null;
        }

        View rootView = view.getRootView();
        ViewGroup contentView = rootView.findViewById(android.R.id.content);

        if (contentView != null) {
            return contentView;
        } else if (rootView != view && rootView instanceof ViewGroup) {
            return (ViewGroup) rootView;
        }

        return null;
    }

    /** Sums {@code ViewCompat.getElevation} over all parent views. */
    public static float getParentAbsoluteElevation(View view) {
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
    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** Given a {@code tintMode} value, returns the {@link PorterDuff.Mode} value it refers to. */
    public static PorterDuff.Mode parseTintMode(int tintMode, PorterDuff.Mode defaultPorterDuffMode) {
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

    public static void requestApplyInsetsWhenAttached(View view) {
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

    public static float dpToPx(Context context, int dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

}
