#!/usr/bin/env bash
# Stops the Parse Server that start.sh started.
cd "$(dirname "$0")"
[ -f server.pid ] && kill "$(cat server.pid)" 2>/dev/null
rm -f server.pid
