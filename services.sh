#!/usr/bin/env bash
# Starts what the sale service and the tests need: PostgreSQL (database, user and password "sale")
# on localhost:5432 and the Kafka broker launcher from stubs/ on localhost:9092.
set -e
cd "$(dirname "$0")"

if ! ls /usr/lib/postgresql/*/bin/postgres > /dev/null 2>&1; then
    apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
cluster=$(pg_lsclusters --no-header | head -n 1)
pg_ctlcluster $(echo "$cluster" | awk '{print $1, $2}') start 2> /dev/null || true
until pg_isready -h localhost -q; do sleep 1; done
if [ -z "$(su postgres -c "psql -tAc \"SELECT 1 FROM pg_roles WHERE rolname = 'sale'\"")" ]; then
    su postgres -c "psql -c \"CREATE USER sale WITH PASSWORD 'sale'\" -c 'CREATE DATABASE sale OWNER sale'"
fi

if ! (echo > /dev/tcp/localhost/9092) 2> /dev/null; then
    mvn -B -q -pl stubs -am install -DskipTests
    nohup mvn -B -q -pl stubs exec:java -Dexec.mainClass=be.garrerex.prefab.stubs.KafkaBroker > kafka.log 2>&1 &
    for _ in $(seq 1 180); do
        (echo > /dev/tcp/localhost/9092) 2> /dev/null && break
        sleep 1
    done
    (echo > /dev/tcp/localhost/9092) 2> /dev/null || { cat kafka.log; exit 1; }
fi
echo "PostgreSQL on localhost:5432 and Kafka on localhost:9092 are up"
