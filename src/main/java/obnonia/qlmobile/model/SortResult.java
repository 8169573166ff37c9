/*
 * Declares an empty type with no fields or behavior.
 */
package obnonia.qlmobile.model;

public class SortResult {
}
