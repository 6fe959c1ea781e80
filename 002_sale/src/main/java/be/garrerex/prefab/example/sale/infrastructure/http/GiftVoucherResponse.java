/*
 * Copies a GiftVoucher's id, version, code and remaining value into a record that is used as the
 * HTTP body for single lookups and for each entry of the paged list.
 */
package be.garrerex.prefab.example.sale.infrastructure.http;

import be.garrerex.prefab.example.sale.GiftVoucher;

import java.math.BigDecimal;

/**
 * Representation of a {@link GiftVoucher} returned by the HTTP API.
 */
public record GiftVoucherResponse(String id, long version, String code, BigDecimal remainingValue) {

    public static GiftVoucherResponse from(GiftVoucher aggregateRoot) {
        return new GiftVoucherResponse(
            aggregateRoot.id(),
            aggregateRoot.version(),
            aggregateRoot.code(),
            aggregateRoot.remainingValue());
    }
}
