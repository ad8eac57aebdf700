#!/bin/bash
# Developer helper: runs tests in a private copy of the work tree (its own target/), so that
# several people can run Robolectric at once without touching this tree's target/.
# Usage: build/test-copy.sh <copy name> [maven args, e.g. -Dtest=LaunchActivityTest]
here=$(cd "$(dirname "$0")/.." && pwd)
copy=/tmp/test-copy-$1; shift
mkdir -p "$copy"
rsync -a --delete --exclude .git --exclude target "$here/" "$copy/"
cd "$copy" && mvn -B -q -o test -Dsurefire.failIfNoSpecifiedTests=false "$@"
