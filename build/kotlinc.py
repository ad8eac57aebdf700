#!/usr/bin/env python3
"""Build step run by Maven (process-sources): compiles the listed Kotlin files into target/kotlin-classes, then copies them into target/classes
with the embeddable Kotlin compiler that Maven copied to target/kotlinc, the Java sources of the
build visible to it, so that javac then sees the Kotlin classes.

Usage: kotlinc.py <project dir> <target dir> <file.kt>...
"""
import glob
import os
import shutil
import subprocess
import sys


def main():
    project, target, files = sys.argv[1], sys.argv[2], sys.argv[3:]
    if not files:
        return
    out = os.path.join(target, 'kotlin-classes')
    shutil.rmtree(out, ignore_errors=True)
    jars = open(os.path.join(target, 'classpath.txt')).read().strip().split(os.pathsep)
    jars += sorted(glob.glob(os.path.join(target, 'aar-jars', '*.jar')))
    roots = [os.path.join(project, 'src', 'main', 'java'), os.path.join(project, 'stubs'),
             os.path.join(target, 'generated-sources', 'r')]
    compiler = os.pathsep.join(sorted(glob.glob(os.path.join(target, 'kotlinc', '*.jar'))))
    cmd = ['java', '-cp', compiler, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
           '-no-stdlib', '-no-reflect', '-jvm-target', '17', '-language-version', '1.9',
           '-api-version', '1.9', '-nowarn', '-cp', os.pathsep.join(jars),
           '-Xjava-source-roots=' + ','.join(r for r in roots if os.path.isdir(r)),
           '-d', out]
    subprocess.run(cmd + [os.path.join(project, f) for f in files], check=True)
    shutil.copytree(out, os.path.join(target, 'classes'), dirs_exist_ok=True)


if __name__ == '__main__':
    main()
