#!/usr/bin/env python3
"""Prepares the Maven build of the app; run it before any other Maven command on pom.xml.

1. Installs Debian's aapt package (aapt2) when it is missing.
2. Writes a tiny Maven build extension into the local repository that maps <type>aar</type> to a jar.
3. Lists the dependency closure, fetches every AAR in one Maven run, and puts each AAR's classes
   (classes.jar plus libs/*.jar) beside it as <artifactId>-<version>.jar.
4. Packs src/main/res with the libraries' res using aapt2, keeping every id of the two checked-in
   R.java files (--stable-ids), fails when the linked table moves a pinned id, and writes the
   libraries' R classes and Robolectric's test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.environ.get("PREPARE_TARGET", os.path.join(ROOT, "target"))
M2 = os.environ.get("MAVEN_REPO", os.path.expanduser("~/.m2/repository"))
APP_PACKAGE = "no.jalderex.jalderex"
R_FILES = ["src/main/java/no/jalderex/jalderex/R.java", "src/main/java/no/jalderex/jalderex/uilib/R.java"]
FRAMEWORK_ALL = ("org.robolectric", "android-all", "14-robolectric-10818077")
TARGET_SDK = "34"
MVN = ["mvn", "-B", "-q"]


def run(cmd, **kw):
    shown = " ".join(cmd)
    print("+", shown if len(shown) < 300 else shown[:300] + " ...", flush=True)
    subprocess.run(cmd, check=True, **kw)


def ensure_tools():
    if not os.path.exists("/usr/bin/aapt2"):
        run(["apt-get", "update", "-qq"])
        run(["apt-get", "install", "-y", "-qq", "aapt"])


def repo_path(g, a, v, ext):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.{ext}")


def install_aar_handler():
    jar = repo_path("local.build", "aar-handler", "1.0", "jar")
    if os.path.exists(jar):
        return
    os.makedirs(os.path.dirname(jar), exist_ok=True)
    with zipfile.ZipFile(jar, "w") as z:
        z.writestr("META-INF/plexus/components.xml", """<component-set><components><component>
<role>org.apache.maven.artifact.handler.ArtifactHandler</role><role-hint>aar</role-hint>
<implementation>org.apache.maven.artifact.handler.DefaultArtifactHandler</implementation>
<configuration><type>aar</type><extension>jar</extension><language>java</language>
<addedToClasspath>true</addedToClasspath></configuration></component></components></component-set>""")
    with open(repo_path("local.build", "aar-handler", "1.0", "pom"), "w") as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId>'
                '<artifactId>aar-handler</artifactId><version>1.0</version></project>\n')


def packaging(g, a, v):
    pom = repo_path(g, a, v, "pom")
    if not os.path.exists(pom):
        return None
    m = re.search(r"<packaging>\s*([\w.-]+)\s*</packaging>", open(pom, encoding="utf-8", errors="replace").read())
    return m.group(1) if m else "jar"


def dependency_closure():
    out = os.path.join(TARGET, "deps.txt")
    run(MVN + ["-f", os.path.join(ROOT, "pom.xml"), "dependency:tree", "-DoutputFile=" + out])
    nodes = set()
    for line in open(out):
        token = line.strip().split(" ")[-1]
        parts = token.split(":")
        if len(parts) in (5, 6) and parts[-1] in ("compile", "runtime", "test", "provided", "system"):
            nodes.add((parts[0], parts[1], parts[-2]))
    return sorted(nodes)


def fetch_aars(aars):
    """Downloads the .aar files of every AAR node in one Maven run."""
    need = [n for n in aars if not os.path.exists(repo_path(*n, "aar"))]
    extra = [] if os.path.exists(repo_path(*FRAMEWORK_ALL, "jar")) else [FRAMEWORK_ALL + ("jar",)]
    if not need and not extra:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                   f"<type>{t}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                   f"</exclusion></exclusions></dependency>" for g, a, v, t in [n + ("aar",) for n in need] + extra)
    d = os.path.join(TARGET, "aar-fetch")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write(f"<project><modelVersion>4.0.0</modelVersion><groupId>local.build</groupId><artifactId>aar-fetch</artifactId>"
                f"<version>1</version><packaging>pom</packaging><dependencies>{deps}</dependencies></project>\n")
    run(MVN + ["-f", os.path.join(d, "pom.xml"), "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve"])


def unpack_aar(g, a, v):
    """Writes the AAR's classes as a jar beside it and unpacks its res, R.txt and manifest under target/aar."""
    aar = repo_path(g, a, v, "aar")
    jar = repo_path(g, a, v, "jar")
    dest = os.path.join(TARGET, "aar", f"{g}_{a}_{v}")
    with zipfile.ZipFile(aar) as z:
        if not os.path.exists(jar) or os.path.getmtime(jar) < os.path.getmtime(aar):
            seen = set()
            with zipfile.ZipFile(jar + ".tmp", "w", zipfile.ZIP_DEFLATED) as out:
                inner = [n for n in z.namelist() if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
                for n in inner:
                    with zipfile.ZipFile(z.open(n)) as cj:
                        for e in cj.infolist():
                            if e.filename not in seen and not e.is_dir():
                                seen.add(e.filename)
                                out.writestr(e.filename, cj.read(e.filename))
            os.replace(jar + ".tmp", jar)
        if not os.path.isdir(dest):
            for n in z.namelist():
                if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml"):
                    z.extract(n, dest)
    return dest


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)


