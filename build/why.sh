#!/bin/bash
# Developer helper: compiles the given main source(s) with the whole tree on the source path and
# lists, per file, the errors in everything they reach: what keeps them out of the build.
# Usage: build/why.sh src/main/java/com/valtalix/ixpandcharger/App.java [...]
cd "$(dirname "$0")/.."
out=$(mktemp -d)
javac -J-Xmx2500m -nowarn -Xmaxerrs 100000 -proc:none -implicit:class -sourcepath src/main/java:stubs:target/generated-sources/r \
  -d "$out" -cp "$(build/classpath.sh)" "$@" > "$out/log" 2>&1
grep -oE '^[a-z][^:]+\.java' "$out/log" | sort | uniq -c | sort -rn
echo "$(grep -c 'error:' "$out/log") errors; full log: $out/log"
