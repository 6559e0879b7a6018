#!/usr/bin/env bash
# Runs a command with the services the engine needs, on this machine only:
# a fresh PostgreSQL on 127.0.0.1:5433 (database "workflow", src/main/resources/db/schema.sql loaded)
# and s3rver, a fake S3 server standing in for the object storage, on 127.0.0.1:9000 with bucket "workflow".
# Installs what is missing (postgresql from apt, s3rver from npm), stops both at the end and passes on
# the command's exit code.
#   usage: stubs/with-services.sh CMD [ARG...]
set -u
here=$(cd "$(dirname "$0")" && pwd)
top=$(cd "$here/.." && pwd)
PG_PORT=5433
S3_PORT=9000

if ! ls /usr/lib/postgresql/*/bin/initdb >/dev/null 2>&1; then
  apt-get update -q && DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql || exit 1
fi
if [ ! -d "$here/s3/node_modules/s3rver" ]; then
  (cd "$here/s3" && npm install --no-audit --no-fund --loglevel=error) || exit 1
fi
pgbin=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)

work=$(mktemp -d /tmp/workflow-services.XXXXXX)
chmod 755 "$work"
mkdir -p "$work/pg" "$work/s3"
as_pg() {
  if [ "$(id -u)" = 0 ]; then chown -R postgres "$work/pg"; su postgres -s /bin/sh -c "$*"; else sh -c "$*"; fi
}
s3pid=""
stop() {
  as_pg "'$pgbin/pg_ctl' -D '$work/pg/data' -m fast stop" >/dev/null 2>&1
  [ -n "$s3pid" ] && kill "$s3pid" 2>/dev/null && wait "$s3pid" 2>/dev/null
  rm -rf "$work"
}
trap stop EXIT

as_pg "'$pgbin/initdb' -D '$work/pg/data' -U postgres -A trust -E UTF8 --locale=C.UTF-8" >"$work/initdb.log" 2>&1 \
  || { cat "$work/initdb.log"; exit 1; }
as_pg "'$pgbin/pg_ctl' -D '$work/pg/data' -l '$work/pg/server.log' -w -o \"-h 127.0.0.1 -p $PG_PORT -k '$work/pg'\" start" >/dev/null \
  || { cat "$work/pg/server.log"; exit 1; }
"$pgbin/psql" -q -h 127.0.0.1 -p $PG_PORT -U postgres -c "CREATE DATABASE workflow" || exit 1
"$pgbin/psql" -q -v ON_ERROR_STOP=1 -h 127.0.0.1 -p $PG_PORT -U postgres -d workflow -f "$top/src/main/resources/db/schema.sql" || exit 1

node "$here/s3/node_modules/s3rver/bin/s3rver.js" --address 127.0.0.1 --port $S3_PORT --directory "$work/s3" \
  --configure-bucket workflow --silent &
s3pid=$!
for _ in $(seq 1 50); do
  (exec 3<>/dev/tcp/127.0.0.1/$S3_PORT) 2>/dev/null && break
  sleep 0.2
done

(cd "$top" && "$@")
rc=$?
exit $rc
