#!/bin/bash
# Developer helper: copies the work tree to a landing clone (own target/), recomputes the compiler
# excludes there from what compiles, runs the tests and, when they pass, commits there and moves
# this repository's branch to that commit (the work tree here is left as it is).
# Usage: [LAND_TESTS="src/test/... ..."] build/land.sh "commit message"
set -e
here=$(cd "$(dirname "$0")/.." && pwd)
land=${LAND_DIR:-/tmp/landtree}
[ -d "$land/.git" ] || git clone -q "$here" "$land"
rsync -a --delete --exclude .git --exclude target "$here/" "$land/"
cd "$land"
if [ -n "${LAND_TESTS+x}" ]; then
  # Only the named test files (paths under src/test) come along; the rest stay as committed.
  git checkout -q HEAD -- src/test && git clean -fdq src/test
  for t in $LAND_TESTS; do mkdir -p "$(dirname "$t")"; cp "$here/$t" "$t"; done
fi
mvn -B -q generate-sources
python3 build/kotlin_select.py
mvn -B -q process-sources
find src/main/java stubs -name '*.java' 2>/dev/null | sort > /tmp/cand.txt
build/fixpoint.sh /tmp/cand.txt /tmp/good.txt
python3 build/excludes.py /tmp/good.txt
python3 build/manifest_filter.py src/main/AndroidManifest.xml /tmp/good.txt
mvn -B -q test
python3 ../shared/limits.py 2>/dev/null || python3 "$here/../shared/limits.py"
git add -A
git commit -qm "$1"
cp pom.xml "$here/pom.xml"
cd "$here"
git fetch -q "$land" HEAD
git reset -q FETCH_HEAD
git log --oneline -1
