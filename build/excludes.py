#!/usr/bin/env python3
"""Developer helper: rewrites the compiler excludes in pom.xml so that every main source not listed
in the given file (one path per line, as src/main/java/... or stubs/...) is left out of the build.
Usage: build/excludes.py <list of sources in the build>"""
import os
import re
import sys

ROOTS = ('src/main/java/', 'stubs/')


def relative(path):
    return next(path[len(root):] for root in ROOTS if path.startswith(root))


good = {relative(l.strip()) for l in open(sys.argv[1]) if l.strip()}
everything = sorted({relative(os.path.join(r, f)) for root in ROOTS for r, _, fs in os.walk(root)
                     for f in fs if f.endswith('.java')})
out = [f'            <exclude>{p}</exclude>' for p in everything if p not in good]
pom = open('pom.xml').read()
pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + '\n'.join(out) + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(len(out), 'left out')
