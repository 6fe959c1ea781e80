/*
 * Customer aggregate stored as one row, with name and address embedded as columns prefixed name_
 * and address_; each embedded value reads back as null when all of its columns are null.
 */
package be.garrerex.prefab.example.sale;

import be.garrerex.prefab.core.annotations.Aggregate;

import java.util.UUID;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.PersistenceCreator;
import org.springframework.data.annotation.Version;
import org.springframework.data.relational.core.mapping.Embedded;

@Aggregate
public record Customer(
        @Id
        String id,
        @Version
        long version,
        @Embedded.Nullable(prefix = "name_")
        PersonName name,
        @Embedded.Nullable(prefix = "address_")
        Address address,
        String email
) {

    @PersistenceCreator
    public Customer {
    }

    /**
     * A new customer gets a random UUID id and version 0, which Spring Data treats as not yet
     * saved, so the first save inserts.
     */
    public Customer(PersonName name, Address address, String email) {
        this(UUID.randomUUID().toString(), 0, name, address, email);
    }
}
