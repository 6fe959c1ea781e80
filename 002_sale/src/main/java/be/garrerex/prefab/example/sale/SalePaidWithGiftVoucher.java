/*
 * Event handled by GiftVoucherService, carrying the voucher reference and the amount paid.
 */
package be.garrerex.prefab.example.sale;

import be.garrerex.prefab.core.service.Reference;

import java.math.BigDecimal;

public record SalePaidWithGiftVoucher(Reference<GiftVoucher> giftVoucher, BigDecimal amount) {
}
