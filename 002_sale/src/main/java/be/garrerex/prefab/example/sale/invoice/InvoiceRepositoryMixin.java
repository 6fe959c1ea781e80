/*
 * Adds two invoice-numbering queries to the Invoice repository. One returns the largest invoice
 * number whose text starts with the given year. The other locks the invoice table in exclusive
 * mode.
 */
package be.garrerex.prefab.example.sale.invoice;

import be.garrerex.prefab.core.annotations.RepositoryMixin;

import java.util.Optional;

import org.springframework.data.jdbc.repository.query.Modifying;
import org.springframework.data.jdbc.repository.query.Query;

@RepositoryMixin(Invoice.class)
public interface InvoiceRepositoryMixin {

    @Query("""
            SELECT MAX(invoice_number) FROM invoice
            WHERE invoice_number LIKE :year || '%'
            """)
    Optional<String> findMaxInvoiceNumberForYear(String year);

    /** Holds back other invoice numbering until this transaction ends. */
    @Modifying
    @Query("LOCK TABLE invoice IN EXCLUSIVE MODE")
    void lockInvoiceNumbers();
}
