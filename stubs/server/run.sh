#!/bin/sh
# Compiles and starts the stand-in music service on 127.0.0.1 (port: first argument, else
# $STUB_SERVER_PORT, else 18080). Needs only a JDK and the gson jar of the local Maven repository.
set -e
cd "$(dirname "$0")"
GSON="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/2.11.0/gson-2.11.0.jar}"
OUT=../../target/stub-server
mkdir -p "$OUT"
javac -d "$OUT" -cp "$GSON" src/stubserver/*.java
exec java -Djava.awt.headless=true -cp "$OUT:$GSON" stubserver.StandInServer "$@"
