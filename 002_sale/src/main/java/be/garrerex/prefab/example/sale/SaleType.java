/*
 * The two kinds of sale, invoice or regular, used when creating or retyping one.
 */
package be.garrerex.prefab.example.sale;

public enum SaleType {
    INVOICE,
    REGULAR
}
