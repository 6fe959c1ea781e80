/*
 * Breaks the recorded checksum of migration 1 and checks that
 * FlywayChecksumMismatchMigrationStrategy restores the history, so Flyway validates again.
 */
package be.garrerex.prefab.example.sale;

import static org.assertj.core.api.Assertions.assertThat;

import be.garrerex.prefab.test.IntegrationTest;
import be.garrerex.prefab.test.persistence.FlywayChecksumMismatchMigrationStrategy;

import org.flywaydb.core.Flyway;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

@IntegrationTest
class FlywayChecksumMismatchTest {

    @Autowired
    Flyway flyway;
    @Autowired
    JdbcTemplate jdbcTemplate;

    @Test
    void repairsAChangedChecksumInTheHistory() {
        // Adding one makes the stored checksum differ from the migration file's, so validation
        // must fail before the strategy runs.
        jdbcTemplate.update("UPDATE flyway_schema_history SET checksum = checksum + 1 WHERE version = '1'");
        assertThat(flyway.validateWithResult().validationSuccessful).isFalse();

        new FlywayChecksumMismatchMigrationStrategy().migrate(flyway);

        assertThat(flyway.validateWithResult().validationSuccessful).isTrue();
    }
}
