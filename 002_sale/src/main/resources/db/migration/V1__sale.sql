CREATE TABLE customer
(
    id VARCHAR(36) PRIMARY KEY,
    version BIGINT NOT NULL,
    name_first_name VARCHAR(255),
    name_last_name VARCHAR(255),
    address_street VARCHAR(255),
    address_number VARCHAR(255),
    address_postal_code VARCHAR(255),
    address_city VARCHAR(255),
    address_country VARCHAR(255),
    email VARCHAR(255) NOT NULL
);

CREATE TABLE gift_voucher
(
    id VARCHAR(36) PRIMARY KEY,
    version BIGINT NOT NULL,
    code VARCHAR(255) NOT NULL,
    remaining_value NUMERIC NOT NULL
);

CREATE TABLE sale
(
    id VARCHAR(36) PRIMARY KEY,
    version BIGINT NOT NULL,
    start TIMESTAMP WITH TIME ZONE NOT NULL,
    returned NUMERIC NOT NULL,
    state VARCHAR(20) NOT NULL,
    customer VARCHAR(36),
    type VARCHAR(20)
);

CREATE TABLE sale_item
(
    sale_id VARCHAR(36) NOT NULL REFERENCES sale (id),
    position INT NOT NULL,
    description VARCHAR(255) NOT NULL,
    quantity NUMERIC NOT NULL,
    price NUMERIC NOT NULL,
    PRIMARY KEY (sale_id, position)
);

CREATE TABLE payment
(
    sale_id VARCHAR(36) NOT NULL REFERENCES sale (id),
    position INT NOT NULL,
    amount NUMERIC NOT NULL,
    method VARCHAR(20) NOT NULL,
    gift_voucher VARCHAR(36),
    PRIMARY KEY (sale_id, position)
);

CREATE TABLE invoice
(
    id VARCHAR(36) PRIMARY KEY,
    version BIGINT NOT NULL,
    total NUMERIC NOT NULL,
    created TIMESTAMP WITH TIME ZONE NOT NULL,
    invoice_number VARCHAR(20) NOT NULL UNIQUE
);
