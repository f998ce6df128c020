#!/bin/bash
# Starts what the app talks to, on this machine only: the local XMPP server (prosody) and the
# stand-in API server of stubs/server. Each is left running; a second call finds them up, unless
# it is called with "fresh" (tools/test.sh).
set -e
cd "$(dirname "$0")/.."
up() { (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null; }
if [ "$1" = fresh ]; then # a test run: both servers start empty, whatever an earlier run left in them
	pkill -f 'stubserver.ApiServer|prosody --config tools/prosody.cfg.lua' || true
	for i in $(seq 1 100); do up 5222 || up 12306 || break; sleep 0.2; done
	rm -rf run
fi
mkdir -p run/prosody run/uploads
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
