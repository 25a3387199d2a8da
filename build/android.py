#!/usr/bin/env python3
"""The Android build steps Maven has no plug-in for here; pom.xml runs this in generate-sources.

1. The AARs that Maven copied to target/aars are unpacked there; their classes go into target/classes (the class path's way in).
2. src/main/res (with src/main/assets) and the libraries' res are compiled by Debian's aapt 1 into target/resources.ap_, with the
   ids of R.java (and of com.pl.whellview.R, the wheel library's) kept (public.xml is made from them). aapt 1 wants attr as type 0x01, where R.java has
   anim, so aapt gets the two swapped and its output is swapped back (resource table, compiled XML,
   library R files). Every R.java name that res defines must get R.java's id from aapt, or the build fails.
3. Robolectric's test_config.properties points at the manifest and the resource table.
4. The native libraries that HyApplication loads are made as empty stand-ins in target/native.
"""
import glob, os, re, shutil, struct, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
target = os.path.join(base, "target")
aars = os.path.join(target, "aars")
res = os.path.join(base, "src", "main", "res")
manifest = os.path.join(base, "src", "main", "AndroidManifest.xml")
framework = "/usr/share/android-framework-res/framework-res.apk"
ANIM, ATTR = 0x01, 0x04


def swap(ref):
    """Swaps type ids anim and attr in a resource id of the app's package; other ids stay."""
    if ref >> 24 == 0x7f and (ref >> 16) & 0xff in (ANIM, ATTR):
        return (ref & 0xff00ffff) | ((ATTR if (ref >> 16) & 0xff == ANIM else ANIM) << 16)
    return ref


def unpack_classes():
    classes = os.path.join(target, "classes")
    stamp = os.path.join(aars, ".unpacked")
    if os.path.exists(stamp):
        return
    for aar in glob.glob(os.path.join(aars, "*.aar")):
        with zipfile.ZipFile(aar) as z:
            z.extractall(aar[:-4], [n for n in z.namelist() if not n.startswith("jni/")])
    for values in glob.glob(os.path.join(aars, "*", "res", "values*", "*.xml")):
        text = open(values, encoding="utf-8").read()
        # aapt 1 knows ids only as items, and not android:lStar (API 31): an own attr keeps core's R field
        fixed = re.sub(r"<id (name=\"[^\"]+\")\s*/>", r'<item type="id" \1/>', text)
        fixed = fixed.replace('<attr name="android:lStar"/>', '<attr format="float" name="android_lStar"/>')
        if fixed != text:
            with open(values, "w", encoding="utf-8") as f:
                f.write(fixed)
    for jar in glob.glob(os.path.join(aars, "*", "classes.jar")) + glob.glob(os.path.join(aars, "*", "libs", "*.jar")):
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith(".class") and not n.startswith("META-INF/") and n != "module-info.class":
                    z.extract(n, classes)
    open(stamp, "w").close()


def read_r(path):
    """R.java as {(type, name): value} and {styleable name: [attr ids]}."""
    ints, arrays, kind = {}, {}, None
    text = open(path, encoding="utf-8").read()
    for m in re.finditer(r"class (\w+)\s*\{|int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;|int\[\]\s+(\w+)\s*=\s*\{([^}]*)\}", text):
        if m.group(1):
            kind = m.group(1)
        elif m.group(2):
            ints[(kind, m.group(2))] = int(m.group(3), 0)
        elif m.group(4):
            arrays[m.group(4)] = [int(v, 0) for v in re.findall(r"0x[0-9a-fA-F]+|\d+", m.group(5))]
    return ints, arrays


def defined_names(folder):
    """(type, R name) -> resource name of what folder defines."""
    names = {}
    for d in os.listdir(folder):
        kind = d.split("-")[0]
        for f in os.listdir(os.path.join(folder, d)):
            if kind != "values":
                names[(kind, f.split(".")[0])] = f.split(".")[0]
                continue
            text = open(os.path.join(folder, d, f), encoding="utf-8").read()
            for tag, extra, name in re.findall(r"<(\w[\w-]*)([^>]*?)\bname=\"([^\"]+)\"", text):
                kind2 = {"item": (re.findall(r'type="(\w+)"', extra) or [None])[0], "declare-styleable": None,
                         "string-array": "array", "integer-array": "array"}.get(tag, tag)
                if kind2 and not name.startswith("android:"):
                    names[(kind2, name.replace(".", "_"))] = name
    return names


