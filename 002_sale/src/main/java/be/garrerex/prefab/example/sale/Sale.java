/*
 * Sale aggregate that moves from OPEN through PAYMENT to COMPLETED, or from OPEN to CANCELLED. Its
 * items and payments are kept as ordered child rows keyed by sale_id and position. Each addPayment
 * sums all payments against the item total, then either waits for more in PAYMENT or completes the
 * sale, records the change due and registers a SaleCompleted event. A gift voucher payment also
 * registers a SalePaidWithGiftVoucher event. AbstractAggregateRoot publishes the registered events
 * when a Spring Data repository saves the sale.
 */
package be.garrerex.prefab.example.sale;

import be.garrerex.prefab.core.annotations.Aggregate;
import be.garrerex.prefab.core.service.Reference;

import java.math.BigDecimal;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.PersistenceCreator;
import org.springframework.data.annotation.Version;
import org.springframework.data.domain.AbstractAggregateRoot;
import org.springframework.data.relational.core.mapping.MappedCollection;
import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

@Aggregate
public class Sale extends AbstractAggregateRoot<Sale> {

    @Id
    private final String id;
    @Version
    private long version;
    private final Instant start;
    @MappedCollection(idColumn = "sale_id", keyColumn = "position")
    private final List<SaleItem> items;
    @MappedCollection(idColumn = "sale_id", keyColumn = "position")
    private final List<Payment> payments;
    private BigDecimal returned;
    private State state;
    private Reference<Customer> customer;
    private SaleType type;

    public Sale(SaleType type) {
        this(UUID.randomUUID().toString(), 0, Instant.now(), List.of(), List.of(), BigDecimal.ZERO, State.OPEN, null,
                type);
    }

    @PersistenceCreator
    Sale(String id, long version, Instant start, List<SaleItem> items, List<Payment> payments, BigDecimal returned,
         State state, Reference<Customer> customer, SaleType type) {
        this.id = id;
        this.version = version;
        this.start = start;
        // Copies into mutable lists because the public constructor passes immutable List.of() and
        // the add methods append.
        this.items = new ArrayList<>(items);
        this.payments = new ArrayList<>(payments);
        this.returned = returned;
        this.state = state;
        this.customer = customer;
        this.type = type;
    }

    public void addItem(String description, BigDecimal quantity, BigDecimal price) {
        requireState(State.OPEN);
        items.add(new SaleItem(description, quantity, price));
    }

    public void addPayment(BigDecimal amount, PaymentMethod method, Reference<GiftVoucher> giftVoucher) {
        // Allowed only in OPEN or PAYMENT, so a COMPLETED or CANCELLED sale takes no more
        // payments.
        requireState(State.OPEN, State.PAYMENT);
        if (method == PaymentMethod.GIFT_VOUCHER) {
            if (giftVoucher == null) {
                // Throws before anything is registered or added, so the sale is left unchanged.
                throw new ResponseStatusException(HttpStatus.BAD_REQUEST, "A gift voucher payment needs a gift voucher");
            }
            registerEvent(new SalePaidWithGiftVoucher(giftVoucher, amount));
        }
        payments.add(new Payment(amount, method, giftVoucher));
        BigDecimal paid = payments.stream().map(Payment::amount).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal total = SaleItem.total(items);
        // Example: items totalling 50 with a payment of 20 leave the sale in PAYMENT with returned
        // still 0; a further payment of 40 makes paid 60, completes the sale and sets returned to
        // 10.
        if (paid.compareTo(total) < 0) {
            state = State.PAYMENT;
        } else {
            state = State.COMPLETED;
            returned = paid.subtract(total);
            // List.copyOf fixes the items carried by the event at this moment.
            registerEvent(new SaleCompleted(id, start, List.copyOf(items), returned, type));
        }
    }

    /**
     * Unlike the other mutators, this method and addCustomer check no state, so they work even
     * after completion or cancellation.
     */
    public void setType(SaleType type) {
        this.type = type;
    }

    public void addCustomer(Reference<Customer> customer) {
        this.customer = customer;
    }

    public void cancel() {
        requireState(State.OPEN);
        state = State.CANCELLED;
    }

    private void requireState(State... allowed) {
        // Any state outside the allowed ones gives HTTP 409 and leaves the sale unchanged.
        if (!List.of(allowed).contains(state)) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "Not allowed while the sale is " + state);
        }
    }

    public String id() {
        return id;
    }

    public long version() {
        return version;
    }

    public Instant start() {
        return start;
    }

    /**
     * Returns a copy, so callers cannot change the aggregate's lists.
     */
    public List<SaleItem> items() {
        return List.copyOf(items);
    }

    public List<Payment> payments() {
        return List.copyOf(payments);
    }

    public BigDecimal returned() {
        return returned;
    }

    public State state() {
        return state;
    }

    public Reference<Customer> customer() {
        return customer;
    }

    public SaleType type() {
        return type;
    }
}
