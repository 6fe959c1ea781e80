/*
 * Input naming the customer id to attach to a sale.
 */
package be.garrerex.prefab.example.sale.application;

import jakarta.validation.Valid;

public record SaleAddCustomerRequest(@Valid String customer) {
}
