package com.melvirex.yangguangdao.util;

import android.view.View;
import android.widget.TextView;

/**
 * Helpers that set selection, enabled state, text color and visibility on one view or on a varargs
 * list while tolerating nulls. Every method except the text-color ones writes a state only when it
 * differs from the current one. The list forms skip a null or empty array and leave null entries
 * to the single-view methods, which ignore them. setVisible(false), hide and hideAll use GONE,
 * while setVisibleOrHidden and makeInvisible use INVISIBLE. setEnabledAll has no flag and always
 * enables.
 */
public final class ViewUtils {

    public static void setSelectedAll(boolean isSelected, TextView... views) {
        if (views != null && views.length > 0) {
            for (TextView view : views) {
                setSelected(isSelected, view);
            }
        }
    }

    public static void setSelected(boolean isSelected, TextView view) {
        // Comparing first means setSelected is only called when the state actually changes.
        if (view != null && view.isSelected() != isSelected) {
            view.setSelected(isSelected);
        }
    }

    public static void setEnabledAll(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                setEnabled(true, view);
            }
        }
    }

    public static void setEnabled(boolean isEnbale, View view) {
        if (view != null && view.isEnabled() != isEnbale) {
            view.setEnabled(isEnbale);
        }
    }

    public static void selectView(TextView view) {
        // The single view is wrapped in a one-element varargs array.
        setSelectedAll(true, view);
    }

    public static void deselectAll(TextView... views) {
        setSelectedAll(false, views);
    }

    public static void setTextColor(int textColor, TextView view) {
        // Unlike the other setters, the color is written without first comparing it to the current
        // value.
        if (view != null)
            view.setTextColor(textColor);
    }

    public static void setTextColorAll(int textColor, TextView... views) {
        if (views != null && views.length > 0) {
            for (TextView view : views) {
                setTextColor(textColor, view);
            }
        }
    }

    public static void show(View view) {
        setVisible(view, true);
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hiding with GONE gives up the view's layout space; setVisibleOrHidden keeps that
            // space.
            int visibility = visible ? View.VISIBLE : View.GONE;
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setVisibleOrHidden(View view, boolean isShow) {
        if (view != null) {
            // INVISIBLE keeps the view's layout space, unlike setVisible.
            int visibility = isShow ? View.VISIBLE : View.INVISIBLE;
            if(view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void makeInvisible(View view) {
        if (view != null && view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void showAll(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                show(view);
            }
        }
    }

    public static void hideAll(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                setVisible(view, false);
            }
        }
    }

    public static void hide(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}
