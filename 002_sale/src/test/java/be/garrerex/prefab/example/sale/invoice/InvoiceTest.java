/*
 * Checks invoice creation through the API. Two invoice sales in a row get consecutive numbers that
 * start with the current year. Eight paid at the same time each get an invoice, and a regular sale
 * gets none. Counts come from page.totalElements of the unfiltered listing, read before and after.
 */
package be.garrerex.prefab.example.sale.invoice;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import be.garrerex.prefab.example.sale.ApiTest;
import be.garrerex.prefab.test.IntegrationTest;

import com.jayway.jsonpath.JsonPath;

import java.time.Year;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

@IntegrationTest
class InvoiceTest extends ApiTest {

    @Test
    void numbersTheInvoicesOfCompletedInvoiceSalesOnWithinTheYear() throws Exception {
        String year = Year.now().toString();
        completeSale("INVOICE");
        completeSale("INVOICE");

        // The filter value is the year without its century. Sorting descending with size 2 makes
        // these the two highest numbers, taken to be the two just created. Each totals 30 from
        // BOOKS.
        String page = get("/invoices?invoiceNumber=" + year.substring(2) + "&sort=invoiceNumber,desc&size=2")
                .andExpect(jsonPath("$.content[0].total").value(30))
                .andReturn().getResponse().getContentAsString();
        List<String> numbers = JsonPath.read(page, "$.content[*].invoiceNumber");
        assertThat(numbers).allMatch(number -> number.startsWith(year));
        // The newer number is the older plus one, for example Y000007 after Y000006.
        assertThat(Long.parseLong(numbers.get(0))).isEqualTo(Long.parseLong(numbers.get(1)) + 1);
    }

    @Test
    void numbersInvoiceSalesCompletedAtOnceEachTheirOwn() throws Exception {
        int before = invoiceCount();
        List<Callable<Object>> payments = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            String sale = create("/sales", "{\"type\":\"INVOICE\"}");
            post(sale + "/items", BOOKS);
            // Only the payment is deferred, and it is what completes the sale and triggers its
            // invoice, so the eight completions can overlap in time.
            payments.add(() -> post(sale + "/payments", "{\"amount\":30,\"method\":\"CASH\"}"));
        }
        // invokeAll returns only when every task is done, so the count below sees all of them. A
        // task's exception stays in its Future and is not rethrown here.
        Executors.newFixedThreadPool(8).invokeAll(payments);

        // Eight more invoices means each completion running at the same time got an invoice of its
        // own.
        assertThat(invoiceCount()).isEqualTo(before + 8);
    }

    @Test
    void createsNoInvoiceForARegularSale() throws Exception {
        int before = invoiceCount();
        completeSale("REGULAR");

        assertThat(invoiceCount()).isEqualTo(before);
    }

    private int invoiceCount() throws Exception {
        // Reads the total number of invoices from the listing's page metadata, assuming it fits in
        // an int.
        return JsonPath.read(get("/invoices").andReturn().getResponse().getContentAsString(), "$.page.totalElements");
    }
}
