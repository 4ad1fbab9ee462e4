#!/usr/bin/env python3
"""Unpacks the AAR dependencies and links the app's resources with aapt.

Arguments: project folder, build folder (target), framework-res.apk.
Each AAR's classes go into target/classes, its res/ folder and package join the aapt link,
which writes the R classes to target/generated-sources/r and the resource APK to target/resources.ap_.
"""
import os, re, subprocess, sys, zipfile

project, target, framework = sys.argv[1:4]
aars = os.path.join(target, "aars")
unpacked = os.path.join(target, "aars-unpacked")
classes = os.path.join(target, "classes")
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not name.endswith(".aar"):
        continue
    folder = os.path.join(unpacked, name[:-4])
    with zipfile.ZipFile(os.path.join(aars, name)) as aar:
        aar.extractall(folder)
    jars = [os.path.join(folder, "classes.jar")]
    libs = os.path.join(folder, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
    for jar in jars:
        if os.path.isfile(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    res = os.path.join(folder, "res")
    if os.path.isdir(res) and any(os.scandir(res)):
        res_dirs.append(res)
        manifest = open(os.path.join(folder, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

main = os.path.join(project, "src", "main")
r_out = os.path.join(target, "generated-sources", "r")
os.makedirs(r_out, exist_ok=True)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(main, "AndroidManifest.xml"), "-S", os.path.join(main, "res")]
for res in res_dirs:
    command += ["-S", res]
if os.path.isdir(os.path.join(main, "assets")):
    command += ["-A", os.path.join(main, "assets")]
command += ["-I", framework, "-J", r_out, "-F", os.path.join(target, "resources.ap_")]
if packages:
    command += ["--extra-packages", ":".join(sorted(set(packages)))]
sys.exit(subprocess.call(command))
