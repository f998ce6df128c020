#!/bin/bash
# Starts what the app talks to, on this machine only: the local XMPP server (prosody) and the
# stand-in API server of stubs/server. Each is left running; a second call finds them up.
set -e
cd "$(dirname "$0")/.."
mkdir -p run/prosody run/uploads
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
wait_for() { for i in $(seq 1 100); do up "$1" && return 0; sleep 0.2; done; echo "port $1 did not open" >&2; return 1; }
if ! up 5222; then
	prosody --config tools/prosody.cfg.lua -F > run/prosody/stdout.log 2>&1 &
fi
if ! up 12306; then
	rm -rf target/stub-server
	javac -nowarn -encoding UTF-8 -d target/stub-server $(find stubs/server/java -name '*.java')
	java -cp target/stub-server stubserver.ApiServer 12306 run/uploads > run/stub-server.log 2>&1 &
fi
wait_for 5222
wait_for 12306
