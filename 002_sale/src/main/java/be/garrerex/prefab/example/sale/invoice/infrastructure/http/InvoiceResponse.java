/*
 * Flat record that copies the id, version, total, creation time and invoice number of an Invoice,
 * so the HTTP API exposes only these fields of the aggregate.
 */
package be.garrerex.prefab.example.sale.invoice.infrastructure.http;

import be.garrerex.prefab.example.sale.invoice.Invoice;

import java.math.BigDecimal;
import java.time.Instant;

/**
 * Representation of an {@link Invoice} returned by the HTTP API.
 */
public record InvoiceResponse(String id, long version, BigDecimal total, Instant created, String invoiceNumber) {

    public static InvoiceResponse from(Invoice aggregateRoot) {
        return new InvoiceResponse(
            aggregateRoot.id(),
            aggregateRoot.version(),
            aggregateRoot.total(),
            aggregateRoot.created(),
            aggregateRoot.invoiceNumber());
    }
}
