/*
 * Input for creating a sale; the type has no constraint and may be null.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.example.sale.SaleType;

public record CreateSaleRequest(SaleType type) {
}
