#!/usr/bin/env python3
"""Resolves the app's root dependencies the way Gradle does (highest version wins, one version
per AndroidX group, artifact type from each POM's packaging) and prints the flat, pinned
<dependency> list that pom.xml keeps between its "resolved" markers.

Maven alone can't do this: AndroidX POMs pin exact ranges and name AARs without a type.
Run it only when a root dependency changes: python3 tools/resolve-deps.py > /tmp/deps.xml
"""
import os, re, sys, urllib.request, xml.etree.ElementTree as ET

REPO = 'https://repo.maven.apache.org/maven2'
CACHE = os.path.expanduser('~/.m2/repository')

MAIN = '''
org.jetbrains.kotlin:kotlin-stdlib:2.1.20
org.jetbrains.kotlinx:kotlinx-coroutines-android:1.9.0
org.jetbrains.kotlinx:kotlinx-coroutines-core:1.9.0
androidx.compose.ui:ui-android:1.7.6
androidx.compose.ui:ui-tooling-preview-android:1.7.6
androidx.compose.foundation:foundation-android:1.7.6
androidx.compose.material:material-android:1.7.6
androidx.compose.material:material-icons-extended-android:1.7.6
androidx.compose.material3:material3-android:1.3.1
androidx.appcompat:appcompat:1.7.0
androidx.core:core-ktx:1.15.0
androidx.activity:activity-compose:1.9.3
androidx.fragment:fragment-ktx:1.8.5
androidx.recyclerview:recyclerview:1.3.2
androidx.constraintlayout:constraintlayout:2.1.4
androidx.lifecycle:lifecycle-runtime-ktx:2.8.7
androidx.swiperefreshlayout:swiperefreshlayout:1.1.0
androidx.viewpager2:viewpager2:1.1.0
com.google.android.material:material:1.12.0
io.coil-kt:coil-compose:2.7.0
com.jakewharton.timber:timber:5.0.1
org.greenrobot:greendao:3.3.0
androidx.databinding:viewbinding:8.7.2
com.squareup.picasso:picasso:2.8
com.makeramen:roundedimageview:2.3.0
com.opencsv:opencsv:5.9
org.jsoup:jsoup:1.18.3
com.google.zxing:core:3.5.3
androidx.camera:camera-core:1.5.3
androidx.camera:camera-camera2:1.5.3
androidx.camera:camera-lifecycle:1.5.3
androidx.camera:camera-view:1.5.3
com.google.mlkit:barcode-scanning:17.3.0
com.google.android.gms:play-services-base:18.5.0
com.google.android.play:app-update:2.1.0
com.google.firebase:firebase-crashlytics:19.3.0
'''
TEST = '''
androidx.test:core:1.6.1
androidx.test:monitor:1.8.0
androidx.test.ext:junit:1.2.1
androidx.compose.ui:ui-test-junit4-android:1.7.6
androidx.compose.ui:ui-test-manifest:1.7.6
org.jetbrains.kotlinx:kotlinx-coroutines-test:1.9.0
'''
# Left to Maven (plain jars with ordinary POMs) or given by the platform jar.
SKIP = {('junit', 'junit'), ('org.hamcrest', 'hamcrest-core'), ('org.hamcrest', 'hamcrest-library')}


def fetch(g, a, v, ext):
    path = f"{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"
    local = os.path.join(CACHE, path)
    if not os.path.exists(local):
        try:
            data = urllib.request.urlopen(f'{REPO}/{path}', timeout=60).read()
        except Exception:
            return None
        os.makedirs(os.path.dirname(local), exist_ok=True)
        with open(local, 'wb') as f:
            f.write(data)
    with open(local, 'rb') as f:
        return f.read()


def strip(tag):
    return tag.split('}')[-1]


def child(el, name):
    for c in el:
        if strip(c.tag) == name:
            return c
    return None


def text(el, name, default=None):
    c = child(el, name)
    return c.text.strip() if c is not None and c.text else default


POMS = {}


