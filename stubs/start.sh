#!/usr/bin/env bash
# Starts the app's backend on this machine: PostgreSQL (creating the role and the database when
# missing), then Parse Server in the background (pid in server.pid, log in server.log), then
# loads the seed. stop.sh stops the server.
set -euo pipefail
cd "$(dirname "$0")"

pg_ctlcluster 15 main start 2>/dev/null || true
until pg_isready -q -h 127.0.0.1; do sleep 1; done
(cd / && su postgres -c "psql -q -v ON_ERROR_STOP=1 -v name=gamepredictor") <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'name', :'name')
  WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'name') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'name', :'name')
  WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'name') \gexec
SQL

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund

if ! { [ -f server.pid ] && kill -0 "$(cat server.pid)" 2>/dev/null; }; then
  nohup node server.js > server.log 2>&1 &
  echo $! > server.pid
fi
for _ in $(seq 90); do
  curl -sf http://127.0.0.1:1337/parse/health > /dev/null && break
  sleep 1
done
curl -sf http://127.0.0.1:1337/parse/health > /dev/null || { cat server.log; exit 1; }

node seed.js
