package be.garrerex.prefab.test;

import be.garrerex.prefab.test.persistence.FlywayChecksumMismatchMigrationStrategy;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.webmvc.test.autoconfigure.AutoConfigureMockMvc;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.ActiveProfiles;

/**
 * Composite meta-annotation for Prefab integration tests.
 * Bundles the standard Spring Boot test setup (SpringBootTest,
 * AutoConfigureMockMvc, and the "test" profile) and imports the
 * {@link FlywayChecksumMismatchMigrationStrategy}.
 * <p>Use {@code IntegrationTest} in place of {@code @SpringBootTest} to get a
 * consistent, fully-wired test context without boilerplate annotations:</p>
 *
 * <pre>{@code
 * @IntegrationTest
 * class OrderControllerIT {
 *
 *     @Autowired
 *     MockMvc mockMvc;
 *
 *     @Test
 *     void shouldReturnOk() throws Exception {
 *         mockMvc.perform(get("/orders/1"))
 *                .andExpect(status().isOk());
 *     }
 * }
 * }</pre>
 * <p>Individual properties can still be overridden with
 * {@code @TestPropertySource} or {@code @SpringBootTest(properties = ...)} if
 * needed.</p>
 */
@Documented
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
@Import(FlywayChecksumMismatchMigrationStrategy.class)
public @interface IntegrationTest {
}
