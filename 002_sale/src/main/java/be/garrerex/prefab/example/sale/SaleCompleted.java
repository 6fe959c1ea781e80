/*
 * Immutable snapshot of a completed sale holding its id, start instant, items, returned amount and
 * sale type, with no validation constraints.
 */
package be.garrerex.prefab.example.sale;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.List;

public record SaleCompleted(String id,
                            Instant start,
                            List<SaleItem> items,
                            BigDecimal returned,
                            SaleType type) {
}
