"""Rewrites copied library resources into forms Debian's aapt 1 accepts; with --ids, collects every
@+id of the given res folders into one values file."""
import os, re, sys

def fix(root):
    for dirpath, _, files in os.walk(root):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(dirpath, f)
            s = open(p, encoding="utf-8").read()
            t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'<id\s+name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', t)
            t = re.sub(r'(<attr\s+name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
            t = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', t)
            t = re.sub(r'<dimen\s+name="([^"]+)">([0-9.]+%)</dimen>',
                       r'<item type="dimen" format="fraction" name="\1">\2</item>', t)
            if t != s:
                open(p, "w", encoding="utf-8").write(t)

def ids(out, roots):
    names = set()
    for root in roots:
        for dirpath, _, files in os.walk(root):
            for f in files:
                if f.endswith(".xml"):
                    s = open(os.path.join(dirpath, f), encoding="utf-8").read()
                    names.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', s))
    with open(out, "w", encoding="utf-8") as o:
        o.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for n in sorted(names):
            o.write(f'  <item type="id" name="{n}"/>\n')
        o.write('</resources>\n')

if sys.argv[1] == "--ids":
    ids(sys.argv[2], sys.argv[3:])
else:
    fix(sys.argv[1])