def expand_macros(res_dir):
    """aapt2 2.19 has no <macro>: put each macro's value where @macro/name is used."""
    macros, files = {}, []
    for root, _, names in os.walk(res_dir):
        for n in names:
            if n.endswith(".xml"):
                p = os.path.join(root, n)
                text = open(p, encoding="utf-8").read()
                files.append((p, text))
                for name, value in MACRO.findall(text):
                    macros[name] = value.strip()
    if not macros:
        return
    for p, text in files:
        new = MACRO.sub("", text)
        new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        if new != text:
            open(p, "w", encoding="utf-8").write(new)


def read_r_java(path):
    """(type, name) -> id from a checked-in R.java (styleable arrays and indexes left out)."""
    pins, kind = {}, None
    for line in open(os.path.join(ROOT, path), encoding="utf-8"):
        m = re.search(r"public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"public static final int (\w+) = (-?\d+|0x[0-9a-fA-F]+);", line)
        if m and kind and kind != "styleable":
            pins[(kind, m.group(1))] = int(m.group(2), 0)
    return pins


def style_names(res_dirs):
    """R field name -> resource name for the styles that the res dirs declare (dots become _ in R)."""
    names = {}
    for d in res_dirs:
        for root, _, files in os.walk(d):
            if os.path.basename(root).startswith("values"):
                for f in files:
                    if f.endswith(".xml"):
                        for m in re.finditer(r'<style\s+name="([^"]+)"', open(os.path.join(root, f), encoding="utf-8").read()):
                            names[m.group(1).replace(".", "_")] = m.group(1)
    return names


def read_r_txt(path):
    entries = {}
    for line in open(path):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            entries[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return entries


def write_library_r(aar_dirs, final):
    out_root = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(out_root, ignore_errors=True)
    os.makedirs(out_root)
    done = set()
    for d in aar_dirs:
        r_txt, manifest = os.path.join(d, "R.txt"), os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(r_txt) or not os.path.exists(manifest) or os.path.getsize(r_txt) == 0:
            continue
        pkg = ET.parse(manifest).getroot().get("package")
        if not pkg or pkg in done or pkg.startswith(APP_PACKAGE):
            continue
        done.add(pkg)
        by_type = {}
        for key in read_r_txt(r_txt):
            if key in final:
                by_type.setdefault(key[0], []).append((key[1],) + final[key])
        lines = [f"package {pkg};", "", "public final class R {"]
        for kind in sorted(by_type):
            lines.append(f"  public static final class {kind} {{")
            for name, jtype, value in sorted(by_type[kind]):
                lines.append(f"    public static final {jtype} {name} = {value};" if jtype == "int"
                             else f"    public static final int[] {name} = {value};")
            lines.append("  }")
        lines.append("}")
        p = os.path.join(out_root, *pkg.split("."), "R.java")
        os.makedirs(os.path.dirname(p), exist_ok=True)
        open(p, "w").write("\n".join(lines) + "\n")


def framework_apk():
    """The framework table aapt2 links against. Debian's framework-res.apk is API 29 and lacks the API 31+
    names that appcompat and material use (android:lStar, @android:color/system_*); aapt2 cannot read
    android-all 15's table, so android-all 14's manifest and resources.arsc are zipped stored."""
    out = os.path.join(TARGET, "res", "framework.apk")
    if not os.path.exists(out):
        with zipfile.ZipFile(repo_path(*FRAMEWORK_ALL, "jar")) as z, zipfile.ZipFile(out, "w", zipfile.ZIP_STORED) as o:
            for n in ("AndroidManifest.xml", "resources.arsc"):
                o.writestr(n, z.read(n))
    return out


def build_resources(aar_dirs):
    res_out = os.path.join(TARGET, "res")
    compiled = os.path.join(res_out, "compiled")
    os.makedirs(compiled, exist_ok=True)
    flats, lib_res = [], []
    for d in aar_dirs:
        res = os.path.join(d, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        lib_res.append(res)
        z = os.path.join(compiled, os.path.basename(d) + ".zip")
        if not os.path.exists(z):
            expand_macros(res)
            run(["aapt2", "compile", "--dir", res, "-o", z])
        flats.append(z)
    app_res = os.path.join(ROOT, "src", "main", "res")
    app_zip = os.path.join(compiled, "app.zip")
    if os.path.exists(app_zip):
        os.remove(app_zip)
    run(["aapt2", "compile", "--dir", app_res, "-o", app_zip])
    flats.append(app_zip)

    pins = {}
    for f in R_FILES:
        pins.update(read_r_java(f))
    styles = style_names([app_res] + lib_res)
    ids_file = os.path.join(res_out, "stable-ids.txt")
    with open(ids_file, "w") as f:
        for (kind, name), value in sorted(pins.items()):
            real = styles.get(name, name) if kind == "style" else name
            f.write(f"{APP_PACKAGE}:{kind}/{real} = 0x{value:08x}\n")

    robo = os.path.join(TARGET, "robolectric")
    os.makedirs(robo, exist_ok=True)
    apk = os.path.join(robo, "resources.ap_")
    r_txt = os.path.join(res_out, "R.txt")
    cmd = ["aapt2", "link", "-I", framework_apk(), "--manifest", os.path.join(ROOT, "src/main/AndroidManifest.xml"),
           "--auto-add-overlay", "--no-version-vectors", "--warn-manifest-validation", "--min-sdk-version", "24", "--target-sdk-version", TARGET_SDK,
           "--stable-ids", ids_file, "--output-text-symbols", r_txt, "-o", apk]
    assets = os.path.join(ROOT, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for z in flats:
        cmd += ["-R", z]
    run(cmd)

    final = read_r_txt(r_txt)
    moved = [f"{k}/{n}: pinned 0x{v:08x}, linked {final[(k, n)][1]}" for (k, n), v in pins.items()
             if (k, n) in final and int(final[(k, n)][1], 16) != v]
    if moved:
        sys.exit("aapt2 moved pinned ids:\n  " + "\n  ".join(moved))
    missing = sorted(f"{k}/{n}" for (k, n) in pins if (k, n) not in final)
    with open(os.path.join(res_out, "missing-resources.txt"), "w") as f:
        f.write("\n".join(missing) + "\n")
    print(f"resources: {len(pins) - len(missing)} of {len(pins)} pinned ids linked in place"
          + (f"; no res file declares yet: {', '.join(missing)}" if missing else ""))
    write_library_r(aar_dirs, final)

    props = os.path.join(robo, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, "w") as f:
        f.write(f"android_merged_manifest={os.path.join(ROOT, 'src/main/AndroidManifest.xml')}\n"
                f"android_resource_apk={apk}\nandroid_custom_package={APP_PACKAGE}\n")


def main():
    os.makedirs(TARGET, exist_ok=True)
    ensure_tools()
    install_aar_handler()
    nodes = dependency_closure()
    aars = [n for n in nodes if packaging(*n) == "aar"]
    fetch_aars(aars)
    aar_dirs = [unpack_aar(*n) for n in aars]
    build_resources(aar_dirs)
    for d in ("stubs/android",):
        os.makedirs(os.path.join(ROOT, d), exist_ok=True)


if __name__ == "__main__":
    main()
