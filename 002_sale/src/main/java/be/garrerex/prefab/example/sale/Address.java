/*
 * Immutable postal address value; every part except the house number is required.
 */
package be.garrerex.prefab.example.sale;

import jakarta.validation.constraints.NotNull;

public record Address(@NotNull String street, String number, @NotNull String postalCode, @NotNull String city,
                      @NotNull String country) {
}
