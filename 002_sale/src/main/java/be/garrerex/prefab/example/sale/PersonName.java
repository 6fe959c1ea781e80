/*
 * Person name value whose first and last name are both required.
 */
package be.garrerex.prefab.example.sale;

import jakarta.validation.constraints.NotNull;

public record PersonName(@NotNull String firstName, @NotNull String lastName) {
}
