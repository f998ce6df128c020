#!/bin/bash
# Starts the app in Robolectric from its launcher activity, as Android would, and shows its
# first screen: the screen's class and visible texts, and a picture in target/start-screen.png.
set -e
cd "$(dirname "$0")/.."
bash tools/services.sh
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
