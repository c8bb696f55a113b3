#!/usr/bin/env bash
# Starts the program: the stand-in server, then the app's Application and launcher
# activity inside Robolectric, its host here.
# usage: ./run-app.sh [ACTION ...]   actions: click:ID  tap:TEXT  row:LIST=N[:ID]  type:ID=TEXT  back  wait:MS
#                                             screen  shot:FILE  (README "Start")
#        ./run-app.sh - < script.txt  (one action a line)      screenshot of the last screen: target/screen.png
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-classpath.txt < /dev/null
exec java --add-opens java.base/java.io=ALL-UNNAMED -Drobolectric.usePreinstrumentedJars=false -Djdk.net.hosts.file=stubs/hosts \
  -Dlauncher.screenshot=target/screen.png \
  -cp "target/test-classes:target/classes:$(cat target/test-classpath.txt)" \
  stubs.host.AppLauncher "$@"
