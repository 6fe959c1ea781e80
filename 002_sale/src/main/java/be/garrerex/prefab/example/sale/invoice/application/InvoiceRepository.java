/*
 * A Spring Data repository for Invoice that combines CRUD, paging and sorting with the mixin's
 * numbering queries; the added findAll takes an Example probe and returns one page of matching
 * invoices.
 */
package be.garrerex.prefab.example.sale.invoice.application;

import be.garrerex.prefab.example.sale.invoice.Invoice;
import be.garrerex.prefab.example.sale.invoice.InvoiceRepositoryMixin;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface InvoiceRepository extends CrudRepository<Invoice, String>, PagingAndSortingRepository<Invoice, String>,
        InvoiceRepositoryMixin {

    Page<Invoice> findAll(Example<Invoice> invoiceExample, Pageable pageable);
}
