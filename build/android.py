#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for on these machines.

Usage: android.py BASEDIR TARGETDIR (run by exec-maven-plugin in generate-sources).

1. Unpacks each AAR on the class path (target/aar-classpath.txt, class-path order) into target/aars/
   and its classes.jar and libs/*.jar into target/classes, where kotlinc, javac and surefire see them.
2. Mends the parts of the libraries' res/ that Debian's aapt 1 can't read.
3. Runs aapt over src/main/res and the libraries' res: the resources APK that Robolectric loads
   (target/resources.ap_) and R.txt.
4. Writes R.java for the app's R packages and for each library from R.txt (target/generated-sources/r).
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

BASE, TARGET = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# R packages that the app's code imports; they all hold the app's resources.
APP_PACKAGES = [
    "com.zenrorio",
    "com.zenrorio.tricoloronline",
    "app",
    "com.zenrorio.feature.ralnora",
    "com.zenrorio.player",
    "com.zenrorio.android.telvebex",
    "com.zenrorio.feature.foundation.resources",
    "parentalcontrol",
    "app.auth",
    "app.tv",
    "app.tv.player",
]
AARS_DIR = os.path.join(TARGET, "aars")
CLASSES = os.path.join(TARGET, "classes")
R_SRC = os.path.join(TARGET, "generated-sources", "r")


def run(*cmd, **kw):
    result = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return result.stdout


def unpack_aars():
    listing = open(os.path.join(TARGET, "aar-classpath.txt")).read().strip()
    aars = [p for p in listing.split(os.pathsep) if p.endswith(".aar")]
    # named after the group's last part too: android.arch.core and .persistence.room both have a runtime-1.1.1.aar
    dirs = [os.path.join(AARS_DIR, os.path.basename(a.rsplit(os.sep, 3)[0]) + "-" + os.path.basename(a)[:-4]) for a in aars]
    stamp = os.path.join(AARS_DIR, "aars.txt")
    fresh = not os.path.isfile(stamp) or open(stamp).read() != listing or not all(map(os.path.isdir, dirs))
    if fresh:
        shutil.rmtree(AARS_DIR, ignore_errors=True)
    os.makedirs(CLASSES, exist_ok=True)
    for aar, out in zip(aars, dirs):
        if fresh:
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
        jars = [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar"))
        for jar in jars:
            if not os.path.isfile(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for entry in z.namelist():
                    if entry.endswith("/") or entry == "META-INF/MANIFEST.MF":
                        continue
                    z.extract(entry, CLASSES)
    if not fresh:
        return dirs
    defined = set()
    for out in dirs:
        if os.path.isdir(os.path.join(out, "res")):
            mend_res(os.path.join(out, "res"), defined)
    open(stamp, "w").write(listing)
    return dirs


def macros(res):
    found = {}
    for f in glob.glob(os.path.join(res, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            found[m.group(1)] = m.group(2).strip()
    return found


ATTR_DEF = re.compile(r'<attr (?:(?=[^>]*format=)[^>]*?name="(\w+)"[^>]*?(?:/>|>.*?</attr>)|name="(\w+)">.*?</attr>)', re.S)


def mend_res(res, defined):
    """What aapt 1 rejects in newer AARs, mended in the unpacked copy. An attr that an earlier
    library already defines (enums above all) is defined once: the first one on the class path."""
    found = macros(res)
    mine = set()
    for f in sorted(glob.glob(os.path.join(res, "*", "*.xml"))):
        text = open(f, encoding="utf-8").read()
        new = text
        for name, value in found.items():
            new = new.replace("@macro/" + name, value)
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            new = re.sub(r'<macro name="[^"]+">[^<]*</macro>', "", new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<attr ([^>]*?)format="[^"]*"([^>]*?name="android:)', r'<attr \1\2', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)

            def once(m, inside):
                name = m.group(1) or m.group(2)
                if name in defined:
                    return '<attr name="%s"/>' % name if inside else ""
                mine.add(name)
                return m.group(0)
            parts = re.split(r"(<declare-styleable.*?</declare-styleable>)", new, flags=re.S)
            new = "".join(ATTR_DEF.sub(lambda m, i=i % 2: once(m, i), part) for i, part in enumerate(parts))

            def unique(m):
                seen, lines = set(), []
                for line in m.group(0).split("\n"):
                    a = re.search(r'<attr name="([^"]+)"\s*/>', line)
                    if a and a.group(1) in seen:
                        continue
                    if a:
                        seen.add(a.group(1))
                    lines.append(line)
                return "\n".join(lines)
            new = re.sub(r"<declare-styleable.*?</declare-styleable>", unique, new, flags=re.S)
            new = re.sub(r'(?m)^\s*<attr name="\w+"/>\s*$(?=(?:(?!<declare-styleable).)*?</resources>)',
                         lambda m: m.group(0), new, flags=re.S)
        else:
            new = new.replace('"@id/', '"@+id/')
        if new != text:
            open(f, "w", encoding="utf-8").write(new)
    defined.update(mine)


