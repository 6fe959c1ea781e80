/*
 * Spring Data repository for Customer, keyed by String id, giving CRUD plus paging and sorting
 * with no custom queries.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.example.sale.Customer;

import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface CustomerRepository extends CrudRepository<Customer, String>, PagingAndSortingRepository<Customer, String> {
}
