/*
 * Android resource ID constants for the app's styles and themes, one static int per style name, so
 * code and layouts can refer to a style by number; the private constructor keeps this holder class
 * from being instantiated.
 */
package alravio.free.vpn.proxy;

public final class R$style {
    public static int AppTheme = 2131951628;
    public static int FontRoboto = 2131952013;
    public static int FontRobotoLight = 2131952014;
    public static int FontRobotoMedium = 2131952015;
    public static int FontRobotoRegular = 2131952016;
    public static int FontRobotoThin = 2131952017;
    public static int HomeLoading = 2131952018;
    public static int MyCheckboxStyle = 2131952039;
    public static int Popupwindow = 2131952055;
    public static int app_dialog_fullscreen = 2131952858;
    public static int default_dialog = 2131952859;
    public static int update_progress_horizontal = 2131952860;

    private R$style() {}
}
