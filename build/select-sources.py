#!/usr/bin/env python3
"""Empties target/classes and fills target/selected-src with src/main/java less the files that build/excluded-sources.txt names.

Usage: select-sources.py BASEDIR TARGETDIR (run by exec-maven-plugin in initialize)."""
import os
import shutil
import sys

base, target = sys.argv[1], sys.argv[2]
listing = os.path.join(base, "build", "excluded-sources.txt")
excluded = {line.strip() for line in open(listing) if line.strip()}
out = os.path.join(target, "selected-src")
shutil.rmtree(out, ignore_errors=True)
# classes of files that have since gone on the list must not stay behind; build/android.py puts the
# libraries' classes back
shutil.rmtree(os.path.join(target, "classes"), ignore_errors=True)
src = os.path.join(base, "src", "main", "java")
for folder, _, files in os.walk(src):
    for name in files:
        path = os.path.join(folder, name)
        relative = os.path.relpath(path, base)
        if relative in excluded:
            continue
        dest = os.path.join(out, os.path.relpath(path, src))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy2(path, dest)
