/*
 * Flattens a Customer aggregate into the record the HTTP layer writes as the response body,
 * copying id, version, name, address and email; the name and address domain objects are passed on
 * as the aggregate returns them.
 */
package be.garrerex.prefab.example.sale.infrastructure.http;

import be.garrerex.prefab.example.sale.Address;
import be.garrerex.prefab.example.sale.Customer;
import be.garrerex.prefab.example.sale.PersonName;

public record CustomerResponse(String id,
                               long version,
                               PersonName name,
                               Address address,
                               String email) {

    public static CustomerResponse from(Customer aggregateRoot) {
        return new CustomerResponse(
            aggregateRoot.id(),
            aggregateRoot.version(),
            aggregateRoot.name(),
            aggregateRoot.address(),
            aggregateRoot.email());
    }
}
