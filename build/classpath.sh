#!/bin/bash
# Developer helper: prints the compile class path that javac-all.sh and fixpoint.sh use
# (library jars, unpacked AAR jars, Kotlin classes). Needs target/ from one `mvn -B test`.
cd "$(dirname "$0")/.."
echo "$(cat target/classpath.txt):$(ls target/aar-jars/*.jar | tr '\n' ':')target/kotlin-classes"
