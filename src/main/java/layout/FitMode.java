/*
 * PageScale switches on these ordinals, so their order sets its fitting.
 */
package layout;

public enum FitMode {
   WIDTH,
   HEIGHT,
   BOTH;
}
