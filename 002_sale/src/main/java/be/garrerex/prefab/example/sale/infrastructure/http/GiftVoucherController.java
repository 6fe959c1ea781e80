/*
 * Maps HTTP requests under gift-vouchers onto GiftVoucherService, and each endpoint checks a
 * gift-voucher authority before each call. Creation answers 201 with a Location path for the new
 * id. Lookup by id answers 200 or 404. Listing returns a page of GiftVoucherResponse records
 * filtered by code.
 */
package be.garrerex.prefab.example.sale.infrastructure.http;

import be.garrerex.prefab.example.sale.GiftVoucher;
import be.garrerex.prefab.example.sale.application.CreateGiftVoucherRequest;
import be.garrerex.prefab.example.sale.application.GiftVoucherService;

import jakarta.validation.Valid;

import java.net.URI;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PagedModel;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Exposes HTTP endpoints for the {@link GiftVoucher} aggregate.
 */
@RestController
@RequestMapping(path = "gift-vouchers")
public class GiftVoucherController {

    private final GiftVoucherService service;

    GiftVoucherController(GiftVoucherService service) {
        this.service = service;
    }

    @RequestMapping(method = RequestMethod.POST, path = "")
    @PreAuthorize("hasAuthority('gift-voucher:create')")
    public ResponseEntity<Void> create(@Valid @RequestBody CreateGiftVoucherRequest request) {
        String id = service.create(request);
        return ResponseEntity.created(URI.create("/gift-vouchers/" + id)).build();
    }

    @RequestMapping(method = RequestMethod.GET, path = "/{id}")
    @PreAuthorize("hasAuthority('gift-voucher:view')")
    public ResponseEntity<GiftVoucherResponse> getById(@PathVariable String id) {
        return toResponse(this.service.getById(id));
    }

    /**
     * Spring binds pageable from the page, size and sort query parameters and binds code from a
     * query parameter of that name; a request without code passes null to the service.
     */
    @RequestMapping(method = RequestMethod.GET, path = "")
    @PreAuthorize("hasAuthority('gift-voucher:view')")
    public ResponseEntity<PagedModel<GiftVoucherResponse>> getList(
            Pageable pageable,
            String code) {
        Page<GiftVoucherResponse> result = service.getList(pageable, code).map(GiftVoucherResponse::from);
        // Wrapping the page in PagedModel gives the JSON a fixed shape of content plus page
        // metadata, instead of the Page implementation being serialised directly.
        return ResponseEntity.ok(new PagedModel<>(result));
    }

    private static ResponseEntity<GiftVoucherResponse> toResponse(Optional<GiftVoucher> aggregateRoot) {
        // An empty Optional yields 404 with no body.
        return aggregateRoot.map(GiftVoucherResponse::from)
            .map(ResponseEntity::ok)
            .orElse(ResponseEntity.notFound().build());
    }
}
