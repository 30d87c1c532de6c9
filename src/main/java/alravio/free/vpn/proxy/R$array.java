/*
 * Holds int identifiers for array resources as static fields, numbered consecutively from
 * 2_130_903_040 in declaration order.
 */
package alravio.free.vpn.proxy;

public final class R$array {
    /**
     * 应用包名
     */
    public static int app_package_name = 2_130_903_040;
    /**
     * 多语言代码list
     */
    public static int base_language_codes = 2_130_903_041;

    public static int feedback_question_list = 2_130_903_042;

    public static int feedback_question_types = 2_130_903_043;
    /**
     * 多语言名称
     */
    public static int language_name = 2_130_903_044;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$array() {
    }
}
