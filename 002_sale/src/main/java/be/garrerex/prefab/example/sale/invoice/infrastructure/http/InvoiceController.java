/*
 * Serves GET /invoices to callers holding the invoice:view authority. The Pageable and the
 * optional invoiceNumber query parameter go to InvoiceService.getList. Each Invoice in the
 * returned page is mapped to an InvoiceResponse, and the page is wrapped in a PagedModel, which
 * gives a stable JSON shape.
 */
package be.garrerex.prefab.example.sale.invoice.infrastructure.http;

import be.garrerex.prefab.example.sale.invoice.Invoice;
import be.garrerex.prefab.example.sale.invoice.application.InvoiceService;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.web.PagedModel;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Exposes HTTP endpoints for the {@link Invoice} aggregate.
 */
@RestController
@RequestMapping(path = "invoices")
public class InvoiceController {

    private final InvoiceService service;

    InvoiceController(InvoiceService service) {
        this.service = service;
    }

    @RequestMapping(method = RequestMethod.GET, path = "")
    @PreAuthorize("hasAuthority('invoice:view')")
    public ResponseEntity<PagedModel<InvoiceResponse>> getList(
            Pageable pageable,
            String invoiceNumber) {
        // Page.map keeps the page number, size and total of the service's page and converts only
        // its content.
        Page<InvoiceResponse> result = service.getList(pageable, invoiceNumber).map(InvoiceResponse::from);
        return ResponseEntity.ok(new PagedModel<>(result));
    }
}