def framework_extra(aar_dirs):
    """Framework resources newer than Debian's framework-res (API 29), with android-all's ids."""
    used = set()
    for d in [os.path.join(BASE, "src", "main")] + aar_dirs:
        for f in glob.glob(os.path.join(d, "res", "*", "*.xml")):
            text = open(f, encoding="utf-8").read()
            used.update(("attr", n) for n in re.findall(r'name="android:(\w+)"|\?android:(?:attr/)?(\w+)', text) for n in n if n)
            used.update(re.findall(r'@android:(\w+)/(\w+)', text))
            used.update(("attr", n) for n in re.findall(r'\sandroid:(\w+)=', text))
    known = set(re.findall(r"spec resource 0x01\w+ android:(\w+/\w+)", run("aapt", "dump", "resources", FRAMEWORK)))
    missing = sorted(t for t in used if "%s/%s" % t not in known)
    jar = glob.glob(os.path.expanduser(
        "~/.m2/repository/org/robolectric/android-all/15-robolectric-14663667-2/*.jar"))[0]
    ids = {}
    for type_ in sorted({t for t, _ in missing}):
        constants = run("javap", "-constants", "-cp", jar, "android.R$" + type_)
        ids.update(((type_, n), int(v)) for n, v in re.findall(r"public static final int (\w+) = (\d+);", constants))
    missing = [t for t in missing if t in ids]
    if not missing:
        return None
    out = os.path.join(TARGET, "android-extra")
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, "res", "values"))
    with open(os.path.join(out, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    values = {"attr": '<attr name="%s" format="reference|color|float|dimension|integer|string|boolean|fraction"/>',
              "color": '<color name="%s">#ff808080</color>', "dimen": '<dimen name="%s">0dp</dimen>',
              "string": '<string name="%s"></string>', "style": '<style name="%s"/>',
              "drawable": '<drawable name="%s">#00000000</drawable>', "integer": '<integer name="%s">0</integer>',
              "bool": '<bool name="%s">false</bool>', "id": '<item type="id" name="%s"/>'}
    with open(os.path.join(out, "res", "values", "values.xml"), "w") as f:
        f.write("<resources>\n")
        for type_, n in missing:
            f.write("  " + values[type_] % n + "\n")
        for type_, n in missing:
            f.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (type_, n, ids[(type_, n)]))
        f.write("</resources>\n")
    apk = os.path.join(out, "android-extra.apk")
    run("aapt", "package", "-f", "-x", "-M", os.path.join(out, "AndroidManifest.xml"),
        "-S", os.path.join(out, "res"), "-I", FRAMEWORK, "-F", apk)
    return apk


def aapt(aar_dirs):
    res_dirs = [os.path.join(BASE, "src", "main", "res")]
    res_dirs += [os.path.join(d, "res") for d in aar_dirs if os.path.isdir(os.path.join(d, "res"))]
    symbols = os.path.join(TARGET, "aapt-symbols")
    shutil.rmtree(symbols, ignore_errors=True)
    os.makedirs(symbols)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(BASE, "src", "main", "AndroidManifest.xml"),
           "-I", FRAMEWORK, "-J", symbols, "--output-text-symbols", symbols,
           "-F", os.path.join(TARGET, "resources.ap_")]
    extra = framework_extra(aar_dirs)
    if extra:
        cmd += ["-I", extra]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for d in res_dirs:
        cmd += ["-S", d]
    run(*cmd)
    return os.path.join(symbols, "R.txt")


def read_symbols(path):
    rows = []
    for line in open(path):
        m = re.match(r"(int\[\]|int) (\w+) (\w+) (.*)", line.strip())
        if m:
            rows.append(m.groups())
    return rows


def write_r(package, rows, final):
    by_type = {}
    for kind, type_, name, value in rows:
        by_type.setdefault(type_, []).append((kind, name, value))
    folder = os.path.join(R_SRC, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    modifier = "public static final" if final else "public static"
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("/* Generated by build/android.py from aapt's R.txt. */\npackage %s;\n\npublic final class R {\n" % package)
        for type_ in sorted(by_type):
            f.write("  public static final class %s {\n" % type_)
            for kind, name, value in by_type[type_]:
                if kind == "int[]":
                    value = "{ %s }" % value.strip("{} ")
                    f.write("    %s int[] %s = %s;\n" % (modifier, name, value))
                else:
                    f.write("    %s int %s = %s;\n" % (modifier, name, value))
            f.write("  }\n")
        f.write("}\n")


def r_classes(app_symbols, aar_dirs):
    shutil.rmtree(R_SRC, ignore_errors=True)
    rows = read_symbols(app_symbols)
    for package in APP_PACKAGES:
        write_r(package, rows, True)
    final = {(t, n): (k, v) for k, t, n, v in rows}
    done = set(APP_PACKAGES)
    for d in aar_dirs:
        txt = os.path.join(d, "R.txt")
        manifest = os.path.join(d, "AndroidManifest.xml")
        if not os.path.isfile(txt) or not os.path.isfile(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        if package in done:
            continue
        done.add(package)
        lib_rows = []
        for kind, type_, name, _ in read_symbols(txt):
            if (type_, name) in final:
                k, v = final[(type_, name)]
                lib_rows.append((kind, type_, name, v))
        write_r(package, lib_rows, False)


def main():
    aar_dirs = unpack_aars()
    r_classes(aapt(aar_dirs), aar_dirs)


main()
