/*
 * Copies every field of a Sale aggregate into a record used as the HTTP body for reads and updates
 * of a sale. The item and payment lists, the customer reference and the other values are passed on
 * as the aggregate's accessors return them, so their JSON form follows those domain types;
 * customer is serialised as a Reference typed to Customer.
 */
package be.garrerex.prefab.example.sale.infrastructure.http;

import be.garrerex.prefab.core.service.Reference;
import be.garrerex.prefab.example.sale.Customer;
import be.garrerex.prefab.example.sale.Payment;
import be.garrerex.prefab.example.sale.Sale;
import be.garrerex.prefab.example.sale.SaleItem;
import be.garrerex.prefab.example.sale.SaleType;
import be.garrerex.prefab.example.sale.State;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.List;

public record SaleResponse(String id,
                            long version,
                            Instant start,
                            List<SaleItem> items,
                            List<Payment> payments,
                            BigDecimal returned,
                            State state,
                            Reference<Customer> customer,
                            SaleType type) {

    public static SaleResponse from(Sale aggregateRoot) {
        return new SaleResponse(
            aggregateRoot.id(),
            aggregateRoot.version(),
            aggregateRoot.start(),
            aggregateRoot.items(),
            aggregateRoot.payments(),
            aggregateRoot.returned(),
            aggregateRoot.state(),
            aggregateRoot.customer(),
            aggregateRoot.type());
    }
}
