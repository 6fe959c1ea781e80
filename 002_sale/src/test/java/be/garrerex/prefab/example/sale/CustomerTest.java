/*
 * Exercises the customers endpoint through ApiTest. A customer created by the clerk reads back
 * field by field, and a body without an email, an unknown id, a call without credentials and a
 * create by the viewer each get their own error status.
 */
package be.garrerex.prefab.example.sale;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import be.garrerex.prefab.test.IntegrationTest;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

@IntegrationTest
class CustomerTest extends ApiTest {

    /**
     * SaleTest reuses this body to create a customer it attaches to a sale.
     */
    static final String CUSTOMER = """
            {"name": {"firstName": "Ann", "lastName": "Peeters"},
             "address": {"street": "Kerkstraat", "number": "1", "postalCode": "9000", "city": "Gent", "country": "BE"},
             "email": "ann@example.com"}""";

    @Test
    void createsAndGetsACustomer() throws Exception {
        String customer = create("/customers", CUSTOMER);

        get(customer).andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(id(customer)))
                .andExpect(jsonPath("$.name.lastName").value("Peeters"))
                .andExpect(jsonPath("$.address.postalCode").value("9000"))
                .andExpect(jsonPath("$.email").value("ann@example.com"));
    }

    @Test
    void refusesInvalidUnknownAndUnauthorizedCalls() throws Exception {
        // Removes the email line to get a body without an email, which must return 400. The search
        // text must match the text block's newline and spacing exactly, or nothing is removed and
        // the post succeeds.
        post("/customers", CUSTOMER.replace(",\n \"email\": \"ann@example.com\"", "")).andExpect(status().isBadRequest());
        get("/customers/unknown").andExpect(status().isNotFound());
        // Sent without a post-processor, so the request carries no credentials and gets 401 before
        // the id is looked up.
        mockMvc.perform(MockMvcRequestBuilders.get("/customers/unknown")).andExpect(status().isUnauthorized());
        // The viewer is authenticated but may not create customers, so the result is 403 and not
        // 401.
        post("/customers", CUSTOMER, VIEWER).andExpect(status().isForbidden());
    }
}
