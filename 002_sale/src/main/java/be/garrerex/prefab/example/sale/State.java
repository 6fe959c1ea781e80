/*
 * Four lifecycle states: open, payment, completed and cancelled.
 */
package be.garrerex.prefab.example.sale;

public enum State {
    OPEN,
    PAYMENT,
    COMPLETED,
    CANCELLED
}
