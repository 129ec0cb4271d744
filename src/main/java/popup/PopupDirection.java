package popup;

/**
 * Where a dragged floating view settles.
 */
public enum PopupDirection {
    RESULT_HORIZONTAL
}
