#!/bin/bash
# Developer helper: compiles every main source (src/main/java, stubs/, generated R) with javac
# and writes the errors to the given log; no output is kept. Needs target/ from one `mvn -B test`.
# Usage: build/javac-all.sh <log file> [extra javac args]
cd "$(dirname "$0")/.."
log=${1:-/tmp/javac-all.log}; shift || true
out=$(mktemp -d)
cp=$(build/classpath.sh)
find src/main/java stubs target/generated-sources/r -name '*.java' 2>/dev/null > "$out/files"
javac -J-Xmx2500m -nowarn -Xmaxerrs 100000 -proc:none -implicit:none -sourcepath /nonexistent \
  -d "$out" -cp "$cp" "$@" @"$out/files" > "$log" 2>&1
rm -rf "$out"
echo "$(grep -c 'error:' "$log") errors in $(grep -oE '^[a-z][^:]+\.java' "$log" | sort -u | wc -l) files; log: $log"
