#!/usr/bin/env python3
"""Rewrites the res/ folders of unpacked AARs (written for aapt2) so that aapt v1 and API 29 take them."""
import os, re, shutil, sys

root = sys.argv[1]
LSTAR = []
API = re.compile(r'-v(\d+)(?=-|$)')


def fix_values(text, macros):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">[^<]*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
    if '<attr name="android:lStar"' in text:
        text = text.replace('<attr name="android:lStar"', '<attr name="android_lStar"')
        if not LSTAR:
            text = text.replace('<resources>', '<resources>\n<attr name="android_lStar" format="float"/>', 1)
            LSTAR.append(1)
    return text


def fix_any(text, macros):
    for k, v in macros.items():
        text = text.replace('@macro/' + k, v)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    return text


for aar in sorted(os.listdir(root)):
    res = os.path.join(root, aar, 'res')
    if not os.path.isdir(res) or os.path.exists(os.path.join(root, aar, '.fixed')):
        continue
    macros = {}
    for d in os.listdir(res):
        if d.startswith('values'):
            for f in os.listdir(os.path.join(res, d)):
                t = open(os.path.join(res, d, f), encoding='utf-8').read()
                for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', t, re.S):
                    macros[m.group(1)] = m.group(2).strip()
    ids = set()
    for d in sorted(os.listdir(res)):
        p = os.path.join(res, d)
        m = API.search(d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(p)
            continue
        for f in os.listdir(p):
            fp = os.path.join(p, f)
            if not f.endswith('.xml'):
                continue
            t = open(fp, encoding='utf-8').read()
            n = fix_any(fix_values(t, macros) if d.startswith('values') else t, macros)
            ids.update(re.findall(r'"@id/([A-Za-z0-9_]+)"', n))
            if n != t:
                open(fp, 'w', encoding='utf-8').write(n)
    if ids:
        os.makedirs(os.path.join(res, 'values'), exist_ok=True)
        with open(os.path.join(res, 'values', 'aapt1_ids.xml'), 'w', encoding='utf-8') as out:
            out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            for i in sorted(ids):
                out.write('  <item type="id" name="%s"/>\n' % i)
            out.write('</resources>\n')
    open(os.path.join(root, aar, '.fixed'), 'w').close()
