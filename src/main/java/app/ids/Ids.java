/*
 * Holds three consecutive mutable int values, read as Ids.name.
 */
package app.ids;

public abstract class Ids {
  public static int home_view_more_menu=2131623936;

  public static int menu_top_toolbar=2131623937;

  public static int nav_bottom=2131623938;
}
