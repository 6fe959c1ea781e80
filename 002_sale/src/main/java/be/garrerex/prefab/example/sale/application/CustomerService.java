/*
 * Spring service that creates and loads customers through CustomerRepository. The class-level
 * @Transactional runs each public method in a transaction.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.example.sale.Customer;

import jakarta.validation.Valid;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class CustomerService {
    private final static Logger log = LoggerFactory.getLogger(CustomerService.class);
    private final CustomerRepository customerRepository;

    public CustomerService(CustomerRepository customerRepository) {
        this.customerRepository = customerRepository;
    }

    /**
     * Builds the aggregate from the validated request and saves it. It returns the id read from
     * the instance passed to save, not from the instance that save returns.
     */
    public String create(@Valid CreateCustomerRequest request) {
        log.debug("Creating new {}", Customer.class.getSimpleName());
        var aggregate = new Customer(request.name(), request.address(), request.email());
        customerRepository.save(aggregate);
        return aggregate.id();
    }

    /**
     * Yields an empty Optional when no customer has the id.
     */
    public Optional<Customer> getById(String id) {
        log.debug("Getting {} by id: {}", Customer.class.getSimpleName(), id);
        return customerRepository.findById(id);
    }

}
