/*
 * Pairs each int array with index fields naming positions in it, so
 * CommonItemLayout[CommonItemLayout_itemText] reads 2130969225. Neither arrays nor indexes are
 * final, so reordering an array without renumbering its indexes shifts every lookup.
 */
package app.ids;

public abstract class Styleables {
  public static int CommonItemLayout_itemIcon=0;

  public static int CommonItemLayout_itemText=1;

  public static int[] CommonItemLayout={
    2130969205, 2130969225
  };

  public static int LinkRadioButton_fullText=0;

  public static int LinkRadioButton_linkColor=1;

  public static int LinkRadioButton_toggleable=2;

  public static int[] LinkRadioButton={
    2130969142, 2130969323, 2130969824
  };

  public static int ScrollBar_sb_handlerColor=0;

  public static int ScrollBar_sb_horizontal=1;

  public static int ScrollBar_sb_indicatorColor=2;

  public static int ScrollBar_sb_indicatorTextColor=3;

  public static int[] ScrollBar={
    2130969568, 2130969569, 2130969570, 2130969571
  };
}
