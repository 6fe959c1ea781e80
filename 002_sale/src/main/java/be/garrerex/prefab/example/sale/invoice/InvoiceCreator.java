/*
 * Reacts to SaleCompleted events in three steps: lock the invoice numbers, read the highest number
 * of the sale's year, then save an Invoice with the next number and the total of the sale's items.
 */
package be.garrerex.prefab.example.sale.invoice;

import be.garrerex.prefab.example.sale.SaleCompleted;
import be.garrerex.prefab.example.sale.SaleItem;
import be.garrerex.prefab.example.sale.SaleType;
import be.garrerex.prefab.example.sale.invoice.application.InvoiceRepository;

import java.time.Instant;
import java.time.ZoneId;
import java.util.UUID;

import org.springframework.context.event.EventListener;
import org.springframework.stereotype.Component;

/**
 * Creates an invoice for each completed sale of type {@link SaleType#INVOICE}, numbered on within the year of the sale.
 */
@Component
public class InvoiceCreator {

    private final InvoiceRepository invoiceRepository;

    InvoiceCreator(InvoiceRepository invoiceRepository) {
        this.invoiceRepository = invoiceRepository;
    }

    @EventListener
    public void onSaleCompleted(SaleCompleted event) {
        if (event.type() != SaleType.INVOICE) {
            return;
        }
        // The lock is taken before the maximum is read, because reading first would let two sales
        // completed at the same moment see the same maximum.
        invoiceRepository.lockInvoiceNumbers();
        // The year comes from the sale's start in the JVM's default time zone, so it is the year
        // of that zone and not of UTC.
        String year = String.valueOf(event.start().atZone(ZoneId.systemDefault()).getYear());
        // The year's maximum is parsed as a long and incremented: with maximum Y000041 the result
        // is Y000042, and a year with no invoice yet starts at year + "000001".
        String invoiceNumber = invoiceRepository.findMaxInvoiceNumberForYear(year)
                .map(max -> String.valueOf(Long.parseLong(max) + 1))
                .orElse(year + "000001");
        invoiceRepository.save(new Invoice(UUID.randomUUID().toString(), 0, SaleItem.total(event.items()), Instant.now(),
                invoiceNumber));
    }
}
