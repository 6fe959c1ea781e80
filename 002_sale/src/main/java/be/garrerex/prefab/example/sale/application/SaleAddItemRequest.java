/*
 * Input for adding a line to a sale: a description of up to 255 characters, a quantity and a unit
 * price, all required.
 */
package be.garrerex.prefab.example.sale.application;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;

public record SaleAddItemRequest(@NotNull @Size(max = 255) String description, @NotNull BigDecimal quantity,
                                 @NotNull BigDecimal price) {
}
