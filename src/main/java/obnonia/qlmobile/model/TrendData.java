/*
 * A public type with no fields or methods of its own.
 */
package obnonia.qlmobile.model;

public class TrendData {
}
