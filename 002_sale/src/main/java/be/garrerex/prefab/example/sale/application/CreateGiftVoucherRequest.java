/*
 * Input for creating a gift voucher: a required code of at most 255 characters and a required
 * remaining value.
 */
package be.garrerex.prefab.example.sale.application;

import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

import java.math.BigDecimal;

public record CreateGiftVoucherRequest(@NotNull @Size(max = 255) String code, @NotNull BigDecimal remainingValue) {
}
