/*
 * Creates two gift vouchers, reads one back by its location, and lists both by a code prefix.
 */
package be.garrerex.prefab.example.sale;

import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import be.garrerex.prefab.test.IntegrationTest;

import java.util.UUID;

import org.junit.jupiter.api.Test;

@IntegrationTest
class GiftVoucherTest extends ApiTest {

    @Test
    void createsGetsAndListsGiftVouchersByCodePrefixInAnyCase() throws Exception {
        // A random upper-case prefix limits the listing to these two vouchers even if the database
        // holds others. The search sends the prefix in lower case, so it passes only if the filter
        // ignores case.
        String prefix = "GV" + UUID.randomUUID().toString().substring(0, 8).toUpperCase();
        String first = create("/gift-vouchers", "{\"code\":\"" + prefix + "-1\",\"remainingValue\":20}");
        String second = create("/gift-vouchers", "{\"code\":\"" + prefix + "-2\",\"remainingValue\":50}");

        get(second).andExpect(jsonPath("$.code").value(prefix + "-2")).andExpect(jsonPath("$.remainingValue").value(50));
        get("/gift-vouchers?code=" + prefix.toLowerCase() + "&page=0&size=10")
                .andExpect(jsonPath("$.page.totalElements").value(2))
                .andExpect(jsonPath("$.content[*].id").value(containsInAnyOrder(id(first), id(second))));
    }
}
