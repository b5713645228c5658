#!/usr/bin/env python3
"""Links the app's resources with those of every AAR on the class path, using Debian's aapt.

Arguments: the build directory, the host:port of the stand-in server, the compile class path. Writes R.java for the app
and each library (generated-sources/r), the linked resources (app.ap_), Robolectric's test_config.properties, and the
setting that points the app's hosts at the stand-in server (hosts, truststore.p12, server.p12).
"""
import os, re, shutil, subprocess, sys, zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
LSTAR = 0x01010647  # android:lStar (API 31), unknown to Debian's older framework: added to R after linking
# The hosts that the app's code names; the setting points each of them at the stand-in server.
HOSTS = ["scan.example", "portal.example", "images.example", "download.example", "h5.verify.example",
         "scan.vendor.example", "qr.example"]


def macros_of(aars):
    """The values of the <macro> resources of every AAR: aapt1 knows no macros, so references to them are inlined."""
    found = {}
    for aar in aars:
        with zipfile.ZipFile(aar) as z:
            for n in z.namelist():
                if n.startswith("res/values") and n.endswith(".xml"):
                    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', z.read(n).decode()):
                        found[name] = value.strip()
    for name in found:
        while found[name].startswith("@macro/"):
            found[name] = found[found[name][7:]]
    return found


def unpack(aar, dest, macros):
    """Unpacks an AAR's resources, rewriting what aapt1 can't read."""
    with zipfile.ZipFile(aar) as z:
        manifest = z.read("AndroidManifest.xml").decode()
        names = [n for n in z.namelist() if n.startswith("res/") and not n.endswith("/")]
        for n in names:
            folder = n.split("/")[1]
            version = re.search(r"-v(\d+)$", folder)
            if version and int(version.group(1)) >= 31:
                continue
            data = z.read(n)
            if n.endswith(".xml"):
                s = data.decode()
                s = re.sub(r"<id name=", '<item type="id" name=', s)
                s = re.sub(r"<macro [^>]*>.*?</macro>", "", s, flags=re.S)
                s = re.sub(r'<attr name="android:lStar"\s*/>|<item name="android:lStar">[^<]*</item>|android:lStar="[^"]*"', "", s)
                s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
                s = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], s)
                s = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
                if "/layout" in n:
                    s = s.replace('"@id/', '"@+id/')
                data = s.encode()
            path = os.path.join(dest, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)
    return re.search(r'package="([^"]+)"', manifest).group(1)


def main():
    target, host, classpath = sys.argv[1], sys.argv[2], sys.argv[3]
    aars = [p[:-4] + ".aar" for p in classpath.split(os.pathsep) if p.endswith(".jar") and os.path.exists(p[:-4] + ".aar")]
    work = os.path.join(target, "aar-res")
    shutil.rmtree(work, ignore_errors=True)
    res, packages = [], []
    macros = macros_of(aars)
    for aar in aars:
        dest = os.path.join(work, os.path.basename(aar)[:-4])
        package = unpack(aar, dest, macros)
        if os.path.isdir(os.path.join(dest, "res")):
            res += ["-S", os.path.join(dest, "res")]
            packages.append(package)
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    manifest = os.path.join(TOP, "src", "main", "AndroidManifest.xml")
    assets = os.path.join(TOP, "src", "main", "assets")
    apk = os.path.join(target, "app.ap_")
    cmd = ["aapt", "package", "-f", "-m", "-J", gen, "-M", manifest, "-S", os.path.join(TOP, "src", "main", "res"), *res,
           "-I", FRAMEWORK, "--auto-add-overlay", "--no-version-vectors", "--extra-packages", ":".join(sorted(set(packages))),
           "-F", apk]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    subprocess.run(cmd, check=True)
    for folder, _, files in os.walk(gen):
        for name in files:
            add_lstar(os.path.join(folder, name))
    app_package = re.search(r'package="([^"]+)"', open(manifest).read()).group(1)
    config = os.path.join(target, "generated-test-resources", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\n"
                f"android_custom_package={app_package}\nandroid_merged_assets={assets}\n")
    point_hosts(target, host)


def add_lstar(path):
    """Puts android:lStar back into the ColorStateListItem styleable that androidx reads, shifting the later indices."""
    with open(path) as f:
        s = f.read()
    found = re.search(r"public static final int\[\] ColorStateListItem = \{([^}]*)\};", s)
    if not found or "ColorStateListItem_android_lStar" in s:
        return
    ids = [int(i, 16) for i in found.group(1).replace(",", " ").split()]
    pos = sum(1 for i in ids if i < LSTAR)
    ids.insert(pos, LSTAR)
    array = "public static final int[] ColorStateListItem = {" + ", ".join(f"0x{i:08x}" for i in ids) + "};"
    s = s.replace(found.group(0), array + f"\n        public static final int ColorStateListItem_android_lStar = {pos};")
    s = re.sub(r"(public static final int ColorStateListItem_(?!android_lStar)\w+ = )(\d+);",
               lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= pos)) + ";", s)
    with open(path, "w") as f:
        f.write(s)


def point_hosts(target, host):
    """The setting: a hosts file that sends the app's hosts to the stand-in server, and a certificate for them."""
    address = host.split(":")[0]
    with open(os.path.join(target, "hosts"), "w") as f:
        f.write("".join(f"{address} {h}\n" for h in HOSTS))
    server, trust = os.path.join(target, "server.p12"), os.path.join(target, "truststore.p12")
    if os.path.exists(server) and os.path.exists(trust):
        return
    for p in (server, trust):
        if os.path.exists(p):
            os.remove(p)
    keytool = ["keytool", "-storepass", "changeit", "-noprompt"]
    subprocess.run(keytool + ["-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                              "-dname", "CN=stand-in server", "-ext", "SAN=" + ",".join(f"dns:{h}" for h in HOSTS),
                              "-keystore", server, "-storetype", "PKCS12"], check=True, stdout=subprocess.DEVNULL)
    cert = os.path.join(target, "server.cer")
    subprocess.run(keytool + ["-exportcert", "-alias", "stub", "-keystore", server, "-file", cert], check=True,
                   stdout=subprocess.DEVNULL)
    subprocess.run(keytool + ["-importcert", "-alias", "stub", "-file", cert, "-keystore", trust, "-storetype", "PKCS12"],
                   check=True, stdout=subprocess.DEVNULL)


if __name__ == "__main__":
    main()
