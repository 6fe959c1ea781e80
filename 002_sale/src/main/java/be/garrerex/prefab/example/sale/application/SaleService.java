/*
 * Spring service for the Sale aggregate. It creates sales and applies each change by loading the
 * sale, calling one aggregate method and saving the result, all inside a transaction. The update
 * methods return an empty Optional when no sale has the id, so callers can tell a missing sale
 * from an updated one. Customer and gift voucher ids from requests are turned into typed
 * references by ReferenceFactory before being passed to the sale.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.core.spring.ReferenceFactory;
import be.garrerex.prefab.example.sale.Customer;
import be.garrerex.prefab.example.sale.GiftVoucher;
import be.garrerex.prefab.example.sale.Sale;

import jakarta.validation.Valid;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class SaleService {
    private final static Logger log = LoggerFactory.getLogger(SaleService.class);
    private final SaleRepository saleRepository;
    /**
     * Turns raw id strings into typed references to other aggregates.
     */
    private final ReferenceFactory referenceFactory;

    public SaleService(SaleRepository saleRepository, ReferenceFactory referenceFactory) {
        this.saleRepository = saleRepository;
        this.referenceFactory = referenceFactory;
    }

    /**
     * Returns the id read from the new aggregate passed to save.
     */
    public String create(@Valid CreateSaleRequest request) {
        log.debug("Creating new {}", Sale.class.getSimpleName());
        var aggregate = new Sale(request.type());
        saleRepository.save(aggregate);
        return aggregate.id();
    }

    public Optional<Sale> getById(String id) {
        log.debug("Getting {} by id: {}", Sale.class.getSimpleName(), id);
        return saleRepository.findById(id);
    }

    /**
     * Every update follows this pattern: findById, mutate inside map, then return what save
     * returns, so the Optional holds the saved instance. An unchecked exception from the aggregate
     * rolls back the transaction and nothing is saved.
     */
    public Optional<Sale> addItem(String id,  @Valid SaleAddItemRequest request) {
        log.debug("Updating {} with id: {}", Sale.class.getSimpleName(), id);
        return saleRepository.findById(id).map(aggregate -> {
            aggregate.addItem(request.description(), request.quantity(), request.price());
            return saleRepository.save(aggregate);
        });
    }

    public Optional<Sale> addPayment(String id,  @Valid SaleAddPaymentRequest request) {
        log.debug("Updating {} with id: {}", Sale.class.getSimpleName(), id);
        return saleRepository.findById(id).map(aggregate -> {
            // The gift voucher id is converted for every payment, including cash or card ones,
            // where the request may carry null.
            aggregate.addPayment(request.amount(), request.method(),
                    referenceFactory.referenceTo(GiftVoucher.class, request.giftVoucher()));
            return saleRepository.save(aggregate);
        });
    }

    /**
     * Replaces the sale type through the aggregate and saves; empty when the id is unknown.
     */
    public Optional<Sale> setType(String id,  @Valid SaleSetTypeRequest request) {
        log.debug("Updating {} with id: {}", Sale.class.getSimpleName(), id);
        return saleRepository.findById(id).map(aggregate -> {
            aggregate.setType(request.type());
            return saleRepository.save(aggregate);
        });
    }

    /**
     * Takes no request body: it loads the sale, calls cancel and saves.
     */
    public Optional<Sale> cancel(String id) {
        log.debug("Updating {} with id: {}", Sale.class.getSimpleName(), id);
        return saleRepository.findById(id).map(aggregate -> {
            aggregate.cancel();
            return saleRepository.save(aggregate);
        });
    }

    public Optional<Sale> addCustomer(String id,  @Valid SaleAddCustomerRequest request) {
        log.debug("Updating {} with id: {}", Sale.class.getSimpleName(), id);
        return saleRepository.findById(id).map(aggregate -> {
            // The customer id is wrapped as a typed Customer reference before being passed to
            // addCustomer.
            aggregate.addCustomer(referenceFactory.referenceTo(Customer.class, request.customer()));
            return saleRepository.save(aggregate);
        });
    }

}
