#!/bin/bash
# Builds the app and runs its Robolectric tests.
set -e
cd "$(dirname "$0")/.."
mvn -B -q test
