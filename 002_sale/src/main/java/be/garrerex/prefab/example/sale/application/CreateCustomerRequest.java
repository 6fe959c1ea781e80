/*
 * Input for creating a customer. @Valid cascades bean validation into the name and address
 * records, and the email is required and limited to 255 characters.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.example.sale.Address;
import be.garrerex.prefab.example.sale.PersonName;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotNull;
import jakarta.validation.constraints.Size;

public record CreateCustomerRequest(@NotNull @Valid PersonName name, @NotNull @Valid Address address,
                                    @NotNull @Size(max = 255) String email) {
}
