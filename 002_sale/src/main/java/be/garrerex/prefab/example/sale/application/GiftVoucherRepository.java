/*
 * Spring Data repository for GiftVoucher, keyed by String id, with CRUD, paging and sorting.
 */
package be.garrerex.prefab.example.sale.application;

import be.garrerex.prefab.example.sale.GiftVoucher;

import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.repository.CrudRepository;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface GiftVoucherRepository extends CrudRepository<GiftVoucher, String>, PagingAndSortingRepository<GiftVoucher, String> {

    /**
     * Query by example: it matches vouchers against the probe and matcher inside the Example and
     * returns only the requested page.
     */
    Page<GiftVoucher> findAll(Example<GiftVoucher> example, Pageable page);

}
