#!/usr/bin/env python3
"""Pins the app's resources at the numbers that the code holds (app/ids/*.java, res/StringRes.java,
com/belrenor/sdk/R_2.java): writes OUT/values/public.xml for each resource that src/main/res defines,
and declares every view id of ViewIds (OUT/values/ids.xml)."""
import os, re, sys

base, out = sys.argv[1], sys.argv[2]
java = os.path.join(base, 'src/main/java')
res = os.path.join(base, 'src/main/res')
HOLDERS = {'BorderLeaderIds': 'array', 'ColorRes': 'color', 'DimenRes': 'dimen', 'DrawableRes': 'drawable',
           'Ids': 'menu', 'Layout2': 'layout', 'Strings': 'string', 'Styles': 'style', 'ViewIds': 'id',
           'StringRes': 'string'}
FIELD = re.compile(r'public static (?:final )?int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;')

pins = {}  # (type, name) -> number


def add(kind, name, value):
    n = int(value, 0)
    if pins.setdefault((kind, name), n) != n:
        sys.exit('public_ids: %s/%s has two numbers' % (kind, name))


for sub in ('app/ids', 'res'):
    for f in os.listdir(os.path.join(java, sub)):
        kind = HOLDERS.get(f[:-5])
        if kind:
            for name, value in FIELD.findall(open(os.path.join(java, sub, f), encoding='utf-8').read()):
                add(kind, name, value)
kind = None
for line in open(os.path.join(java, 'com/belrenor/sdk/R_2.java'), encoding='utf-8'):
    m = re.search(r'static final class (\w+)', line)
    if m:
        kind = m.group(1)
    m = FIELD.search(line)
    if m and kind:
        add(kind, m.group(1), m.group(2))

defined = set()
for d in os.listdir(res):
    kind = d.split('-')[0]
    for f in os.listdir(os.path.join(res, d)):
        path = os.path.join(res, d, f)
        if kind == 'values':
            t = open(path, encoding='utf-8').read()
            for tag, name in re.findall(r'<(string|color|dimen|style|array|string-array|integer-array|plurals|bool|integer)\s+name="([^"]+)"', t):
                defined.add((tag if not tag.endswith('array') else 'array', name))
            for tag, name in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', t):
                defined.add((tag, name))
        else:
            defined.add((kind, f.split('.')[0]))

numbers = {}
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as p, \
        open(os.path.join(out, 'values', 'ids.xml'), 'w', encoding='utf-8') as ids:
    p.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    ids.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), n in sorted(pins.items(), key=lambda x: x[1]):
        if kind == 'id':
            ids.write('  <item type="id" name="%s"/>\n' % name)
        elif (kind, name) not in defined:
            continue
        if numbers.setdefault(n, (kind, name)) != (kind, name):
            sys.exit('public_ids: 0x%08x is both %s and %s' % (n, numbers[n], (kind, name)))
        p.write('  <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, n))
    p.write('</resources>\n')
    ids.write('</resources>\n')