def pom(g, a, v):
    key = (g, a, v)
    if key in POMS:
        return POMS[key]
    data = fetch(g, a, v, 'pom')
    if data is None:
        POMS[key] = None
        return None
    root = ET.fromstring(data)
    props, managed = {}, {}
    parent = child(root, 'parent')
    if parent is not None:
        p = pom(text(parent, 'groupId'), text(parent, 'artifactId'), text(parent, 'version'))
        if p:
            props.update(p['props'])
            managed.update(p['managed'])
    props.update({'project.version': v, 'version': v, 'project.groupId': g,
                  'project.parent.version': text(parent, 'version') if parent is not None else v})
    pe = child(root, 'properties')
    if pe is not None:
        for c in pe:
            props[strip(c.tag)] = (c.text or '').strip()

    def sub(s):
        for _ in range(5):
            s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s

    dm = child(root, 'dependencyManagement')
    if dm is not None and child(dm, 'dependencies') is not None:
        for d in child(dm, 'dependencies'):
            dg, da, dv = (sub(text(d, k, '')) for k in ('groupId', 'artifactId', 'version'))
            if text(d, 'scope') == 'import':
                p = pom(dg, da, dv)
                if p:
                    managed.update(p['managed'])
            else:
                managed[(dg, da)] = dv
    deps = []
    de = child(root, 'dependencies')
    if de is not None:
        for d in de:
            if text(d, 'scope', 'compile') not in ('compile', 'runtime') or text(d, 'optional') == 'true':
                continue
            dg, da = sub(text(d, 'groupId')), sub(text(d, 'artifactId'))
            dv = sub(text(d, 'version', '') or managed.get((dg, da), ''))
            if dv:
                deps.append((dg, da, dv.strip('[]()').split(',')[0]))
    result = {'props': props, 'managed': managed, 'deps': deps,
              'packaging': sub(text(root, 'packaging', 'jar'))}
    POMS[key] = result
    return result


def vkey(v):
    parts = re.split(r'[.\-]', v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ''))
        else:
            m = re.match(r'([a-zA-Z]+)(\d*)', p)
            rank = {'alpha': -3, 'beta': -2, 'rc': -1}.get(m.group(1).lower() if m else p, 0) if m else 0
            out.append((rank, int(m.group(2)) if m and m.group(2) else 0, p))
    return out + [(1, 0, '')]


def resolve(roots, chosen=None):
    chosen = dict(chosen or {})
    queue = list(roots)
    while queue:
        g, a, v = queue.pop(0)
        if (g, a) in SKIP:
            continue
        cur = chosen.get((g, a))
        if cur and vkey(cur) >= vkey(v):
            continue
        if pom(g, a, v) is None:
            print(f'<!-- not served: {g}:{a}:{v} -->', file=sys.stderr)
            continue
        chosen[(g, a)] = v
        queue.extend(pom(g, a, v)['deps'])
    # One version per AndroidX group, as Gradle's constraints give it.
    changed = True
    while changed:
        changed = False
        groups = {}
        for (g, a), v in chosen.items():
            if g.startswith('androidx.') and (g not in groups or vkey(v) > vkey(groups[g])):
                groups[g] = v
        for (g, a), v in list(chosen.items()):
            top = groups.get(g)
            if top and top != v and pom(g, a, top) is not None:
                chosen[(g, a)] = top
                for d in pom(g, a, top)['deps']:
                    dg, da, dv = d
                    if (dg, da) not in SKIP and ((dg, da) not in chosen or vkey(dv) > vkey(chosen[(dg, da)])):
                        chosen = resolve([d], chosen)
                        changed = True
    return chosen


def entries(chosen, scope):
    out = []
    for (g, a), v in sorted(chosen.items()):
        packaging = pom(g, a, v)['packaging']
        kind = 'aar' if packaging == 'aar' else 'jar'
        if kind == 'jar' and fetch(g, a, v, 'jar') is None and fetch(g, a, v, 'aar') is not None:
            kind = 'aar'
        s = f'<scope>{scope}</scope>' if scope != 'compile' else ''
        t = '<type>aar</type>' if kind == 'aar' else ''
        out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{s}'
                   f'<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    return out


def parse(block):
    return [tuple(l.split(':')) for l in block.split()]


main = resolve(parse(MAIN))
both = resolve(parse(TEST), main)
test_only = {k: v for k, v in both.items() if k not in main}
main = {k: both[k] for k in main}
print('\n'.join(entries(main, 'compile') + entries(test_only, 'test')))
