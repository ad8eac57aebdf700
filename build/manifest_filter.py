#!/usr/bin/env python3
"""Developer helper for land.sh: drops from the manifest each component (and the Application
name) whose source is in the tree but not in the given list of sources in the build.
Usage: manifest_filter.py <manifest> <list of sources in the build>"""
import os
import re
import sys

manifest, listing = sys.argv[1], sys.argv[2]
built = {l.strip().split('/java/', 1)[-1][:-5].replace('/', '.') for l in open(listing) if l.strip()}
text = open(manifest).read()
package = re.search(r'package="([^"]+)"', text).group(1)


def built_class(name):
    name = package + name if name.startswith('.') else name
    # A library class (no source in the tree) stays; a tree class stays only if it is built.
    return name in built or not os.path.exists('src/main/java/' + name.replace('.', '/') + '.java')


def component(m):
    name = re.search(r'android:name="([^"]+)"', m.group(0)).group(1)
    return m.group(0) if built_class(name) else ''


text = re.sub(r'\n\s*<(activity|service|receiver|provider)\b[^>]*?(/>|>.*?</\1>)', component, text, flags=re.S)
app = re.search(r'<application\b[^>]*?(\s+android:name="([^"]+)")', text)
if app and not built_class(app.group(2)):
    text = text.replace(app.group(0), app.group(0).replace(app.group(1), ''))
open(manifest, 'w').write(text)
