/*
 * Holds fourteen mutable int fields on an abstract class, read as Styles.name. Values rise with
 * declaration order from 2131951706 to 2131952374.
 */
package app.ids;

public abstract class Styles {
  public static int Base_Theme_CollabPDF=2131951706;

  /**
   * CheckBoxTheme through CustomTextInputLayout hold seven consecutive values, 2131951910 to
   * 2131951916.
   */
  public static int CheckBoxTheme=2131951910;

  public static int CmdToolBarTheme=2131951911;

  public static int CompactButton=2131951912;

  public static int CustomDialogTheme=2131951913;

  public static int CustomSearchView=2131951914;

  public static int CustomSwitchStyle=2131951915;

  public static int CustomTextInputLayout=2131951916;

  public static int PanelSettingCheckBoxTheme=2131951940;

  public static int ScalePresetCheckBoxTheme=2131951972;

  public static int TabLayoutTextStyle=2131952035;

  public static int TableCell=2131952036;

  public static int Theme_CollabPDF=2131952179;

  public static int TransparentDialogTheme=2131952374;
}
