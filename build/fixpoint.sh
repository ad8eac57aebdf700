#!/bin/bash
# Developer helper: finds the largest set of main sources that compile on their own (no sourcepath).
# Usage: build/fixpoint.sh <candidate list file> <output list file>
CP=$(build/classpath.sh)
cp "$1" /tmp/fp_cur.txt
for i in $(seq 1 30); do
  rm -rf /tmp/fpout; mkdir -p /tmp/fpout
  javac -J-Xmx6g -nowarn -Xmaxerrs 100000 -proc:none -implicit:none -sourcepath /nonexistent -d /tmp/fpout -cp "$CP" @/tmp/fp_cur.txt $(find target/generated-sources/r -name "*.java") > /tmp/fp.log 2>&1
  bad=$(grep -oE '^[a-z][^:]+\.java' /tmp/fp.log | sort -u)
  if [ -z "$bad" ]; then break; fi
  echo "iter $i: $(echo "$bad" | wc -l) bad"
  grep -vxF -f <(echo "$bad") /tmp/fp_cur.txt > /tmp/fp_next.txt; mv /tmp/fp_next.txt /tmp/fp_cur.txt
done
cp /tmp/fp_cur.txt "$2"; wc -l "$2"
