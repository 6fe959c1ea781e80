/*
 * Maps HTTP requests under sales onto SaleService, and each endpoint needs its own sale authority
 * before the service runs. A POST to the collection creates a sale and answers 201 with its
 * Location. The other POSTs on /{id}/... each apply one change (add an item, add a payment, set
 * the type, cancel, attach a customer) and return the updated sale. Every read or change passes
 * its Optional result through toResponse, so an empty result becomes 404 and a present one becomes
 * 200 with a SaleResponse body.
 */
package be.garrerex.prefab.example.sale.infrastructure.http;

import be.garrerex.prefab.example.sale.Sale;
import be.garrerex.prefab.example.sale.application.CreateSaleRequest;
import be.garrerex.prefab.example.sale.application.SaleAddCustomerRequest;
import be.garrerex.prefab.example.sale.application.SaleAddItemRequest;
import be.garrerex.prefab.example.sale.application.SaleAddPaymentRequest;
import be.garrerex.prefab.example.sale.application.SaleService;
import be.garrerex.prefab.example.sale.application.SaleSetTypeRequest;

import jakarta.validation.Valid;

import java.net.URI;
import java.util.Optional;

import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "sales")
public class SaleController {

    private final SaleService service;

    SaleController(SaleService service) {
        this.service = service;
    }
    
    @RequestMapping(method = RequestMethod.POST, path = "")
    @PreAuthorize("hasAuthority('sale:create')")
    public ResponseEntity<Void> create(@Valid @RequestBody CreateSaleRequest request) {
        String id = service.create(request);
        // The Location path is built from the id the service returns, for example /sales/42 for id
        // 42; the body stays empty.
        return ResponseEntity.created(URI.create("/sales/" + id)).build();
    }

    @RequestMapping(method = RequestMethod.GET, path = "/{id}")
    @PreAuthorize("hasAuthority('sale:view')")
    public ResponseEntity<SaleResponse> getById(@PathVariable String id) {
        return toResponse(this.service.getById(id));
    }

    @RequestMapping(method = RequestMethod.POST, path = "/{id}/items")
    @PreAuthorize("hasAuthority('sale:add-item')")
    public ResponseEntity<SaleResponse> addItem(@PathVariable String id,
                                   @Valid @RequestBody SaleAddItemRequest request) {
        // The service returns an Optional, so an empty result becomes 404 here. A request body
        // that fails @Valid is rejected by Spring before this method runs.
        return toResponse(service.addItem(id, request));
    }

    @RequestMapping(method = RequestMethod.POST, path = "/{id}/payments")
    @PreAuthorize("hasAuthority('sale:add-payment')")
    public ResponseEntity<SaleResponse> addPayment(@PathVariable String id,
                                      @Valid @RequestBody SaleAddPaymentRequest request) {
        return toResponse(service.addPayment(id, request));
    }

    @RequestMapping(method = RequestMethod.POST, path = "/{id}/type")
    @PreAuthorize("hasAuthority('sale:set-type')")
    public ResponseEntity<SaleResponse> setType(@PathVariable String id,
                                   @Valid @RequestBody SaleSetTypeRequest request) {
        return toResponse(service.setType(id, request));
    }

    @RequestMapping(method = RequestMethod.POST, path = "/{id}/cancel")
    @PreAuthorize("hasAuthority('sale:cancel')")
    public ResponseEntity<SaleResponse> cancel(@PathVariable String id) {
        // Cancel takes no request body, so only the path id and the sale:cancel authority are
        // checked before the service call.
        return toResponse(service.cancel(id));
    }

    @RequestMapping(method = RequestMethod.POST, path = "/{id}/customer")
    @PreAuthorize("hasAuthority('sale:add-customer')")
    public ResponseEntity<SaleResponse> addCustomer(@PathVariable String id,
                                       @Valid @RequestBody SaleAddCustomerRequest request) {
        return toResponse(service.addCustomer(id, request));
    }

    private static ResponseEntity<SaleResponse> toResponse(Optional<Sale> aggregateRoot) {
        // The notFound response is built even when a sale is present, because orElse evaluates its
        // argument eagerly; it is returned only for an empty Optional.
        return aggregateRoot.map(SaleResponse::from)
            .map(ResponseEntity::ok)
            .orElse(ResponseEntity.notFound().build());
    }
}
