/*
 * Integer resource ids for loading and overflow strings, held in mutable static fields.
 */
package res;

public abstract class StringRes {
  public static int loading = 2131886393;
  public static int loading_go_auth = 2131886394;
  public static int loading_go_pay = 2131886395;
  public static int status_bar_notification_info_overflow = 2131886845;
}
