/*
 * Lists invoices one page at a time, filtered by invoice number; the class-level annotation runs
 * each public method in a transaction.
 */
package be.garrerex.prefab.example.sale.invoice.application;

import be.garrerex.prefab.example.sale.invoice.Invoice;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class InvoiceService {

    private static final Logger log = LoggerFactory.getLogger(InvoiceService.class);
    private final InvoiceRepository invoiceRepository;

    public InvoiceService(InvoiceRepository invoiceRepository) {
        this.invoiceRepository = invoiceRepository;
    }
    
    public Page<Invoice> getList(Pageable pageable, String invoiceNumber) {
        log.debug("Getting Invoices by invoiceNumber: {}", invoiceNumber);
        // Builds a query-by-example probe in which invoiceNumber is the only compared property,
        // matched as a case-insensitive substring; for example, ab finds INV-AB-1. Example
        // matching ignores null properties, so a null invoiceNumber returns every invoice page by
        // page.
        return invoiceRepository.findAll(
            Example.of(new Invoice(
                    null, 0, null, null, invoiceNumber),
                ExampleMatcher.matchingAll()
                    .withIgnorePaths("id", "version", "total", "created")
                    .withMatcher("invoiceNumber", ExampleMatcher.GenericPropertyMatchers.ignoreCase().contains())
            ),
            pageable);
    }
    
}
