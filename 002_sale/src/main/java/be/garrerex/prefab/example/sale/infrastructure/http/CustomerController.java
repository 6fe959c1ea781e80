/*
 * Maps HTTP requests under the customers path onto CustomerService. A POST creates a customer and
 * answers 201 with a Location header built from the returned id, and a GET by id answers 200 with
 * a CustomerResponse, or 404 when the service finds nothing. Each endpoint checks its customer
 * authority before the service is called.
 */
package be.garrerex.prefab.example.sale.infrastructure.http;

import be.garrerex.prefab.example.sale.Customer;
import be.garrerex.prefab.example.sale.application.CreateCustomerRequest;
import be.garrerex.prefab.example.sale.application.CustomerService;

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
@RequestMapping(path = "customers")
public class CustomerController {

    private final CustomerService service;

    CustomerController(CustomerService service) {
        this.service = service;
    }
    
    @RequestMapping(method = RequestMethod.POST, path = "")
    @PreAuthorize("hasAuthority('customer:create')")
    public ResponseEntity<Void> create(@Valid @RequestBody CreateCustomerRequest request) {
        String id = service.create(request);
        // Builds the Location header as a root-relative path with an empty body; for example, id
        // abc gives /customers/abc.
        return ResponseEntity.created(URI.create("/customers/" + id)).build();
    }

    @RequestMapping(method = RequestMethod.GET, path = "/{id}")
    @PreAuthorize("hasAuthority('customer:view')")
    public ResponseEntity<CustomerResponse> getById(@PathVariable String id) {
        return toResponse(this.service.getById(id));
    }

    private static ResponseEntity<CustomerResponse> toResponse(Optional<Customer> aggregateRoot) {
        // An empty Optional falls through to orElse and gives 404 with no body.
        return aggregateRoot.map(CustomerResponse::from)
            .map(ResponseEntity::ok)
            .orElse(ResponseEntity.notFound().build());
    }
}
