/*
 * Drives sales through the HTTP API and checks the state after each step: partial payments in cash
 * and by gift voucher, a change of type and customer, cancelling, and the calls a state or voucher
 * refuses. The first test also reads the sale topic through an EventConsumer, to check that
 * completing a sale publishes one SaleCompleted event.
 */
package be.garrerex.prefab.example.sale;

import static be.garrerex.prefab.test.asserts.EventAssertions.assertThat;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import be.garrerex.prefab.test.EventConsumer;
import be.garrerex.prefab.test.IntegrationTest;
import be.garrerex.prefab.test.TestEventConsumer;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

@IntegrationTest
class SaleTest extends ApiTest {

    static final String CASH_10 = "{\"amount\":10,\"method\":\"CASH\"}";

    /**
     * The topic name is resolved from the property. The consumer collects what is published on
     * that topic from its creation on.
     */
    @TestEventConsumer(topic = "${kafka.topics.sale.name}")
    EventConsumer<SaleCompleted> saleCompleted;

    @Test
    void completesASalePaidInPartsAndPublishesIt() throws Exception {
        String voucher = create("/gift-vouchers", "{\"code\":\"SALE-TEST\",\"remainingValue\":20}");
        String sale = create("/sales", "{\"type\":\"REGULAR\"}");

        post(sale + "/items", BOOKS).andExpect(jsonPath("$.state").value("OPEN"));
        post(sale + "/payments", CASH_10).andExpect(jsonPath("$.state").value("PAYMENT"));
        // The second payment records the voucher by the id at the end of its location.
        post(sale + "/payments", voucherPayment(15, voucher)).andExpect(jsonPath("$.payments[1].giftVoucher").value(id(voucher)));
        get(voucher).andExpect(jsonPath("$.remainingValue").value(5));
        // Trace: the items total 30. Paying 10 in cash leaves 20 due and the state becomes
        // PAYMENT. Paying 15 by voucher leaves 5 due, and the voucher keeps 20 - 15 = 5. The last
        // 10 in cash overpays by 5, so the sale completes with returned 5.
        post(sale + "/payments", CASH_10).andExpect(jsonPath("$.state").value("COMPLETED")).andExpect(jsonPath("$.returned").value(5));

        // Waits up to 10 seconds for the message. singleElement then requires exactly one event,
        // and it must carry the sale's id and the 5 returned.
        assertThat(saleCompleted).hasNumberOfMessages(1).within(10, TimeUnit.SECONDS)
                .where(values -> values.singleElement().satisfies(event -> {
                    assertThat(event.id()).isEqualTo(id(sale));
                    // Compares with compareTo, so a value of 5.00 passes as well.
                    assertThat(event.returned()).isEqualByComparingTo("5");
                }));
    }

    @Test
    void setsTypeAndCustomerAndCancels() throws Exception {
        String customer = create("/customers", CustomerTest.CUSTOMER);
        String sale = create("/sales", "{\"type\":\"REGULAR\"}");

        post(sale + "/type", "{\"type\":\"INVOICE\"}").andExpect(jsonPath("$.type").value("INVOICE"));
        post(sale + "/customer", "{\"customer\":\"" + id(customer) + "\"}").andExpect(jsonPath("$.customer").value(id(customer)));
        // The customer set before cancelling is still on the cancelled sale.
        post(sale + "/cancel", "").andExpect(jsonPath("$.state").value("CANCELLED"))
                .andExpect(jsonPath("$.customer").value(id(customer)));
    }

    @Test
    void refusesWhatTheStateDoesNotAllow() throws Exception {
        // completeSale paid in full, so the sale is COMPLETED. Adding an item and cancelling must
        // both give 409, and the sale keeps its one item and its state.
        String sale = completeSale("REGULAR");

        post(sale + "/items", BOOKS).andExpect(status().isConflict());
        post(sale + "/cancel", "").andExpect(status().isConflict());
        get(sale).andExpect(jsonPath("$.items.length()").value(1)).andExpect(jsonPath("$.state").value("COMPLETED"));
    }

    @Test
    void refusesAGiftVoucherPaymentOverTheVoucherOrWithoutOne() throws Exception {
        // The voucher holds 20 and the sale owes 30.
        String voucher = create("/gift-vouchers", "{\"code\":\"SALE-TEST\",\"remainingValue\":20}");
        String sale = create("/sales", "{\"type\":\"REGULAR\"}");
        post(sale + "/items", BOOKS);

        // 25 is below the 30 owed but above the voucher's 20, so the 400 comes from the voucher
        // limit. The next payment names no voucher at all. Neither payment may touch the voucher
        // or be recorded.
        post(sale + "/payments", voucherPayment(25, voucher)).andExpect(status().isBadRequest());
        post(sale + "/payments", "{\"amount\":5,\"method\":\"GIFT_VOUCHER\"}").andExpect(status().isBadRequest());
        get(voucher).andExpect(jsonPath("$.remainingValue").value(20));
        get(sale).andExpect(jsonPath("$.payments.length()").value(0)).andExpect(jsonPath("$.state").value("OPEN"));
    }

    /**
     * Builds a GIFT_VOUCHER payment body that names the voucher by its id.
     */
    static String voucherPayment(int amount, String voucher) {
        return "{\"amount\":" + amount + ",\"method\":\"GIFT_VOUCHER\",\"giftVoucher\":\"" + id(voucher) + "\"}";
    }
}
