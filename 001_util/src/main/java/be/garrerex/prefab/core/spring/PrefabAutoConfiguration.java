/*
 * Spring Boot auto-configuration that supplies a ReferenceFactory and a SerializationRegistry
 * filled by every SerializationRegistryCustomizer bean. When Spring Data JDBC is on the classpath
 * and a NamedParameterJdbcOperations bean exists, it also supplies JDBC conversions that store a
 * Reference as its id string. It runs after the JdbcTemplate auto-configuration so that
 * @ConditionalOnBean can already see the JDBC operations bean, since the condition only sees beans
 * defined so far. It runs before the Data JDBC repositories auto-configuration.
 */
package be.garrerex.prefab.core.spring;

import be.garrerex.prefab.core.service.Reference;
import be.garrerex.prefab.core.util.SerializationRegistry;
import be.garrerex.prefab.core.util.SerializationRegistryCustomizer;

import java.util.List;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.convert.ConverterBuilder;
import org.springframework.data.jdbc.core.convert.JdbcCustomConversions;
import org.springframework.data.jdbc.core.dialect.JdbcDialect;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcOperations;

/**
 * Registers the Prefab core beans.
 */
@AutoConfiguration(afterName = "org.springframework.boot.jdbc.autoconfigure.JdbcTemplateAutoConfiguration",
        beforeName = "org.springframework.boot.data.jdbc.autoconfigure.DataJdbcRepositoriesAutoConfiguration")
public class PrefabAutoConfiguration {

    @Bean
    ReferenceFactory referenceFactory() {
        return new ReferenceFactory();
    }

    @Bean
    @SuppressWarnings("removal")
    SerializationRegistry serializationRegistry(ObjectProvider<SerializationRegistryCustomizer> customizers) {
        SerializationRegistry registry = new SerializationRegistry();
        // orderedStream applies the customizers in @Order/Ordered order, so when two of them
        // register the same topic the later put wins; with no customizers the registry stays empty
        // and every get throws.
        customizers.orderedStream().forEach(customizer -> customizer.customize(registry));
        return registry;
    }

    /**
     * Stores a {@link Reference} as the id of the referenced aggregate, in one column.
     */
    @Configuration(proxyBeanMethods = false)
    @ConditionalOnClass(JdbcCustomConversions.class)
    @ConditionalOnBean(NamedParameterJdbcOperations.class)
    static class ReferenceJdbcConfiguration {

        @Bean
        JdbcCustomConversions jdbcCustomConversions(JdbcDialect dialect) {
            // Writing turns a Reference into its id and reading wraps the stored string in a new
            // Reference, so a Reference with id "abc" is stored as "abc"; JdbcCustomConversions.of
            // adds the dialect's own converters to this list.
            return JdbcCustomConversions.of(dialect, List.of(
                    ConverterBuilder.writing(Reference.class, String.class, Reference::id).andReading(Reference::new)));
        }
    }
}
