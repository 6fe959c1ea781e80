/*
 * Input for paying a sale: a required amount and method, plus a gift voucher id that has no
 * constraint and may be null.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.example.sale.PaymentMethod;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;

public record SaleAddPaymentRequest(@NotNull BigDecimal amount, @NotNull PaymentMethod method, @Valid String giftVoucher) {
}