def aapt_res(ints):
    """A copy of src/main/res with public.xml for aapt (anim and attr swapped)."""
    copy = os.path.join(target, "res-aapt")
    shutil.rmtree(copy, ignore_errors=True)
    shutil.copytree(res, copy)
    names = defined_names(res)
    rows = ['<?xml version="1.0" encoding="utf-8"?>', "<resources>"]
    for (kind, name), value in sorted(ints.items()):
        if kind != "styleable" and (kind, name) in names:
            rows.append('    <public type="%s" name="%s" id="0x%08x" />' % (kind, names[(kind, name)], swap(value)))
    rows.append("</resources>")
    os.makedirs(os.path.join(copy, "values"), exist_ok=True)
    with open(os.path.join(copy, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("\n".join(rows) + "\n")
    return copy, names


def patch_value(buf, at):
    """Res_value at offset at: references and attribute references get anim/attr swapped."""
    if buf[at + 3] in (0x01, 0x02):
        struct.pack_into("<I", buf, at + 4, swap(struct.unpack_from("<I", buf, at + 4)[0]))


def patch_arsc(data):
    buf = bytearray(data)
    header_size, = struct.unpack_from("<H", buf, 2)
    pos = header_size
    while pos < len(buf):
        ctype, hsize, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0200:
            patch_package(buf, pos, hsize, csize)
        pos += csize
    return bytes(buf)


def patch_package(buf, start, hsize, csize):
    type_strings, = struct.unpack_from("<I", buf, start + 8 + 4 + 256)
    swap_type_names(buf, start + type_strings)
    pos = start + hsize
    while pos < start + csize:
        ctype, chsize, ccsize = struct.unpack_from("<HHI", buf, pos)
        if ctype in (0x0201, 0x0202) and buf[pos + 8] in (ANIM, ATTR):
            buf[pos + 8] = ATTR if buf[pos + 8] == ANIM else ANIM
        if ctype == 0x0201:
            patch_type(buf, pos, chsize)
        pos += ccsize


def swap_type_names(buf, pool):
    """Type names are indexed by type id: the names of ids 1 and 4 change places (both are 4 letters)."""
    count, = struct.unpack_from("<I", buf, pool + 8)
    flags, strings_start = struct.unpack_from("<II", buf, pool + 16)
    offsets = [struct.unpack_from("<I", buf, pool + 28 + 4 * i)[0] for i in range(count)]
    one, four = pool + strings_start + offsets[ANIM - 1], pool + strings_start + offsets[ATTR - 1]
    width = 7 if flags & 0x100 else 12
    buf[one:one + width], buf[four:four + width] = bytes(buf[four:four + width]), bytes(buf[one:one + width])


def patch_type(buf, pos, hsize):
    count, entries_start = struct.unpack_from("<II", buf, pos + 12)
    for i in range(count):
        offset, = struct.unpack_from("<I", buf, pos + hsize + 4 * i)
        if offset == 0xFFFFFFFF:
            continue
        entry = pos + entries_start + offset
        size, flags = struct.unpack_from("<HH", buf, entry)
        if flags & 0x0001:
            parent, maps = struct.unpack_from("<II", buf, entry + 8)
            struct.pack_into("<I", buf, entry + 8, swap(parent))
            for k in range(maps):
                item = entry + size + 12 * k
                struct.pack_into("<I", buf, item, swap(struct.unpack_from("<I", buf, item)[0]))
                patch_value(buf, item + 4)
        else:
            patch_value(buf, entry + size)


def patch_xml(data):
    buf = bytearray(data)
    if struct.unpack_from("<H", buf, 0)[0] != 0x0003:
        return data
    pos = struct.unpack_from("<H", buf, 2)[0]
    while pos < len(buf):
        ctype, hsize, csize = struct.unpack_from("<HHI", buf, pos)
        if ctype == 0x0180:
            for at in range(pos + hsize, pos + csize, 4):
                struct.pack_into("<I", buf, at, swap(struct.unpack_from("<I", buf, at)[0]))
        elif ctype == 0x0102:
            ext = pos + hsize
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, ext + 8)
            for k in range(attr_count):
                patch_value(buf, ext + attr_start + attr_size * k + 12)
        elif ctype == 0x0104:
            patch_value(buf, pos + hsize + 4)
        pos += csize
    return bytes(buf)


def patch_apk(path):
    out = path + ".tmp"
    with zipfile.ZipFile(path) as zin, zipfile.ZipFile(out, "w") as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == "resources.arsc":
                data = patch_arsc(data)
            elif info.filename.endswith(".xml"):
                data = patch_xml(data)
            zout.writestr(info, data)
    os.replace(out, path)


def compile_resources():
    ints, arrays = {}, {}
    for r_java in (("com", "hy", "five"), ("com", "pl", "whellview")):  # the app's R, and the wheel library's
        more_ints, more_arrays = read_r(os.path.join(base, "src", "main", "java", *r_java, "R.java"))
        ints.update(more_ints)
        arrays.update(more_arrays)
    copy, names = aapt_res(ints)
    libs = sorted(d for d in glob.glob(os.path.join(aars, "*")) if os.path.isfile(os.path.join(d, "AndroidManifest.xml")))
    packages = []
    for d in libs:
        package = re.search(r'package="([^"]+)"', open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
        if package not in packages:
            packages.append(package)
    gen = os.path.join(target, "aapt-gen")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-S", copy]
    for d in libs:
        if os.path.isdir(os.path.join(d, "res")):
            command += ["-S", os.path.join(d, "res")]
    command += ["-A", os.path.join(base, "src", "main", "assets"), "-I", framework, "-F", apk, "-J", gen, "--output-text-symbols", gen, "--extra-packages", ":".join(packages)]
    subprocess.run(command, check=True)
    patch_apk(apk)
    out = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(out, ignore_errors=True)
    for java in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        rel = os.path.relpath(java, gen)
        if rel == os.path.join("com", "hy", "five", "R.java"):
            continue
        os.makedirs(os.path.dirname(os.path.join(out, rel)), exist_ok=True)
        text = re.sub(r"0x7f0[14][0-9a-f]{4}", lambda m: "0x%08x" % swap(int(m.group(0), 16)), open(java, encoding="utf-8").read())
        with open(os.path.join(out, rel), "w", encoding="utf-8") as f:
            f.write(text)
    check_ids(ints, arrays, names, os.path.join(gen, "R.txt"))


def check_ids(ints, arrays, names, r_txt):
    """Every R.java name that res defines has R.java's id in aapt's table; styleables match too."""
    given, given_arrays = {}, {}
    for line in open(r_txt, encoding="utf-8"):
        kind, rtype, name, value = line.rstrip("\n").split(" ", 3)
        if kind == "int[]":
            given_arrays[name] = [swap(int(v, 0)) for v in re.findall(r"0x[0-9a-fA-F]+", value)]
        else:
            given[(rtype, name)] = int(value, 0) if rtype == "styleable" else swap(int(value, 0))
    wrong = []
    for key, value in ints.items():
        if (key in names or key[0] == "styleable") and given.get(key) != value:
            wrong.append("%s.%s: R.java 0x%x, aapt %s" % (key[0], key[1], value, given.get(key)))
    for name, values in arrays.items():
        if given_arrays.get(name) != values:
            wrong.append("styleable %s: R.java %s, aapt %s" % (name, values, given_arrays.get(name)))
    missing = sorted("%s.%s" % key for key in ints if key[0] != "styleable" and key not in names)
    if missing:
        print("android.py: %d R names have no resource (first: %s)" % (len(missing), ", ".join(missing[:5])))
    if wrong:
        sys.exit("android.py: ids differ from R.java:\n  " + "\n  ".join(wrong[:50]))


def test_config():
    folder = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "test_config.properties"), "w", encoding="utf-8") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.hy.five\n"
                % (manifest, os.path.join(target, "resources.ap_")))


def native_stand_ins():
    app = open(os.path.join(base, "src", "main", "java", "com", "hy", "five", "HyApplication.java"), encoding="utf-8").read()
    names = re.findall(r'"(\w+)"', re.search(r"getLibraries\(\)(.*?)\};", app, re.S).group(1))
    folder = os.path.join(target, "native")
    os.makedirs(folder, exist_ok=True)
    for name in names:
        subprocess.run(["gcc", "-shared", "-fPIC", "-o", os.path.join(folder, "lib%s.so" % name),
                        os.path.join(base, "stubs", "native", "native_stand_in.c")], check=True)


unpack_classes()
compile_resources()
test_config()
native_stand_ins()
