/*
 * Spring service that creates, loads and searches gift vouchers, and applies voucher payments
 * announced by SalePaidWithGiftVoucher events. Each call either builds or loads the GiftVoucher
 * aggregate, lets the aggregate change itself, and saves it through GiftVoucherRepository. Every
 * public method runs in a transaction.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.example.sale.GiftVoucher;
import be.garrerex.prefab.example.sale.SalePaidWithGiftVoucher;

import jakarta.validation.Valid;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.event.EventListener;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.ExampleMatcher;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GiftVoucherService {
    private final static Logger log = LoggerFactory.getLogger(GiftVoucherService.class);
    private final GiftVoucherRepository giftVoucherRepository;

    public GiftVoucherService(GiftVoucherRepository giftVoucherRepository) {
        this.giftVoucherRepository = giftVoucherRepository;
    }

    /**
     * Returns the id read from the aggregate passed to save.
     */
    public String create(@Valid CreateGiftVoucherRequest request) {
        log.debug("Creating new {}", GiftVoucher.class.getSimpleName());
        var aggregate = new GiftVoucher(request.code(), request.remainingValue());
        giftVoucherRepository.save(aggregate);
        return aggregate.id();
    }

    public Optional<GiftVoucher> getById(String id) {
        log.debug("Getting {} by id: {}", GiftVoucher.class.getSimpleName(), id);
        return giftVoucherRepository.findById(id);
    }

    /**
     * Pages through vouchers whose code starts with the given text, ignoring case. For example,
     * code "ab" matches "ABC-1" and "abx". Spring Data's default matcher ignores null probe
     * values, so a null code matches every voucher.
     */
    public Page<GiftVoucher> getList(Pageable pageable, String code) {
        log.debug("Getting GiftVouchers by code: {}", code);
        // Only code in the probe filters the results. The other constructor values have no effect
        // because id, version and remainingValue are ignored paths.
        return giftVoucherRepository.findAll(
                Example.of(
                        new GiftVoucher(null, 0L, code, null),
                        ExampleMatcher.matchingAll()
                                .withIgnorePaths("id", "version", "remainingValue")
                                .withMatcher("code", ExampleMatcher.GenericPropertyMatchers.ignoreCase().startsWith())
                ), pageable
        );
    }

    /**
     * Runs when a SalePaidWithGiftVoucher event is published in the Spring context. It loads the
     * referenced voucher, lets it apply the payment and saves it. If no voucher has that id,
     * orElseThrow raises NoSuchElementException, which reaches the publisher because the listener
     * runs synchronously.
     */
    @EventListener
    public void onSalePaidWithGiftVoucher(SalePaidWithGiftVoucher event) {
        giftVoucherRepository.findById(event.giftVoucher().id()).map(aggregate -> {
            aggregate.onSalePaidWithGiftVoucher(event);
            return giftVoucherRepository.save(aggregate);
        }).orElseThrow();
    }

}
