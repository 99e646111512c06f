#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (pom.xml, exec-maven-plugin).

1. Puts the classes (and assets) of the AARs that Maven copied to target/aar/{main,test} on the class paths: each AAR's classes.jar and
   libs/*.jar are extracted into target/classes (test AARs into target/test-classes), again only when the set of AARs changes.
   The pre-AndroidX AARs (uCrop, materialdatetimepicker) name support-library classes: as the Android build's Jetifier
   does, their class files and layouts are rewritten to the AndroidX names (SUPPORT_TO_ANDROIDX).
2. One aapt call makes the R classes, with final ids, for the app and for every AAR's package, and the resource APK.
3. Writes com/android/tools/test_config.properties, through which Robolectric finds that APK.
"""
import fcntl, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
RES = os.path.join(ROOT, "src/main/res")
ASSETS = os.path.join(ROOT, "src/main/assets")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APK = os.path.join(TARGET, "resources.ap_")
PACKAGE = "com.evtadex.android.evtadex"
SUPPORT_TO_ANDROIDX = [
    ("android/support/annotation/", "androidx/annotation/"),
    ("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/util/SimpleArrayMap", "androidx/collection/SimpleArrayMap"),
    ("android/support/v4/view/accessibility/", "androidx/core/view/accessibility/"),
    ("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"),
    ("android/support/v4/view/AccessibilityDelegateCompat", "androidx/core/view/AccessibilityDelegateCompat"),
    ("android/support/v4/widget/ExploreByTouchHelper", "androidx/customview/widget/ExploreByTouchHelper"),
    ("android/support/v7/app/", "androidx/appcompat/app/"),
    ("android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar"),
]


def aars(kind):
    folder = os.path.join(TARGET, "aar", kind)
    return sorted(os.path.join(folder, f) for f in os.listdir(folder) if f.endswith(".aar")) if os.path.isdir(folder) else []


def jetify_text(text, sep):
    for old, new in SUPPORT_TO_ANDROIDX:
        text = text.replace(old.replace("/", sep), new.replace("/", sep))
    return text


def jetify_class(data):
    """The class file with the support-library names in its constant pool's strings replaced."""
    out, at, count = bytearray(data[:10]), 10, int.from_bytes(data[8:10], "big")
    sizes = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}
    index = 1
    while index < count:
        tag = data[at]
        if tag == 1:
            length = int.from_bytes(data[at + 1:at + 3], "big")
            text = jetify_text(data[at + 3:at + 3 + length].decode("utf-8", "surrogatepass"), "/").encode("utf-8", "surrogatepass")
            out += bytes([1]) + len(text).to_bytes(2, "big") + text
            at += 3 + length
        else:
            out += data[at:at + 1 + sizes[tag]]
            at += 1 + sizes[tag]
        index += 2 if tag in (5, 6) else 1
    return bytes(out + data[at:])


def extract(aar_files, classes_dir, res_root):
    packages = []
    for aar in aar_files:
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(z.open(entry)) as jar:
                        for member in jar.namelist():
                            if member.endswith(".class") and not member.startswith("META-INF/"):
                                data = jar.read(member)
                                path = os.path.join(classes_dir, member)
                                os.makedirs(os.path.dirname(path), exist_ok=True)
                                with open(path, "wb") as f:
                                    f.write(jetify_class(data) if b"android/support/" in data else data)
                elif entry.startswith(("res/", "assets/")) and not entry.endswith("/"):
                    z.extract(entry, os.path.join(res_root, name))
                    if entry.endswith(".xml"):
                        path = os.path.join(res_root, name, entry)
                        text = open(path, encoding="utf-8").read()
                        if "android.support." in text:
                            with open(path, "w", encoding="utf-8") as f:
                                f.write(jetify_text(text, "."))
            manifest = z.read("AndroidManifest.xml").decode("utf-8", "replace")
            if os.path.isdir(os.path.join(res_root, name, "res")):
                packages.append((name, re.search(r'package="([^"]+)"', manifest).group(1)))
    return packages


def newest(*paths):
    stamp = 0
    for path in paths:
        for folder, _, files in os.walk(path):
            for f in files:
                stamp = max(stamp, os.path.getmtime(os.path.join(folder, f)))
        if os.path.isfile(path):
            stamp = max(stamp, os.path.getmtime(path))
    return stamp


def main():
    res_root = os.path.join(TARGET, "aar-res")
    listing = os.path.join(TARGET, "aar", "extracted.txt")
    main_aars, test_aars = aars("main"), aars("test")
    wanted = "\n".join(["jetified, assets"] + [os.path.relpath(a, TARGET) + " " + str(os.path.getsize(a)) for a in main_aars + test_aars])
    if not os.path.isfile(listing) or open(listing).read() != wanted:
        for folder in (os.path.join(TARGET, "classes"), os.path.join(TARGET, "test-classes"), res_root):
            shutil.rmtree(folder, ignore_errors=True)
        packages = extract(main_aars, os.path.join(TARGET, "classes"), res_root)
        extract(test_aars, os.path.join(TARGET, "test-classes"), os.path.join(TARGET, "aar-test-res"))
        with open(os.path.join(TARGET, "aar", "packages.txt"), "w") as f:
            f.write("".join(f"{name} {package}\n" for name, package in packages))
        with open(listing, "w") as f:
            f.write(wanted)
        if os.path.exists(APK):
            os.remove(APK)
    packages = [line.split() for line in open(os.path.join(TARGET, "aar", "packages.txt")) if line.strip()]

    if not os.path.exists(APK) or newest(RES, ASSETS, MANIFEST) > os.path.getmtime(APK):
        gen = os.path.join(TARGET, "r-gen")
        shutil.rmtree(gen, ignore_errors=True)
        os.makedirs(gen)
        cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-I", FRAMEWORK, "-S", RES]
        for name, _ in packages:
            cmd += ["-S", os.path.join(res_root, name, "res")]
        extra = sorted({p for _, p in packages} - {PACKAGE})
        cmd += ["--extra-packages", ":".join(extra), "-J", gen, "-F", APK]
        if os.path.isdir(ASSETS):
            cmd += ["-A", ASSETS]
        for name in sorted(os.listdir(res_root)):  # the AARs' assets, merged into the APK's as Android's build does
            if os.path.isdir(os.path.join(res_root, name, "assets")):
                cmd += ["-A", os.path.join(res_root, name, "assets")]
        if subprocess.call(cmd) != 0:
            sys.exit("aapt failed")
        out = os.path.join(TARGET, "generated-sources", "r")
        for folder, _, files in os.walk(gen):
            for f in files:
                src = os.path.join(folder, f)
                dst = os.path.join(out, os.path.relpath(src, gen))
                data = open(src, "rb").read()
                if not os.path.exists(dst) or open(dst, "rb").read() != data:
                    os.makedirs(os.path.dirname(dst), exist_ok=True)
                    with open(dst, "wb") as w:
                        w.write(data)

    os.makedirs(os.path.join(TARGET, "tmp"), exist_ok=True)  # the tests' java.io.tmpdir
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_resource_apk={APK}\nandroid_merged_manifest={MANIFEST}\nandroid_custom_package={PACKAGE}\n")


if __name__ == "__main__":
    os.makedirs(TARGET, exist_ok=True)
    with open(os.path.join(TARGET, ".prepare.lock"), "w") as lock:
        fcntl.flock(lock, fcntl.LOCK_EX)  # several builds may share one target/
        main()
