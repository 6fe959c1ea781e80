/*
 * Registers a MongoDB test container as a bean when MongoTemplate is on the classpath. It is
 * ordered before the service-connection auto-configuration so Spring derives the MongoDB
 * connection details from this container.
 */
package be.garrerex.prefab.test.mongodb;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.boot.testcontainers.service.connection.ServiceConnection;
import org.springframework.boot.testcontainers.service.connection.ServiceConnectionAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.testcontainers.mongodb.MongoDBContainer;
import org.testcontainers.utility.DockerImageName;

@TestConfiguration(proxyBeanMethods = false)
@AutoConfiguration(before = ServiceConnectionAutoConfiguration.class)
@ConditionalOnClass(MongoTemplate.class)
public class MongoDbTestAutoConfiguration {

    /**
     * A MongoDBContainer bean defined elsewhere takes precedence. This one is created only when no
     * such bean exists, so a test can supply its own image or settings.
     */
    @Bean
    @ServiceConnection
    @ConditionalOnMissingBean(MongoDBContainer.class)
    MongoDBContainer mongoDBContainer() {
        return new MongoDBContainer(DockerImageName.parse("mongo:8"));
    }
}
