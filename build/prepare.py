#!/usr/bin/env python3
"""Android part of the Maven build, run in generate-sources (see pom.xml).

1. Unpacks each AAR that dependency:copy-dependencies put in target/aars: its classes.jar and libs/*.jar
   into target/classes (where javac, kotlinc and surefire all see them), its res/ into target/aar/<name>/res,
   with the three changes Debian's aapt (v1) needs in resources written for aapt2.
2. Runs aapt over the app's res/ (first, so that it overrides) and every AAR's res/: the app's R and
   target/resources.ap_, which Robolectric loads through test_config.properties.
3. Writes an R class for each library package, holding only that AAR's symbols, with the app's final ids.
4. Copies src/main/java and stubs/ into target/sources, less the files in build/excluded-sources.txt
   (source files that do not compile yet), and adds the R classes there.
"""
import os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, 'target')
aars = os.path.join(target, 'aars')
unpacked = os.path.join(target, 'aar')
classes = os.path.join(target, 'classes')
sources = os.path.join(target, 'sources')
gen = os.path.join(target, 'r-gen')
manifest = os.path.join(root, 'src/main/AndroidManifest.xml')
framework = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.drawing.sketch'


def fix_resources(res):
    """aapt2-only forms that aapt v1 refuses."""
    for folder, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(folder, f)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', new)
            if os.path.basename(folder).startswith('layout'):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def unpack():
    shutil.rmtree(unpacked, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    libraries = []
    for name in sorted(os.listdir(aars)):
        if not name.endswith('.aar'):
            continue
        out = os.path.join(unpacked, name[:-4])
        with zipfile.ZipFile(os.path.join(aars, name)) as z:
            z.extractall(out)
        libs = os.path.join(out, 'libs')
        jars = [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')] if os.path.isdir(libs) else []
        for path in [os.path.join(out, 'classes.jar')] + jars:
            if os.path.exists(path):
                with zipfile.ZipFile(path) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, 'AndroidManifest.xml')).read()).group(1)
        res = os.path.join(out, 'res')
        if os.path.isdir(res):
            fix_resources(res)
        libraries.append((package, out, res if os.path.isdir(res) else None))
    return libraries


def run_aapt(libraries):
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-S', os.path.join(root, 'src/main/res')]
    for _, _, res in libraries:
        if res:
            cmd += ['-S', res]
    cmd += ['-A', os.path.join(root, 'src/main/assets')] if os.path.isdir(os.path.join(root, 'src/main/assets')) else []
    cmd += ['-I', framework, '-m', '-J', gen, '--output-text-symbols', gen,
            '-F', os.path.join(target, 'resources.ap_')]
    subprocess.run(cmd, check=True)


def library_r(libraries):
    ids = {}
    for line in open(os.path.join(gen, 'R.txt')):
        kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
        ids[(rtype, name)] = (kind, value)
    for package, out, _ in libraries:
        txt = os.path.join(out, 'R.txt')
        if package == APP_PACKAGE or not os.path.exists(txt) or os.path.getsize(txt) == 0:
            continue
        types = {}
        for line in open(txt):
            parts = line.split(' ', 3)
            if len(parts) == 4 and (parts[1], parts[2]) in ids:
                types.setdefault(parts[1], []).append(parts[2])
        body = ''.join(
            '  public static final class %s {\n%s  }\n' % (rtype, ''.join(
                '    public static final %s %s = %s;\n' % (ids[(rtype, n)][0], n,
                                                            ids[(rtype, n)][1].replace('{', 'new int[] {'))
                for n in sorted(set(names))))
            for rtype, names in sorted(types.items()))
        folder = os.path.join(sources, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        open(os.path.join(folder, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))


def copy_sources():
    excluded = set()
    listing = os.path.join(root, 'build/excluded-sources.txt')
    for line in open(listing):
        line = line.strip()
        if line and not line.startswith('#'):
            excluded.add(line)
    shutil.rmtree(sources, ignore_errors=True)
    for top in ('src/main/java', 'stubs'):
        base = os.path.join(root, top)
        for folder, _, files in os.walk(base):
            for f in files:
                rel = os.path.relpath(os.path.join(folder, f), root)
                if rel in excluded:
                    continue
                dest = os.path.join(sources, os.path.relpath(os.path.join(folder, f), base))
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                shutil.copy(os.path.join(folder, f), dest)
    app_r = os.path.join(*APP_PACKAGE.split('.'), 'R.java')
    os.makedirs(os.path.dirname(os.path.join(sources, app_r)), exist_ok=True)
    shutil.copy(os.path.join(gen, app_r), os.path.join(sources, app_r))


def test_config():
    folder = os.path.join(target, 'test-config/com/android/tools')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (manifest, os.path.join(target, 'resources.ap_'), APP_PACKAGE))


libraries = unpack()
run_aapt(libraries)
copy_sources()
library_r(libraries)
test_config()
