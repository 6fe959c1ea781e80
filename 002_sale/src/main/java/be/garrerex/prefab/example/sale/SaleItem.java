package be.garrerex.prefab.example.sale;

import jakarta.validation.constraints.NotNull;

import java.math.BigDecimal;
import java.util.List;

public record SaleItem(@NotNull String description, @NotNull BigDecimal quantity, @NotNull BigDecimal price) {

    /**
     * @return the sum of price x quantity of the items
     */
    public static BigDecimal total(List<SaleItem> items) {
        // An empty list gives ZERO; e.g. 2 × 3.50 plus 1 × 1.25 gives 8.25.
        return items.stream().map(item -> item.price().multiply(item.quantity())).reduce(BigDecimal.ZERO, BigDecimal::add);
    }
}
