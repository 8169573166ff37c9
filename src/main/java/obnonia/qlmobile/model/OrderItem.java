package obnonia.qlmobile.model;

/**
 * Declares an empty type with no fields or behavior.
 */
public class OrderItem {
}
