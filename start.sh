#!/usr/bin/env bash
# The start command: builds the app, then runs it under Robolectric from SplashActivity against the
# stand-in server, feeding it the user's script (a file, or standard input when none is given).
# Usage: bash start.sh [SCRIPT]        pictures of each screen go to target/screens/
set -euo pipefail
cd "$(dirname "$0")"
# the mvn calls read nothing: standard input is the user's script
mvn -q -B test-compile </dev/null
mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/test.cp -Dmdep.includeScope=test </dev/null
port=$(python3 -c 'import socket; s = socket.socket(); s.bind(("127.0.0.1", 0)); print(s.getsockname()[1])')
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Dagent.api.base="http://127.0.0.1:$port/v1" -Drun.script="${1:--}" \
  -cp "target/test-classes:target/classes:target/test-aar-classes:$(cat target/test.cp)" org.junit.runner.JUnitCore com.pelrovia.agent.run.AppRunner
