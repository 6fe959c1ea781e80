/*
 * Input for switching a sale's type; the new type is required.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.example.sale.SaleType;

import jakarta.validation.constraints.NotNull;

public record SaleSetTypeRequest(@NotNull SaleType type) {
}
