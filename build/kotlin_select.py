#!/usr/bin/env python3
"""Developer helper for land.sh: finds the Kotlin files under src/main/java that compile (through
build/kotlinc.py) and writes them as the arguments of the pom's `kotlin` execution.
Usage: kotlin_select.py (from the project root, after `mvn process-sources`)"""
import os
import re
import subprocess

files = sorted(os.path.join(r, f) for r, _, fs in os.walk('src/main/java') for f in fs if f.endswith('.kt'))
while files:
    run = subprocess.run(['python3', 'build/kotlinc.py', '.', 'target'] + files, capture_output=True, text=True)
    if run.returncode == 0:
        break
    bad = {os.path.relpath(m, '.') for m in re.findall(r'file://(/[^:]+\.kt)', run.stdout + run.stderr)}
    bad |= {f for f in files if re.search(r'\b' + re.escape(f) + r':\d+', run.stdout + run.stderr)}
    if not bad & set(files):
        raise SystemExit('kotlinc failed without naming a file:\n' + run.stdout + run.stderr)
    files = [f for f in files if f not in bad]
pom = open('pom.xml').read()
args = ''.join(f'\n                <argument>{f}</argument>' for f in files)
pom = re.sub(r'(<!-- The Kotlin files in the build; README.md names those left out. -->)(\s*<argument>[^<]*</argument>)*',
             lambda m: m.group(1) + args, pom)
open('pom.xml', 'w').write(pom)
print(len(files), 'Kotlin files in the build')
