#!/usr/bin/env bash
# Declares on a running local RabbitMQ the exchange and queues that the SYS_MQ_CONFIG seed rows name
# (nothing in the code declares them), through the management plugin's HTTP API. Safe to re-run.
set -euo pipefail
rabbitmq-plugins enable rabbitmq_management >/dev/null
API=http://localhost:15672/api
for i in $(seq 60); do curl -sf -u guest:guest $API/overview >/dev/null && break; sleep 2; done
put() { curl -sf -u guest:guest -X "$1" -H 'content-type: application/json' -d "$3" "$API/$2" >/dev/null; }
put PUT exchanges/%2F/hrp.exchange '{"type":"direct","durable":true}'
for KQ in hrp.access:hrp.queue.access hrp.sql:hrp.queue.sql hrp.demo:hrp.queue.demo; do
	put PUT queues/%2F/${KQ#*:} '{"durable":true}'
	put POST bindings/%2F/e/hrp.exchange/q/${KQ#*:} "{\"routing_key\":\"${KQ%%:*}\"}"
done
