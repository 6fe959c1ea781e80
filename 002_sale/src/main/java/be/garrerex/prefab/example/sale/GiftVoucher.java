/*
 * Gift voucher aggregate whose remaining value shrinks as sales are paid with it.
 * onSalePaidWithGiftVoucher subtracts the event's amount, and refuses with HTTP 400 any amount
 * above what is left. The @Version field lets Spring Data detect concurrent updates of the same
 * voucher.
 */
package be.garrerex.prefab.example.sale;

import be.garrerex.prefab.core.annotations.Aggregate;

import java.math.BigDecimal;
import java.util.UUID;

import org.springframework.data.annotation.Id;
import org.springframework.data.annotation.PersistenceCreator;
import org.springframework.data.annotation.Version;
import org.springframework.http.HttpStatus;
import org.springframework.web.server.ResponseStatusException;

@Aggregate
public class GiftVoucher {

    @Id
    private final String id;
    @Version
    private long version;
    private final String code;
    private BigDecimal remainingValue;

    /**
     * A new voucher gets a random UUID id and version 0, so its first save inserts.
     */
    public GiftVoucher(String code, BigDecimal remainingValue) {
        this(UUID.randomUUID().toString(), 0, code, remainingValue);
    }

    @PersistenceCreator
    public GiftVoucher(String id, long version, String code, BigDecimal remainingValue) {
        this.id = id;
        this.version = version;
        this.code = code;
        this.remainingValue = remainingValue;
    }

    public void onSalePaidWithGiftVoucher(SalePaidWithGiftVoucher event) {
        // An amount equal to the remaining value is allowed and leaves zero: with 30 left, paying
        // 30 gives 0, while paying 30.01 is refused and leaves the value at 30.
        if (event.amount().compareTo(remainingValue) > 0) {
            throw new ResponseStatusException(HttpStatus.BAD_REQUEST,
                    "The payment exceeds the remaining value of gift voucher " + code);
        }
        remainingValue = remainingValue.subtract(event.amount());
    }

    public String id() {
        return id;
    }

    public long version() {
        return version;
    }

    public String code() {
        return code;
    }

    public BigDecimal remainingValue() {
        return remainingValue;
    }
}
