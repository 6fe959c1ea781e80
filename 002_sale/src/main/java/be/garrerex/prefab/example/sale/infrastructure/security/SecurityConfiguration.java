/*
 * Web security for the sale service. Every request must be authenticated with HTTP Basic against
 * an in-memory user store filled from the sale.users settings. Method security then checks each
 * endpoint's @PreAuthorize authorities. CSRF protection is switched off, so Basic clients can send
 * POST requests without a token.
 */
package be.garrerex.prefab.example.sale.infrastructure.security;

import java.util.List;
import java.util.Map;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.Customizer;
import org.springframework.security.config.annotation.method.configuration.EnableMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configurers.AbstractHttpConfigurer;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.provisioning.InMemoryUserDetailsManager;
import org.springframework.security.web.SecurityFilterChain;

/**
 * HTTP Basic sign-in with the users and authorities of {@code sale.users} in the settings
 * (a plain stand-in for a sign-in service); every endpoint checks its {@code @PreAuthorize}.
 */
@Configuration(proxyBeanMethods = false)
@EnableMethodSecurity
@EnableConfigurationProperties(SecurityConfiguration.Accounts.class)
public class SecurityConfiguration {

    /**
     * Binds sale.users.<name>.password and sale.users.<name>.authorities, and the map key becomes
     * the username; every user must list authorities, since a missing list is null and fails in
     * userDetailsService.
     */
    @ConfigurationProperties("sale")
    record Accounts(Map<String, Account> users) {
        record Account(String password, List<String> authorities) {
        }
    }

    @Bean
    SecurityFilterChain securityFilterChain(HttpSecurity http) throws Exception {
        // anyRequest().authenticated() only demands a login; which authority an endpoint needs is
        // decided per method by @PreAuthorize under @EnableMethodSecurity.
        return http.authorizeHttpRequests(requests -> requests.anyRequest().authenticated())
                .httpBasic(Customizer.withDefaults())
                .csrf(AbstractHttpConfigurer::disable)
                .build();
    }

    @Bean
    InMemoryUserDetailsManager userDetailsService(Accounts accounts) {
        // Passwords are stored as given, so with Spring Security's default delegating encoder they
        // need an id prefix such as {noop} or {bcrypt}. Authorities are plain strings, such as
        // invoice:view, that hasAuthority matches exactly.
        return new InMemoryUserDetailsManager(accounts.users().entrySet().stream()
                .map(user -> User.withUsername(user.getKey())
                        .password(user.getValue().password())
                        .authorities(user.getValue().authorities().toArray(String[]::new))
                        .build())
                .toList());
    }
}
