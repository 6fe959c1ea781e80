/*
 * Payment value with a required amount and method, plus a gift voucher reference that carries no
 * constraint.
 */
package be.garrerex.prefab.example.sale;

import be.garrerex.prefab.core.service.Reference;

import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

public record Payment(@NotNull BigDecimal amount, @NotNull PaymentMethod method,
                      Reference<GiftVoucher> giftVoucher) {
}
