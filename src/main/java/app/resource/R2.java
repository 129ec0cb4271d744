/*
 * Integer resource identifiers grouped by kind: attributes, drawables, view ids, layouts, strings
 * and styleables. Each Styleable array lists attribute ids taken from Attr. Each name_attribute
 * index constant gives that attribute's position in its array, so code reading a TypedArray
 * obtained with the array fetches the matching value by that index. The binding classes use the
 * Layout ids to inflate their layouts and the Id values to find required child views.
 */
package app.resource;

public final class R2 {

  /**
   * Attribute ids; the same values reappear as elements of the Styleable arrays.
   */
  public static final class Attr {

    public static final int arcWidth = 2130903190;

    public static final int circleColor = 2130903241;

    public static final int closeShapeType = 2130903250;

    public static final int dotAngle = 2130903312;

    public static final int dotSize = 2130903313;

    public static final int durationTime = 2130903331;

    public static final int inRangeColor = 2130903756;

    public static final int loadingColor = 2130903842;

    public static final int normalColor = 2130903874;

    public static final int progressBgColor = 2130903906;

    public static final int progressColor = 2130903907;

    public static final int progressText = 2130903908;

    public static final int progressTextColor = 2130903909;

    public static final int progressTextSize = 2130903910;

    public static final int progressWidth = 2130903911;

    public static final int radius = 2130903915;

    public static final int zoomSize = 2130904032;
  }

  public static final class Drawable {

    public static final int add_normal = 2131165536;

    public static final int add_selected = 2131165537;

    public static final int icon_delete_normal = 2131165718;

    public static final int icon_delete_selected = 2131165719;
  }

  /**
   * View ids; iv_add, tv_add, iv_delete and tv_delete are the children the binding classes require
   * to be present.
   */
  public static final class Id {

    public static final int circle = 2131296921;

    public static final int iv_add = 2131297079;

    public static final int iv_delete = 2131297087;

    public static final int oval = 2131297136;

    public static final int rect = 2131297165;

    public static final int tv_add = 2131297259;

    public static final int tv_delete = 2131297268;
  }

  /**
   * Layout ids inflated by DefaultAddViewBinding and DefaultCloseViewBinding.
   */
  public static final class Layout {

    public static final int default_add_layout = 2131427466;

    public static final int default_close_layout = 2131427467;
  }

  public static final class Strings {

    public static final int add_floating_window = 2131755228;

    public static final int app_name = 2131755069;

    public static final int delete_floating_window = 2131755313;
  }

  public static final class Styleable {
    /**
     * Holds Attr.arcWidth, dotAngle, dotSize, durationTime and loadingColor in that order, so
     * CircleLoadingView[2] equals Attr.dotSize, matching CircleLoadingView_dotSize = 2.
     */
    public static final int[] CircleLoadingView = {
      2130903190, 2130903312, 2130903313, 2130903331, 2130903842
    };

    /**
     * These index constants must follow the element order of CircleLoadingView; reordering the
     * array without changing them would read the wrong attribute.
     */
    public static final int CircleLoadingView_arcWidth = 0;

    public static final int CircleLoadingView_dotAngle = 1;

    public static final int CircleLoadingView_dotSize = 2;

    public static final int CircleLoadingView_durationTime = 3;

    public static final int CircleLoadingView_loadingColor = 4;

    /**
     * Holds Attr.closeShapeType, inRangeColor, normalColor and zoomSize in that order; e.g.
     * DefaultCloseView[3] is Attr.zoomSize, matching DefaultCloseView_zoomSize.
     */
    public static final int[] DefaultCloseView = {
      2130903250, 2130903756, 2130903874, 2130904032
    };

    public static final int DefaultCloseView_closeShapeType = 0;

    public static final int DefaultCloseView_inRangeColor = 1;

    public static final int DefaultCloseView_normalColor = 2;

    public static final int DefaultCloseView_zoomSize = 3;

    /**
     * Holds Attr.circleColor, progressBgColor, progressColor, progressText, progressTextColor,
     * progressTextSize, progressWidth and radius in that order, so TasksCompletedView_radius = 7
     * picks the last element.
     */
    public static final int[] TasksCompletedView = {
      2130903241, 2130903906, 2130903907, 2130903908, 2130903909, 2130903910, 2130903911, 2130903915
    };

    public static final int TasksCompletedView_circleColor = 0;

    public static final int TasksCompletedView_progressBgColor = 1;

    public static final int TasksCompletedView_progressColor = 2;

    public static final int TasksCompletedView_progressText = 3;

    public static final int TasksCompletedView_progressTextColor = 4;

    public static final int TasksCompletedView_progressTextSize = 5;

    public static final int TasksCompletedView_progressWidth = 6;

    public static final int TasksCompletedView_radius = 7;
  }
}
