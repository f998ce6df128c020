#!/bin/bash
# Builds the app and runs its Robolectric tests against the local servers.
set -e
cd "$(dirname "$0")/.."
bash tools/services.sh fresh
mvn -B test
