#!/usr/bin/env python3
"""Keeps build/excluded-sources.txt to the files that don't compile yet.

Usage: python3 build/settle-excluded.py [PREFIX ...]

Each PREFIX (a path under src/main/java, e.g. src/main/java/com/zenrorio/ui/) takes the files it
names off the list first; with no PREFIX every listed file is tried. Then the build compiles
(`mvn -o -q compile`), every file with an error goes (back) on the list, and this repeats until
the compile passes. Prints the files that came off the list.
"""
import os
import re
import subprocess
import sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LIST = os.path.join(ROOT, "build", "excluded-sources.txt")
SELECTED = "target/selected-src/"
ERROR = re.compile(r"^\[ERROR\] (?:file://)?/?.*?" + re.escape(SELECTED) + r"(\S+?\.(?:kt|java))[:\[]")


def read():
    if not os.path.isfile(LIST):
        return set()
    return {line.strip() for line in open(LIST) if line.strip()}


def write(paths):
    with open(LIST, "w") as f:
        f.writelines(p + "\n" for p in sorted(paths))


def main():
    before = read()
    prefixes = sys.argv[1:] or [""]
    excluded = {p for p in before if not any(p.startswith(x) for x in prefixes)}
    while True:
        write(excluded)
        run = subprocess.run(["mvn", "-o", "-B", "compile", "-Dkotlin.compiler.daemon=false"], cwd=ROOT, capture_output=True, text=True)
        failing = set()
        for line in run.stdout.splitlines():
            m = ERROR.match(line)
            if m:
                failing.add("src/main/java/" + m.group(1))
        if run.returncode == 0:
            break
        if not failing - excluded:
            sys.stdout.write(run.stdout[-4000:])
            sys.exit("the build fails outside src/main/java; the list is left as it stands")
        print("%d more files fail: %s" % (len(failing - excluded), " ".join(sorted(failing - excluded)[:3])), flush=True)
        excluded |= failing
    print("came off the list:")
    for p in sorted(before - excluded):
        print("  " + p)


main()
