/*
 * The ways a sale can be paid: cash, card or gift voucher.
 */
package be.garrerex.prefab.example.sale;

public enum PaymentMethod {
    CASH,
    CARD,
    GIFT_VOUCHER
}
