#!/bin/bash
# Developer helper: recomputes the compiler excludes from what compiles now, then runs the tests.
cd "$(dirname "$0")/.."
find src/main/java stubs -name '*.java' 2>/dev/null | sort > /tmp/cand.txt
build/fixpoint.sh /tmp/cand.txt /tmp/good.txt && python3 build/excludes.py /tmp/good.txt && mvn -B -q test
