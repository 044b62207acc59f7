/*
 * Selects which of the two built-in color sets setThemeColor applies.
 */
package IxriRa;

public enum LivenessThemeColor {
    LIGHT,
    DARK
}
