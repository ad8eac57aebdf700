#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): unpacks the AAR dependencies, compiles the app's
and the libraries' resources with Debian's aapt into R classes and a resource apk, and writes the
config Robolectric reads to find them.

Usage: android_res.py <project dir> <target dir>
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack_aars(target):
    aars = os.path.join(target, 'aars')
    classes = os.path.join(target, 'classes')
    jars = os.path.join(target, 'aar-jars')
    resroot = os.path.join(target, 'aar-res')
    os.makedirs(classes, exist_ok=True)
    os.makedirs(jars, exist_ok=True)
    packages, resdirs = [], []
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith('.aar'):
            continue
        base = name[:-4]
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            names = z.namelist()
            manifest = z.read('AndroidManifest.xml').decode('utf-8', 'replace')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            if 'classes.jar' in names:
                jar = os.path.join(jars, base + '.jar')
                with open(jar, 'wb') as f:
                    f.write(z.read('classes.jar'))
                with zipfile.ZipFile(jar) as cj:
                    for entry in cj.namelist():
                        if entry.endswith('/') or entry.startswith('META-INF/'):
                            continue
                        out = os.path.join(classes, entry)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as f:
                            f.write(cj.read(entry))
            rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if res:
                dest = os.path.join(resroot, base)
                shutil.rmtree(dest, ignore_errors=True)
                for entry in res:
                    folder = entry.split('/')[1]
                    if re.search(r'-v(3[1-9]|[4-9]\d)\b', folder):
                        continue
                    out = os.path.join(dest, entry)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    with open(out, 'wb') as f:
                        f.write(z.read(entry))
                resdirs.append(os.path.join(dest, 'res'))
            if (res or rtxt.strip()) and package not in packages:
                packages.append(package)
    return packages, resdirs


def rewrite_res(resdirs):
    macros = {}
    for d in resdirs:
        for root, _, files in os.walk(d):
            for fn in files:
                if fn.endswith('.xml'):
                    text = open(os.path.join(root, fn), encoding='utf-8').read()
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[m.group(1)] = m.group(2)

    def macro(value):
        while value.startswith('@macro/'):
            value = macros[value[len('@macro/'):]]
        return value

    for d in resdirs:
        for root, _, files in os.walk(d):
            for fn in files:
                if not fn.endswith('.xml'):
                    continue
                path = os.path.join(root, fn)
                text = open(path, encoding='utf-8').read()
                new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                new = re.sub(r'@macro/[\w.]+', lambda m: macro(m.group(0)), new)
                new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
                new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
                new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
                new = new.replace('<dimen name="m3_fab_corner_size">30%</dimen>',
                                  '<item name="m3_fab_corner_size" type="dimen" format="fraction">30%</item>')
                new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
                if os.path.basename(root).startswith('layout'):
                    defined = set()
                    def fix(m):
                        plus, ident = m.group(1), m.group(2)
                        if plus:
                            defined.add(ident)
                            return m.group(0)
                        if ident in defined:
                            return m.group(0)
                        defined.add(ident)
                        return '@+id/' + ident
                    new = re.sub(r'@(\+?)id/([\w.]+)', fix, new)
                if new != text:
                    open(path, 'w', encoding='utf-8').write(new)


def patch_core_r(rdir):
    path = os.path.join(rdir, 'androidx', 'core', 'R.java')
    if not os.path.exists(path):
        return
    text = open(path).read()
    if 'ColorStateListItem_android_lStar' in text:
        return
    m = re.search(r'public static (final )?int ColorStateListItem_lStar\s*=\s*(\d+);', text)
    if m:
        text = text.replace(m.group(0), m.group(0) + '\n    public static ' + (m.group(1) or '') +
                            'int ColorStateListItem_android_lStar=' + m.group(2) + ';')
        open(path, 'w').write(text)


def main():
    project, target = sys.argv[1], sys.argv[2]
    saved = os.path.join(target, 'aar-packages.txt')
    if len(sys.argv) > 3 and sys.argv[3] == '--res-only' and os.path.exists(saved):
        packages, resdirs = [l.split('\n') for l in open(saved).read().split('\n\n')]
    else:
        packages, resdirs = unpack_aars(target)
        rewrite_res(resdirs)
        open(saved, 'w').write('\n'.join(packages) + '\n\n' + '\n'.join(resdirs))
    manifest = os.path.join(project, 'src', 'main', 'AndroidManifest.xml')
    rdir = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    os.makedirs(rdir)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest,
           '-S', os.path.join(project, 'src', 'main', 'res')]
    for d in resdirs:
        cmd += ['-S', d]
    assets = os.path.join(project, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', rdir, '-F', apk, '--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)
    patch_core_r(rdir)
    cfg = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=' + manifest + '\n')
        f.write('android_resource_apk=' + apk + '\n')
        f.write('android_custom_package=com.valtalix.ixpandcharger\n')
        if os.path.isdir(assets):
            f.write('android_merged_assets=' + assets + '\n')


if __name__ == '__main__':
    main()
