#!/usr/bin/env python3
"""Does the Android build's part that Maven has no plugin for: unpacks the libraries that
maven-dependency-plugin copied (target/libs into target/classes, Robolectric's own AARs in
target/test-libs into target/test-classes), rewrites a copy of the AARs' res/ so that Debian's
aapt v1 accepts it, and runs aapt to write R.java for the app and each library and the resources
apk that Robolectric loads. Run from the project's root with framework-res.apk's path."""
import glob, os, re, shutil, subprocess, sys, zipfile

ANDROID_JAR = sys.argv[1]
TARGET = "target"
RES_COPY = os.path.join(TARGET, "libs-res")
GENERATED = os.path.join(TARGET, "generated-sources", "r")


def unpack_jar(data_or_path, into):
    with zipfile.ZipFile(data_or_path) as jar:
        for name in jar.namelist():
            if name.endswith(".class") and "module-info" not in name or name.startswith("META-INF/services/"):
                jar.extract(name, into)


def unpack_aar(path, classes, res_into=None):
    with zipfile.ZipFile(path) as aar:
        for name in aar.namelist():
            if classes and (name == "classes.jar" or name.startswith("libs/") and name.endswith(".jar")):
                unpack_jar(aar.open(name), classes)
        if res_into is None:
            return None
        package = re.search(r'package="([^"]+)"', aar.read("AndroidManifest.xml").decode()).group(1)
        for name in aar.namelist():
            folder = name.split("/")[1] if name.count("/") >= 2 else ""
            qualifier = re.search(r"-v(\d+)", folder)
            if not name.startswith("res/") or name.endswith("/") or qualifier and int(qualifier.group(1)) >= 30:
                continue
            data = aar.read(name)
            if name.endswith(".xml"):
                text = data.decode("utf-8")
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr name="android:lStar"[^>]*/>', "", text)
                text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                              lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
                data = text.replace('"@id/', '"@+id/').encode("utf-8")
            out = os.path.join(res_into, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            with open(out, "wb") as f:
                f.write(data)
        return package


def put_back_lstar(r_java):
    """androidx.core reads ColorStateListItem_android_lStar, which aapt v1 cannot declare."""
    with open(r_java) as f:
        text = f.read()
    array = re.search(r"(int\[\] ColorStateListItem = \{)([^}]*)\}", text)
    if array is None or "0x0101063a" in array.group(2):
        return
    values = [v.strip() for v in array.group(2).split(",") if v.strip()]
    place = sum(1 for v in values if int(v, 16) < 0x0101063a)
    values.insert(place, "0x0101063a")
    text = text[:array.start(2)] + ", ".join(values) + text[array.end(2):]
    text = re.sub(r"int ColorStateListItem_(\w+) = (\d+);",
                  lambda m: "int ColorStateListItem_%s = %d;" % (m.group(1), int(m.group(2)) + (int(m.group(2)) >= place)),
                  text)
    text = text.replace("public static int ColorStateListItem_alpha =",
                        "public static int ColorStateListItem_android_lStar = %d;\n"
                        "        public static int ColorStateListItem_alpha =" % place, 1)
    with open(r_java, "w") as f:
        f.write(text)


shutil.rmtree(RES_COPY, ignore_errors=True)
stamp = os.path.join(TARGET, "libs-unpacked")
classes = None if os.path.exists(stamp) else os.path.join(TARGET, "classes")
packages, res_dirs = [], []
for path in sorted(glob.glob(os.path.join(TARGET, "libs", "*"))):
    if path.endswith(".jar"):
        if classes:
            unpack_jar(path, classes)
        continue
    res_into = os.path.join(RES_COPY, os.path.basename(path))
    packages.append(unpack_aar(path, classes, res_into))
    if os.path.isdir(os.path.join(res_into, "res")):
        res_dirs += ["-S", os.path.join(res_into, "res")]
for path in glob.glob(os.path.join(TARGET, "test-libs", "*.aar")):
    unpack_aar(path, os.path.join(TARGET, "test-classes"))
open(stamp, "w").close()

os.makedirs(GENERATED, exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res", *res_dirs, "-I", ANDROID_JAR,
                "-J", GENERATED, "-F", os.path.join(TARGET, "resources.ap_"),
                "--extra-packages", ":".join(sorted(set(packages)))], check=True)
for r_java in glob.glob(os.path.join(GENERATED, "**", "R.java"), recursive=True):
    put_back_lstar(r_java)
