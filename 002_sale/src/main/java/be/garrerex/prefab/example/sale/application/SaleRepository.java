/*
 * Spring Data repository for Sale, keyed by String id, providing CRUD plus paging and sorting with
 * no custom queries.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.example.sale.Sale;

import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface SaleRepository extends CrudRepository<Sale, String>, PagingAndSortingRepository<Sale, String> {
}
