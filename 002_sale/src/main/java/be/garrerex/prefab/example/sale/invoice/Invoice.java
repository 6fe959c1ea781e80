/*
 * An immutable invoice aggregate stored through Spring Data: id is the identifier, version drives
 * optimistic locking, and the canonical constructor is marked as the one Spring Data uses to build
 * instances from rows.
 */
package be.garrerex.prefab.example.sale.invoice;

import be.garrerex.prefab.core.annotations.Aggregate;

import java.math.BigDecimal;
import java.time.Instant;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.PersistenceCreator;
import org.springframework.data.annotation.Version;

@Aggregate
public record Invoice(
        @Id
        String id,
        @Version
        long version,
        BigDecimal total,
        Instant created,
        String invoiceNumber
) {

    @PersistenceCreator
    public Invoice {
    }
}
