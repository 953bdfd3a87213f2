#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin in generate-sources):

1. stages src/main/java into target/staged-java, less what excluded-sources.txt names;
2. unpacks the classes of every AAR (target/aar/{main,test}) into target/classes and target/test-classes;
3. copies each AAR's res, patched so that Debian's aapt v1 with the API 29 framework-res can read it,
   and runs aapt over the app's res with those as overlays into target/app-resources.ap_;
4. writes R classes from aapt's R.txt: the app's (final constants) and one per library package;
5. writes a ViewBinding class for each layout that has none in the project's databinding package;
6. writes the merged manifest and Robolectric's com/android/tools/test_config.properties.
"""
import fnmatch, glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
PKG = 'com.telrerix.eventsential'
SRC = os.path.join(ROOT, 'src/main/java')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
LSTAR = 0x01010647


def app_id():
    s = open(os.path.join(SRC, PKG.replace('.', '/'), 'BuildConfig.java')).read()
    return re.search(r'APPLICATION_ID = "([^"]+)"', s).group(1)


def stage():
    patterns = []
    path = os.path.join(ROOT, 'excluded-sources.txt')
    if os.path.exists(path):
        for line in open(path):
            line = line.split('#')[0].strip()
            if line:
                patterns.append(line.rstrip('/'))
    out = os.path.join(T, 'staged-java')
    wanted = set()
    for dirpath, _, files in os.walk(SRC):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), ROOT)
            if any(fnmatch.fnmatch(rel, p) or rel.startswith(p + '/') for p in patterns):
                continue
            wanted.add(os.path.relpath(os.path.join(dirpath, f), SRC))
    for dirpath, _, files in os.walk(out):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), out)
            if rel not in wanted:
                os.remove(os.path.join(dirpath, f))
    for rel in wanted:
        src, dst = os.path.join(SRC, rel), os.path.join(out, rel)
        if not os.path.exists(dst) or os.path.getmtime(dst) < os.path.getmtime(src) or os.path.getsize(dst) != os.path.getsize(src):
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)


def aars(kind):
    return sorted(glob.glob(os.path.join(T, 'aar', kind, '*.aar')))


def unpack_classes():
    main = {os.path.basename(a) for a in aars('main')}
    for kind, dest in (('main', 'classes'), ('test', 'test-classes')):
        for aar in aars(kind):
            if kind == 'test' and os.path.basename(aar) in main:
                continue
            stamp = os.path.join(T, 'aar', 'unpacked', dest, os.path.basename(aar))
            if os.path.exists(stamp):
                continue
            with zipfile.ZipFile(aar) as z:
                for name in z.namelist():
                    if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                        with z.open(name) as jar, zipfile.ZipFile(jar) as j:
                            for member in j.namelist():
                                if member.endswith('.kotlin_module'):
                                    # Kotlin finds top-level functions through these; names may repeat across AARs.
                                    target = os.path.join(T, dest, 'META-INF', os.path.basename(aar) + '-' + os.path.basename(member))
                                    os.makedirs(os.path.dirname(target), exist_ok=True)
                                    open(target, 'wb').write(j.read(member))
                                elif not member.endswith('/') and not member.startswith('META-INF/') or member.startswith('META-INF/services/'):
                                    j.extract(member, os.path.join(T, dest))
            os.makedirs(os.path.dirname(stamp), exist_ok=True)
            open(stamp, 'w').close()


def aar_info(aar):
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        has_res = any(n.startswith('res/') and not n.endswith('/') for n in names)
    return package, rtxt, has_res


def copy_res(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name.startswith('res/') and not name.endswith('/'):
                parts = name.split('/')
                m = re.search(r'-v(\d+)$', parts[1])
                if m and int(m.group(1)) > 29:
                    continue
                z.extract(name, dest)


def patch_res(dirs):
    """Makes AAR res readable by aapt v1 against API 29; returns {styleable: True} whose android:lStar was dropped."""
    macros, lstar_styleables, xml_files = {}, set(), []
    for d in dirs:
        xml_files += glob.glob(os.path.join(d, 'res', '*', '*.xml'))
    for f in xml_files:
        s = open(f, encoding='utf-8').read()
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', s):
            macros[m.group(1)] = m.group(2).strip()
    for f in xml_files:
        s = open(f, encoding='utf-8').read()
        o = s
        if '/values' in f:
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', s)
            s = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', s)

            def styleable(m):
                body = m.group(2)
                if re.search(r'<attr name="android:lStar"\s*/>', body):
                    lstar_styleables.add(m.group(1))
                    body = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', body)
                body = re.sub(r'<attr(?=[^>]*name="android:)([^>]*?)\s+format="[^"]*"', r'<attr\1', body)
                return m.group(0).replace(m.group(2), body)
            s = re.sub(r'<declare-styleable name="([^"]+)"[^>]*>(.*?)</declare-styleable>', styleable, s, flags=re.S)
        for _ in range(3):
            s = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
        s = re.sub(r'\s(android|app):lStar="[^"]*"', '', s)
        if s != o:
            open(f, 'w', encoding='utf-8').write(s)
    return lstar_styleables


def ids_file(res_dirs, dest):
    ids = set()
    for d in res_dirs:
        for f in glob.glob(os.path.join(d, '*', '*.xml')):
            ids.update(re.findall(r'@\+?id/([\w.]+)', open(f, encoding='utf-8', errors='replace').read()))
    os.makedirs(os.path.join(dest, 'values'), exist_ok=True)
    with open(os.path.join(dest, 'values', 'ids.xml'), 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write(f'    <item type="id" name="{i}"/>\n')
        f.write('</resources>\n')


def merged_manifest():
    s = open(os.path.join(ROOT, 'src/main/AndroidManifest.xml')).read()
    aid = app_id()
    s = s.replace('${applicationId}', aid)
    s = re.sub(r'android:name="\.', f'android:name="{PKG}.', s)
    s = s.replace(f'package="{PKG}"', f'package="{aid}"')
    path = os.path.join(T, 'AndroidManifest.xml')
    open(path, 'w').write(s)
    return path


def parse_rtxt(text):
    """R.txt lines -> {(type, name): value string}, keeping the order."""
    out = {}
    for line in text.splitlines():
        m = re.match(r'(int(?:\[\])?) (\w+) (\w+) (.*)', line.strip())
        if m:
            out[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return out


def fix_lstar(symbols, styleables):
    """Puts android:lStar back into the styleables it was dropped from, indices re-sorted by attr id."""
    for name in styleables:
        key = ('styleable', name)
        if key not in symbols:
            continue
        values = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', symbols[key][1])]
        pairs = [(values[int(v)], k[1]) for k, v in ((k, v[1]) for k, v in symbols.items())
                 if k[0] == 'styleable' and k[1].startswith(name + '_') and v.isdigit() and int(v) < len(values)]
        pairs.append((LSTAR, name + '_android_lStar'))
        pairs.sort()
        symbols[key] = ('int[]', '{ ' + ', '.join('0x%08x' % v for v, _ in pairs) + ' }')
        for i, (_, a) in enumerate(pairs):
            symbols[('styleable', a)] = ('int', str(i))


def write_r(package, symbols, app_symbols, final, dest):
    by_type = {}
    for (t, n), (kind, v) in symbols.items():
        if (t, n) in app_symbols:
            kind, v = app_symbols[(t, n)]
        by_type.setdefault(t, []).append((kind, n, v))
    mod = 'public static final' if final else 'public static'
    lines = [f'package {package};', '', '/** Generated by tools/prepare-android.py from aapt\'s R.txt. */',
             'public final class R {']
    for t in sorted(by_type):
        lines.append(f'    public static final class {t} {{')
        for kind, n, v in by_type[t]:
            lines.append(f'        {mod} {kind} {n} = {v};')
        lines.append('    }')
    lines.append('}')
    path = os.path.join(dest, package.replace('.', '/'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(lines) + '\n')


def resources():
    work = os.path.join(T, 'res-work')
    shutil.rmtree(work, ignore_errors=True)
    libs, main = {}, {os.path.basename(x) for x in aars('main')}
    for aar in aars('main') + [a for a in aars('test') if os.path.basename(a) not in main]:
        package, rtxt, has_res = aar_info(aar)
        if has_res:
            copy_res(aar, os.path.join(work, os.path.basename(aar)[:-4]))
        libs.setdefault(package, rtxt)
    lib_res = sorted(glob.glob(os.path.join(work, '*', 'res')))
    lstar = patch_res([os.path.dirname(r) for r in lib_res])
    app_res = os.path.join(ROOT, 'src/main/res')
    ids = os.path.join(work, '_ids')
    ids_file([app_res] + lib_res, ids)
    manifest = merged_manifest()
    gen, symdir = os.path.join(work, '_gen'), os.path.join(work, '_sym')
    os.makedirs(gen), os.makedirs(symdir)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id', '--no-version-vectors',
           '-M', manifest, '-I', FRAMEWORK, '-J', gen, '-F', os.path.join(T, 'app-resources.ap_'),
           '--output-text-symbols', symdir, '-S', app_res, '-S', ids]
    for r in lib_res:
        cmd += ['-S', r]
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode != 0:
        sys.stderr.write(p.stdout + p.stderr)
        sys.exit(1)
    app_symbols = parse_rtxt(open(glob.glob(os.path.join(symdir, '*.txt'))[0]).read())
    fix_lstar(app_symbols, lstar)
    rdir = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(rdir, ignore_errors=True)
    write_r(PKG, app_symbols, app_symbols, True, rdir)
    for package, rtxt in libs.items():
        symbols = parse_rtxt(rtxt)
        if not symbols:
            continue
        fix_lstar(symbols, lstar)
        write_r(package, {k: v for k, v in symbols.items() if k in app_symbols}, app_symbols, False, rdir)
    return app_res


VIEW_PACKAGES = {'View': 'android.view', 'ViewStub': 'android.view', 'SurfaceView': 'android.view',
                 'TextureView': 'android.view', 'WebView': 'android.webkit'}


def camel(name):
    parts = name.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:])


def view_class(tag):
    if '.' in tag:
        return tag
    return VIEW_PACKAGES.get(tag, 'android.widget') + '.' + tag


def bindings(app_res):
    import xml.etree.ElementTree as ET
    A = '{http://schemas.android.com/apk/res/android}'
    given = {os.path.basename(f)[:-5] for f in glob.glob(os.path.join(SRC, PKG.replace('.', '/'), 'databinding', '*.java'))}
    out = os.path.join(T, 'generated-sources', 'binding')
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(os.path.join(out, PKG.replace('.', '/'), 'databinding'))
    # A layout naming a project view class whose source is not staged gets no binding (yet).
    staged = {os.path.splitext(f)[0] for _, _, fs in os.walk(os.path.join(T, 'staged-java')) for f in fs}
    layouts = {}
    for f in sorted(glob.glob(os.path.join(app_res, 'layout', '*.xml'))):
        text = open(f, encoding='utf-8').read()
        missing = [c for c in re.findall(r'<(' + re.escape(PKG) + r'[\w.]*)', text) if c.split('.')[-1] not in staged]
        layouts[os.path.basename(f)[:-4]] = (f, missing, re.findall(r'layout="@layout/(\w+)"', text))
    skipped = {l for l, (_, missing, _) in layouts.items() if missing}
    while True:
        more = {l for l, (_, _, inc) in layouts.items() if l not in skipped and any(i in skipped for i in inc)}
        if not more:
            break
        skipped |= more
    for layout, (f, _, _) in layouts.items():
        cls = ''.join(p[:1].upper() + p[1:] for p in layout.split('_')) + 'Binding'
        if cls in given or layout in skipped:
            continue
        root = ET.parse(f).getroot()
        merge = root.tag == 'merge'
        root_type = 'android.view.View' if merge else view_class(root.tag)
        fields = []

        def walk(el, is_root):
            rid = el.get(A + 'id', '')
            if rid.startswith('@+id/') or rid.startswith('@id/'):
                name = rid.split('/', 1)[1]
                if el.tag == 'include':
                    inc = el.get('layout').split('/', 1)[1]
                    fields.append((name, ''.join(p[:1].upper() + p[1:] for p in inc.split('_')) + 'Binding', True, is_root))
                elif el.tag not in ('fragment', 'requestFocus', 'tag'):
                    fields.append((name, view_class(el.tag), False, is_root))
            for c in el:
                walk(c, False)
        walk(root, True)
        decl = '\n'.join(f'    @NonNull\n    public final {t} {camel(n)};' for n, t, _, _ in fields)
        assigns, args, binds = [], [], []
        for n, t, inc, is_root in fields:
            if is_root and not inc:
                binds.append(f'        {t} {camel(n)} = ({t}) rootView;')
            elif inc:
                binds.append(f'        View {camel(n)}View = ViewBindings.findChildViewById(rootView, R.id.{n});\n'
                             f'        if ({camel(n)}View == null) {{ throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.{n})); }}\n'
                             f'        {t} {camel(n)} = {t}.bind({camel(n)}View);')
            else:
                binds.append(f'        {t} {camel(n)} = ViewBindings.findChildViewById(rootView, R.id.{n});\n'
                             f'        if ({camel(n)} == null) {{ throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.{n})); }}')
            args.append(f'@NonNull {t} {camel(n)}')
            assigns.append(f'        this.{camel(n)} = {camel(n)};')
        ctor_args = ', '.join([f'@NonNull {root_type} rootView'] + args)
        names = ', '.join(['(' + root_type + ') rootView'] + [camel(n) for n, _, _, _ in fields])
        if merge:
            inflate = f'''  @NonNull
  public static {cls} inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {{
    inflater.inflate(R.layout.{layout}, parent);
    return bind(parent);
  }}'''
        else:
            inflate = f'''  @NonNull
  public static {cls} inflate(@NonNull LayoutInflater inflater) {{
    return inflate(inflater, null, false);
  }}

  @NonNull
  public static {cls} inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {{
    View root = inflater.inflate(R.layout.{layout}, parent, false);
    if (attachToParent) {{
      parent.addView(root);
    }}
    return bind(root);
  }}'''
        src = f'''// Generated by tools/prepare-android.py from res/layout/{layout}.xml.
package {PKG}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import {PKG}.R;

public final class {cls} implements ViewBinding {{
  @NonNull
  private final {root_type} rootView;

{decl}

  private {cls}({ctor_args}) {{
    this.rootView = rootView;
{chr(10).join(assigns)}
  }}

  @Override
  @NonNull
  public {root_type} getRoot() {{
    return rootView;
  }}

{inflate}

  @NonNull
  public static {cls} bind(@NonNull View rootView) {{
{chr(10).join(binds)}
    return new {cls}({names});
  }}
}}
'''
        open(os.path.join(out, PKG.replace('.', '/'), 'databinding', cls + '.java'), 'w').write(src)


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    lines = [f'android_merged_manifest={os.path.join(T, "AndroidManifest.xml")}',
             f'android_resource_apk={os.path.join(T, "app-resources.ap_")}',
             f'android_custom_package={PKG}']
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        lines.append(f'android_merged_assets={assets}')
    open(os.path.join(d, 'test_config.properties'), 'w').write('\n'.join(lines) + '\n')


if __name__ == '__main__':
    stage()
    unpack_classes()
    res = resources()
    bindings(res)
    test_config()
