#!/usr/bin/env bash
# Starts the stand-in API server (stubs/api_server.py), then runs the app under Robolectric: it
# signs in with the given account and prints the screen that opens. Accounts: stubs/seed.json.
#   ./start.sh [EMAIL PASSWORD]
set -eu
cd "$(dirname "$0")"
python3 stubs/api_server.py &
server=$!
trap 'kill $server' EXIT
mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Demail="${1:-mary@example.com}" -Dpassword="${2:-marketing123}"
