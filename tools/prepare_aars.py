#!/usr/bin/env python3
"""Makes the project's Android libraries usable by plain Maven.

Maven puts no AAR on a class path, and AndroidX POMs name their AAR dependencies as plain jars. This walks the
AAR closure of the dependencies in pom.xml, fetches each AAR with Maven, and writes its classes.jar beside it in
the local repository as A-V.jar (an empty jar where the AAR has none), so that Maven resolves them as jars.
"""
import os, re, subprocess, sys, tempfile, zipfile
import xml.etree.ElementTree as ET

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
REPO = os.environ.get("MAVEN_REPO", os.path.expanduser("~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"


def text(node, tag, default=None):
    found = node.find(NS + tag)
    return found.text.strip() if found is not None and found.text else default


def deps_of(root, props, scopes=("compile", "runtime")):
    out = []
    for dep in root.findall(f"{NS}dependencies/{NS}dependency"):
        if text(dep, "scope", "compile") not in scopes or text(dep, "optional") == "true":
            continue
        version = text(dep, "version")
        if version:
            version = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), version)
            version = version.strip("[]()").split(",")[0]
        out.append((text(dep, "groupId"), text(dep, "artifactId"), version, text(dep, "type", "jar")))
    return out


def local(g, a, v, ext):
    return os.path.join(REPO, *g.split("."), a, v, f"{a}-{v}.{ext}")


def fetch(items, ext):
    """Resolves each (g, a, v) as the given type in one Maven run, with no transitive dependencies; where the
    registry lacks one of them, each is asked for alone and the missing ones are left out."""
    todo = [i for i in items if not os.path.exists(local(*i, ext))]
    while todo:
        # one version of each artifact a run: Maven keeps only one declaration of the same artifact
        batch = list({(g, a): (g, a, v) for g, a, v in todo}.values())
        if resolve(batch, ext) != 0 and len(batch) > 1:
            for item in batch:
                resolve([item], ext)
        todo = [i for i in todo if i not in batch]


def resolve(todo, ext):
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{ext}</type>"
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
        for g, a, v in todo)
    pom = ('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
           '<groupId>local</groupId><artifactId>aar-fetch</artifactId><version>1</version>'
           f'<dependencies>{deps}</dependencies></project>')
    with tempfile.TemporaryDirectory() as tmp:
        with open(os.path.join(tmp, "pom.xml"), "w") as f:
            f.write(pom)
        return subprocess.run(["mvn", "-q", "-B", "-U", f"-Dmaven.repo.local={REPO}", "-f", os.path.join(tmp, "pom.xml"),
                               "dependency:resolve"],
                              stdout=subprocess.DEVNULL).returncode


def main():
    root = ET.parse(os.path.join(TOP, "pom.xml")).getroot()
    props = {p.tag[len(NS):]: (p.text or "").strip() for p in root.find(NS + "properties") or []}
    managed = {(g, a): v for g, a, v, _ in deps_of(root.find(NS + "dependencyManagement"), props, ("compile",))}
    excluded = {(text(e, "groupId"), text(e, "artifactId")) for e in root.iter(NS + "exclusion")}
    queue = [(g, a, v) for g, a, v, t in deps_of(root, props, ("compile", "test")) if v and t == "jar"]
    seen, aars = set(), set()
    while queue:
        batch = sorted({(g, a, managed.get((g, a), v)) for g, a, v in queue if (g, a) not in excluded} - seen)
        seen.update(batch)
        fetch(batch, "pom")
        queue = []
        for g, a, v in batch:
            if not os.path.exists(local(g, a, v, "pom")):
                continue
            pom = ET.parse(local(g, a, v, "pom")).getroot()
            if text(pom, "packaging", "jar") != "aar":
                continue
            aars.add((g, a, v))
            queue += [(dg, da, dv) for dg, da, dv, _ in deps_of(pom, {}) if dv]
    fetch(sorted(aars), "aar")
    for g, a, v in sorted(aars):
        jar = local(g, a, v, "jar")
        if os.path.exists(jar) or not os.path.exists(local(g, a, v, "aar")):
            continue
        with zipfile.ZipFile(local(g, a, v, "aar")) as aar:
            names = aar.namelist()
            if "classes.jar" in names:
                with open(jar, "wb") as f:
                    f.write(aar.read("classes.jar"))
            else:
                zipfile.ZipFile(jar, "w").close()
    print(f"prepare_aars: {len(aars)} AARs ready as jars", file=sys.stderr)


if __name__ == "__main__":
    main()
