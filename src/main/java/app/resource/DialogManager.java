package app.resource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.listener.ViewClickListener;

import popup.PopupDirection;

/**
 * A floating view over an Activity's content, placed by gravity and offset, optionally draggable,
 * and found again by its tag.
 */
public final class DialogManager {
    private final Activity activity;
    private int layoutId;
    private ViewClickListener binder;
    private boolean draggable;
    private String tag;
    private PopupDirection direction;
    private int gravity;
    private int offsetX;
    private int offsetY;

    private DialogManager(Activity activity) {
        this.activity = activity;
    }

    public static DialogManager with(Activity activity) {
        return new DialogManager(activity);
    }

    /** binder gets the inflated view to wire its children. */
    public DialogManager setLayout(int layoutId, ViewClickListener binder) {
        this.layoutId = layoutId;
        this.binder = binder;
        return this;
    }

    public DialogManager setDraggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public DialogManager setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public DialogManager setDirection(PopupDirection direction) {
        this.direction = direction;
        return this;
    }

    public PopupDirection getDirection() {
        return direction;
    }

    public DialogManager setGravity(int gravity, int offsetX, int offsetY) {
        this.gravity = gravity;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public View show() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View view = LayoutInflater.from(activity).inflate(layoutId, decor, false);
        view.setTag(tag);
        view.setTranslationX(offsetX);
        view.setTranslationY(offsetY);
        if (binder != null) {
            binder.onClick(view);
        }
        if (draggable) {
            final float[] last = new float[2];
            view.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    v.setTranslationX(v.getTranslationX() + event.getRawX() - last[0]);
                    v.setTranslationY(v.getTranslationY() + event.getRawY() - last[1]);
                }
                last[0] = event.getRawX();
                last[1] = event.getRawY();
                return true;
            });
        }
        decor.addView(view, new FrameLayout.LayoutParams(-2, -2, gravity));
        return view;
    }

    /** Removes the floating view shown under tag, if any. */
    public static void dismiss(Activity activity, String tag) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View view = decor.findViewWithTag(tag);
        if (view != null) {
            decor.removeView(view);
        }
    }
}
