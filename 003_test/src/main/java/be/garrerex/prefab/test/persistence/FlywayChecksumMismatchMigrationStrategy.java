package be.garrerex.prefab.test.persistence;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.CoreErrorCode;
import org.flywaydb.core.api.exception.FlywayValidateException;
import org.springframework.boot.flyway.autoconfigure.FlywayMigrationStrategy;

/**
 * Migrates, and when an applied migration's checksum no longer matches its file, repairs the history
 * and migrates again, so tests keep running against a database whose migrations were edited.
 */
public class FlywayChecksumMismatchMigrationStrategy implements FlywayMigrationStrategy {

    @Override
    public void migrate(Flyway flyway) {
        try {
            flyway.migrate();
        } catch (FlywayValidateException e) {
            if (flyway.validateWithResult().invalidMigrations.stream()
                    .noneMatch(migration -> migration.errorDetails.errorCode == CoreErrorCode.CHECKSUM_MISMATCH)) {
                throw e;
            }
            flyway.repair();
            flyway.migrate();
        }
    }
}
