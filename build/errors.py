#!/usr/bin/env python3
"""Compiles the whole tree (src/main/java and stubs/, nothing left out) and prints javac's errors counted per area.

Usage: python3 build/errors.py [AREA]   (run `mvn -q -B generate-sources` once first; AREA also prints that area's errors)
It makes the R classes anew from the resources first. The full javac output is left in target/whole-tree-errors[-AREA].txt.
"""
import os, re, subprocess, sys, collections

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
E = "com/evtadex/android/evtadex/"
AREAS = [  # (area, path patterns under src/main/java)
    ("core-net", r"xlet/|" + E + r"common/connection/wifi/api/|com/evtadex/android/dao/|"
                 r"app/(api|model|report|module|media|group|fenvetix|spot|datacenter|discover|databinding|ui/item)/|data/|feed/|b/c/"),
    ("core-app", E + r"(common/(utility|manager|provider)/|screen/[^/]+\.java$)"),
    ("widgets", E + r"common/widget/|app/ui/binding/"),
    ("shell", E + r"screen/(loginVideo|common|loading)/|" + E + r"screen/main/(MainActivityNew\w*|MainTab\w*|TrackedBottomSheetDialogFragment)\.java$|"
              + E + r"screen/main/(menu|settings|about|feedback|report|webview|notifications)/"),
    ("discover", E + r"screen/main/discover/"),
    ("social", E + r"screen/main/(community|connect|im|chat|chatlist|message|session|e)/"),
    ("logs", E + r"screen/main/(createlognew|logdraft|yourlogs)/"),
    ("device", E + r"screen/main/sybevex/|com/evtadex/library/|ble/|sybevex/|wifi/|app/gopro/|" + E + r"common/connection/wifi/wifistorage/|com/netease/"),
    ("planet", E + r"screen/main/(planet|divespotreview|cache|feed|map)/"),
    ("profile", E + r"screen/main/(profile|booking|orderlist)/"),
]


def area_of(path):
    rel = os.path.relpath(path, ROOT)
    if rel.startswith("stubs/"):
        return "stubs"
    rel = rel.replace("src/main/java/", "", 1)
    for area, pattern in AREAS:
        if re.match(pattern, rel):
            return area
    return "other"


def main():
    subprocess.check_call([sys.executable, os.path.join(ROOT, "build", "prepare.py")])
    cp_file = os.path.join(TARGET, "compile-classpath.txt")
    if not os.path.exists(cp_file) or os.path.getmtime(cp_file) < os.path.getmtime(os.path.join(ROOT, "pom.xml")):
        subprocess.check_call(["mvn", "-q", "-B", "dependency:build-classpath", "-Dmdep.includeScope=compile",
                           "-Dmdep.outputFile=" + cp_file], cwd=ROOT)
    classpath = open(cp_file).read().strip() + os.pathsep + os.path.join(TARGET, "classes")
    sources = []
    for top in ("src/main/java", "stubs", "target/generated-sources/r"):
        for folder, _, files in os.walk(os.path.join(ROOT, top)):
            sources += [os.path.join(folder, f) for f in files if f.endswith(".java")]
    name = "whole-tree" + ("-" + sys.argv[1] if len(sys.argv) > 1 else "")
    args = os.path.join(TARGET, name + "-sources.txt")
    with open(args, "w") as f:
        f.write("\n".join(sources))
    out = os.path.join(TARGET, name)
    os.makedirs(out, exist_ok=True)
    result = subprocess.run(["javac", "--release", "17", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "1000000",
                             "-cp", classpath, "-d", out, "@" + args], capture_output=True, text=True)
    with open(os.path.join(TARGET, name + "-errors.txt"), "w") as f:
        f.write(result.stderr)
    counts, files = collections.Counter(), collections.defaultdict(set)
    for m in re.finditer(r"^(/\S+\.java):\d+: error:", result.stderr, re.M):
        counts[area_of(m.group(1))] += 1
        files[area_of(m.group(1))].add(m.group(1))
    for area in [a for a, _ in AREAS] + ["stubs", "other"]:
        print(f"{area:10} {counts[area]:6} errors in {len(files[area]):4} files")
    print(f"{'total':10} {sum(counts.values()):6} errors")
    if len(sys.argv) > 1:
        blocks = re.split(r"(?m)^(?=/\S+\.java:\d+: )", result.stderr)
        print("".join(b for b in blocks if re.match(r"/\S+\.java", b) and area_of(b.split(":")[0]) == sys.argv[1]))


if __name__ == "__main__":
    main()
