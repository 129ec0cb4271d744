/*
 * Builder for a view floated over an activity's decor view. It is set up with a layout and a
 * binder that wires the inflated view, a tag, a gravity and pixel offsets, and whether it can be
 * dragged. show inflates the layout and runs the binder. If dragging is enabled, it puts one touch
 * listener on the root and its direct children, which turns drags into moves and taps into clicks.
 * It then adds the view with wrap-content size. When the direction is RESULT_HORIZONTAL, a drag
 * ends with the view snapped to the nearer side. dismiss finds a shown view again through its tag
 * and removes it.
 */
package app.resource;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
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
    /**
     * Set on the shown view; dismiss later looks the view up by this tag.
     */
    private String tag;
    /**
     * Only RESULT_HORIZONTAL changes behaviour here: it makes a finished drag snap to a side edge.
     */
    private PopupDirection direction;
    /**
     * Gravity within the decor view; offsetX and offsetY are applied as translation in pixels on
     * top of it.
     */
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
        // The decor view is passed as parent only to resolve layout params; the view is added with
        // its own params at the end.
        View view = LayoutInflater.from(activity).inflate(layoutId, decor, false);
        view.setTag(tag);
        view.setTranslationX(offsetX);
        view.setTranslationY(offsetY);
        if (binder != null) {
            binder.onClick(view);
        }
        if (draggable) {
            // On the root and its children, whose buttons would take the touch: a drag moves the
            // view, a tap clicks the touched one.
            final float[] start = new float[4];
            final boolean[] moved = new boolean[1];
            // Movement up to this many pixels still counts as a tap. With a slop of 8, a move of
            // (5, 5) is about 7.07 and stays a tap, while (6, 6) is about 8.49 and starts a drag.
            final int slop = ViewConfiguration.get(activity).getScaledTouchSlop();
            View.OnTouchListener drag = (v, event) -> {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        start[0] = event.getRawX();
                        start[1] = event.getRawY();
                        // The translation at touch-down is kept so each move is applied relative
                        // to where the drag began, not accumulated.
                        start[2] = view.getTranslationX();
                        start[3] = view.getTranslationY();
                        moved[0] = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - start[0];
                        float dy = event.getRawY() - start[1];
                        // Once the slop is passed, the gesture stays a drag even if the finger
                        // returns near its start.
                        moved[0] |= Math.hypot(dx, dy) > slop;
                        if (moved[0]) {
                            view.setTranslationX(start[2] + dx);
                            view.setTranslationY(start[3] + dy);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!moved[0]) {
                            // Every event is consumed, so a tapped child gets its click only
                            // through this call.
                            v.performClick();
                        } else if (direction == PopupDirection.RESULT_HORIZONTAL) {
                            // A drag without RESULT_HORIZONTAL leaves the view where it was
                            // dropped.
                            settle(view, decor);
                        }
                        break;
                }
                return true;
            };
            view.setOnTouchListener(drag);
            // Only direct children get the listener; deeper descendants keep their own touch
            // handling.
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    ((ViewGroup) view).getChildAt(i).setOnTouchListener(drag);
                }
            }
        }
        decor.addView(view, new FrameLayout.LayoutParams(-2, -2, gravity));
        return view;
    }

    /** Moves a dragged view to the nearer side edge of its parent. */
    private static void settle(View view, ViewGroup parent) {
        // Compares the view's current centre with the parent's centre. For example, with a parent
        // 1000 wide and a view with left 0, width 200 and translation 700, the centre is 800, so
        // the view goes right with translation 1000 - 200 = 800.
        boolean left = view.getLeft() + view.getTranslationX() + view.getWidth() / 2f < parent.getWidth() / 2f;
        // -getLeft() puts the left edge at 0; parent width minus getRight() puts the right edge at
        // the parent's width.
        view.setTranslationX(left ? -view.getLeft() : parent.getWidth() - view.getRight());
    }

    /** Removes the floating view shown under tag, if any. */
    public static void dismiss(Activity activity, String tag) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only the first view found with this tag is removed per call.
        View view = decor.findViewWithTag(tag);
        if (view != null) {
            decor.removeView(view);
        }
    }
}
