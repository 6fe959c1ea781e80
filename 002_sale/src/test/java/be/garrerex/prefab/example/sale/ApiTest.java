/*
 * Base class for the sale service's MockMvc tests. Each helper sends a JSON request as one of two
 * basic-auth users. The helpers build on each other: create posts as the clerk, requires 201 and
 * returns the Location header. completeSale uses create to open a sale, then adds BOOKS and pays
 * it in full.
 */
package be.garrerex.prefab.example.sale;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.httpBasic;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/**
 * Calls the HTTP API as the users of the settings do.
 */
public abstract class ApiTest {

    protected static final RequestPostProcessor CLERK = httpBasic("clerk", "clerk");
    protected static final RequestPostProcessor VIEWER = httpBasic("viewer", "viewer");
    /**
     * Two books at 15 each make a total of 30, the exact cash amount completeSale pays.
     */
    protected static final String BOOKS = "{\"description\":\"Book\",\"quantity\":2,\"price\":15}";

    @Autowired
    protected MockMvc mockMvc;

    protected ResultActions post(String path, String json, RequestPostProcessor user) throws Exception {
        return mockMvc.perform(MockMvcRequestBuilders.post(path).with(user)
                .contentType(MediaType.APPLICATION_JSON).content(json));
    }

    protected ResultActions post(String path, String json) throws Exception {
        return post(path, json, CLERK);
    }

    protected ResultActions get(String path) throws Exception {
        return mockMvc.perform(MockMvcRequestBuilders.get(path).with(CLERK));
    }

    protected String create(String path, String json) throws Exception {
        // The test fails unless the status is 201 Created. The returned Location is the new
        // resource's path, which later calls use as their base.
        return post(path, json).andExpect(status().isCreated()).andReturn().getResponse().getHeader("Location");
    }

    protected String completeSale(String type) throws Exception {
        String sale = create("/sales", "{\"type\":\"" + type + "\"}");
        post(sale + "/items", BOOKS);
        // Paying the full 30 completes the sale. The responses to the item and payment posts are
        // not checked here.
        post(sale + "/payments", "{\"amount\":30,\"method\":\"CASH\"}");
        return sale;
    }

    protected static String id(String location) {
        // Returns what follows the last slash, so "/sales/abc" gives "abc". A location without a
        // slash is returned whole.
        return location.substring(location.lastIndexOf('/') + 1);
    }
}
