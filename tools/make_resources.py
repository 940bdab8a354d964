#!/usr/bin/env python3
"""Writes the game's data files and placeholder pictures under src/main/resources.

Each binary file follows the layout its reader expects (MapLoader.loadSpriteDefs and loadMap,
GameScreen.readActorData, Hero.loadPathProperties). Pictures are flat colour placeholders; where a palette
is given the PNG is indexed, so the loaders' PLTE rewrite gives it its colour.
Run: python3 tools/make_resources.py
"""
import os
import struct
import zlib

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "resources")
GREY = 0x808080


def out(path, data):
    path = os.path.join(ROOT, path.lstrip("/"))
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def png(path, w, h, rgb, indexed=False):
    """A flat picture; indexed ones carry a one-entry palette that the game replaces."""
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    if indexed:
        head = struct.pack(">IIBBBBB", w, h, 8, 3, 0, 0, 0)
        rows = b"".join(b"\0" + b"\0" * w for _ in range(h))
        extra = chunk(b"PLTE", struct.pack(">I", GREY)[1:])
    else:
        head = struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)
        rows = b"".join(b"\0" + struct.pack(">I", rgb)[1:] * w for _ in range(h))
        extra = b""
    out(path, b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", head) + extra
        + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


def i32(*values):
    return b"".join(struct.pack(">I", v & 0xFFFFFFFF) for v in values)


def i16(*values):
    return b"".join(struct.pack(">H", v & 0xFFFF) for v in values)


def utf(s):
    b = s.encode("utf-8")
    return i16(len(b)) + b


def int_rows(rows):
    return i16(len(rows)) + b"".join(i16(len(r)) + i32(*r) for r in rows)


# ---- actors: a grid sheet per picture, hit boxes (x, y, w, h, type), animation rows ----
# A row is dx, dy, then four ints a frame: picture, cell, ticks, mask of live boxes.
def row(pic, cell, ticks, mask, dx=0, dy=0):
    return [dx, dy, pic, cell, ticks, mask]


def actor(name, pictures, boxes, rows, palettes=()):
    """pictures: (name, w, h, cell w, cell h, colour, palette index or -1)."""
    data = i16(len(pictures)) + bytes([2])
    for pic, w, h, cw, ch, rgb, pal in pictures:
        data += utf(pic) + bytes([0, pal & 0xFF]) + i16(cw, ch)
        png("/res/%s.png" % pic, w, h, rgb, pal >= 0)
    flat = [v for box in boxes for v in box]
    data += i16(len(flat)) + i32(*flat) + int_rows(rows) + int_rows(palettes)
    out("/res/ActorData_%s.dat" % name, data)


BODY, FIRE_L, FIRE_R = 1, 2, 4
player_rows = []
for base, ticks, dx in ((0, 3, 0), (6, 2, 4), (12, 3, 0), (18, 3, 0), (24, 3, 0), (30, 1, 0)):
    for level in range(3):
        for d in range(2):
            player_rows.append((base + level * 2 + d, row(0, d, ticks, BODY, dx if d else -dx)))
player_rows.append((36, row(0, 0, 9, BODY)))
for level in range(3):
    for d in range(2):
        player_rows.append((37 + level * 2 + d, row(1, d, 3, BODY | (FIRE_R if d else FIRE_L))))
actor("p", [("pl", 48, 24, 24, 24, 0, 0), ("plf", 48, 24, 24, 24, 0xE00000, -1)],
      [(0, 0, 24, 24, 5), (-20, 4, 20, 14, 1), (24, 4, 20, 14, 1)],
      [r for _, r in sorted(player_rows)], [[0xF08000]])

# Walkers: idle and walk rows touch the player (box 1); the others carry the body alone.
for name, rgb in (("n00", 0x8000C0), ("n01", 0x0040C0), ("n02", 0xC00080),
                  ("n03", 0x008040), ("n04", 0x606000)):
    actor(name, [(name, 48, 24, 24, 24, rgb, -1)], [(0, 0, 24, 24, 5), (0, 0, 24, 24, 1)],
          [row(0, r % 2, 2, 3 if r < 4 else 1) for r in range(14)])
boss_rows = [row(0, 0, 3, 3)] * 7 + [row(0, 0, 3, 1), row(0, 0, 3, 0)]
actor("b", [("b", 40, 48, 40, 48, 0x900000, -1)], [(0, 0, 40, 48, 5), (-4, 0, 48, 48, 1)], boss_rows)
actor("platform", [("pf", 48, 8, 48, 8, 0x804000, -1)], [(0, 0, 48, 8, 4)], [row(0, 0, 3, 1)])
actor("bullet", [("bl", 8, 8, 8, 8, 0xFF0000, -1)], [(0, 0, 8, 8, 1)], [row(0, 0, 2, 1), row(0, 0, 2, 0)])
actor("mg", [("mg", 24, 16, 24, 16, 0xE04040, -1)], [(0, 0, 24, 16, 0)], [row(0, 0, 3, 0), row(0, 0, 2, 0)])
actor("bbt", [("bbt", 16, 32, 16, 32, 0xFFFFFF, -1)], [(0, 0, 16, 32, 0)], [row(0, 0, 3, 0), row(0, 0, 3, 0)])
actor("sj", [("sj", 16, 32, 16, 32, 0x40A040, -1)], [(0, 0, 16, 32, 0)], [row(0, 0, 3, 0), row(0, 0, 3, 0)])

# ---- Hero scripts: entries of (next << 16 | ticks, motion bytes dx dy ax ay, face << 8 | action, mode << 16) ----
def entry(ticks, action, face, dx=0, mode=2):
    return [0xFFFF0000 | ticks, dx & 0xFF, face << 8 | action, mode << 16]


KEEP, TURN, TOWARD = 5, 4, 2
scripts = [
    entry(24, 1, KEEP, 3, 0) + entry(6, 0, TURN),                                 # 0 patrol
    entry(2, 0, TOWARD) + entry(4, 50, KEEP) + entry(12, 1, TOWARD, 3, 1),          # 1 chase, shoot
    entry(30, 0, 0, 2) + entry(30, 0, 0, -2),                                       # 2 platform
    entry(20, 1, TOWARD, 1, 1) + entry(9, 4, TOWARD),                               # 3 boss
]
links = [0, 0, 100, 40, 1, 0, 0, 0, 0,   # 0: chases a player within 100 x 40 with script 1
         0, 0, 0, 0, 0, 0, 0, 0, 0]      # 1: never chases
out("/res/PathPropertyData.dat", int_rows(scripts) + i16(len(links)) + i32(*links))

# ---- map pictures: an image, a sheet from a cell list, a sheet from a grid ----
png("/res/bg0.png", 176, 48, 0x70A070)
png("/res/tiles.png", 48, 24, 0, True)
png("/res/blocks.png", 32, 16, 0xB08040)
defs = (bytes([0]) + utf("bg0") + bytes([0, 0xFF])
        + bytes([1]) + utf("tiles") + bytes([0, 0]) + i16(8, 0, 0, 24, 24, 24, 0, 24, 24)
        + bytes([2]) + utf("blocks") + bytes([0, 0xFF]) + i16(16, 16))
refs = [0, 1 | 1 << 20, 1 | 1 << 10 | 1 << 20, 2]     # image, tile 0, tile 1, block cell 0
out("/res/MapResourceData.dat", i16(3) + defs + i16(len(refs)) + i32(*refs)
    + int_rows([[0xA06030]]))

SOLID, ONE_WAY = 3, 4
GROUND = 0x7A5230


def level_map(path, cols, spawns, quads, objs, trigs, bg=0x90C8F0):
    """quads (x, y, w, h, type); objs (x, y, w, h, z, kind, param, ref or colour);
    trigs (type, x, y, depth, script, links)."""
    rows = 240
    spawns = (list(spawns) + [spawns[0]] * 5)[:5]
    data = i16(cols, rows) + i32(bg) + b"\0" + i16(len(quads), len(objs), len(trigs))
    data += i32(*[v for p in spawns for v in p])
    for x, y, w, h, t in quads:
        data += i32(x << 16 | y & 0xFFFF, w << 16 | h & 0xFFFF, t)
    for x, y, w, h, z, kind, param, ref in objs:
        data += i32(z << 24 | (x & 0xFFF) << 12 | y & 0xFFF, kind << 24 | w << 12 | h, param, ref)
    for t, x, y, depth, script, link in trigs:
        data += i32(depth << 24 | (x & 0xFFF) << 12 | y & 0xFFF, 0, t << 24 | script << 12 | link)
    out(path, data)


def scenery(cols):
    """Far hills, a middle band, and the ground drawn over the solid box."""
    return [(0, 150, 176, 48, 206, 0, 0, 0), (0, 170, cols, 30, 200, 1, 0, 0x5C9C5C),
            (0, 200, cols, 40, 90, 1, 0, GROUND)]


def ground(cols):
    return [(0, 200, cols, 40, SOLID), (-16, 0, 16, 240, SOLID), (cols, 0, 16, 240, SOLID)]


coins = [(11 + i, 140 + 20 * i, 172, 0, 0, 0) for i in range(5)]
level_map("/res/0_0.map", 1200, [(20, 176), (600, 176)],
          ground(1200) + [(260, 150, 96, 8, ONE_WAY), (1160, 100, 40, 100, 250 | 1 << 8)],
          scenery(1200) + [(260, 150, 96, 16, 85, 2, 6 | 1 << 8, 3),
                           (900, 176, 24, 24, 85, 0, 0, 1), (924, 176, 24, 24, 85, 0, 0, 2)],
          [(10, 100, 172, 0, 0, 0)] + coins + [(11, 300, 120, 0, 0, 0), (20, 400, 184, 0, 0, 0),
           (1, 480, 176, 82, 0, 0), (22, 600, 168, 0, 0, 0), (5, 700, 150, 83, 2, 1)])
level_map("/res/0_1.map", 600, [(20, 176)], ground(600), scenery(600),
          [(12, 200, 172, 0, 0, 0), (13, 240, 172, 0, 0, 0), (21, 540, 168, 0, 0, 0)])
level_map("/res/1_0.map", 800, [(20, 176)], ground(800) + [(760, 100, 40, 100, 251)], scenery(800),
          [(14, 200, 172, 0, 0, 0), (0, 400, 176, 82, 0, 1), (2, 560, 176, 82, 0, 1)])
level_map("/res/2_0.map", 800, [(20, 176)], ground(800) + [(760, 100, 40, 100, 251)], scenery(800),
          [(15, 200, 172, 0, 0, 0), (3, 400, 176, 82, 0, 1), (4, 560, 150, 82, 0, 1)])
level_map("/res/3_0.map", 800, [(20, 176)], ground(800), scenery(800),
          [(10, 120, 172, 0, 0, 0), (100, 600, 152, 82, 3, 1)])
level_map("/res/ui0.map", 176, [(0, 0)], [], [(0, 150, 176, 48, 90, 0, 0, 0),
          (0, 198, 176, 14, 90, 1, 0, GROUND)], [])

# ---- screens ----
for i, rgb in enumerate((0x202060, 0x206020, 0x602020, 0x606060)):
    png("/l/%d.png" % i, 120, 60, rgb)
for name, w, h, rgb in (("ui00", 24, 20, 0x404040), ("ui01", 14, 14, 0xFFFFFF),
                        ("ui02", 73, 9, 0xFFFFFF), ("ui03", 96, 13, 0xFFFF00),
                        ("ui14", 100, 30, 0xFFD700), ("ui15", 100, 30, 0x800000),
                        ("ui19", 16, 16, 0x8000C0), ("ui20", 100, 30, 0xFFFFFF),
                        ("ui21", 30, 14, 0x00A000), ("ui22", 30, 14, 0xA00000),
                        ("ui23", 10, 10, 0xFFFF00), ("ui24", 12, 12, 0xFFD700)):
    png("/res/%s.png" % name, w, h, rgb)
for i, rgb in enumerate((0xF08000, 0xF0A000, 0xF0C000)):
    png("/res/p0%d.png" % i, 12, 12, rgb)
for i in range(3):
    png("/res/ef%d.png" % i, 16, 16, 0xFFFFFF - 0x202020 * i)
for i in range(6):
    png("/res/m%d.png" % i, 80, 18, 0x300000 + 0x2A2000 * i)
for i, (w, h, rgb) in enumerate(((18, 18, 0xFFFFFF), (18, 18, 0xFFFFFF), (120, 4, 0x003060),
                                 (100, 30, 0x2060C0), (140, 60, 0xF08000))):
    png("/res/m%d.png" % (6 + i), w, h, rgb)
png("/res/it00.png", 16, 18, 0x40C040)
for i in range(1, 6):
    png("/res/it0%d.png" % i, 16, 18, 0xFFD700 - 0x001000 * i)

# menu music: one MIDI track, a few notes
notes = b"".join(bytes([0, 0x90, n, 80, 0x60, 0x80, n, 0]) for n in (60, 64, 67, 72))
track = notes + b"\0\xff\x2f\0"
out("/res/menu.mid", b"MThd" + struct.pack(">IHHH", 6, 0, 1, 96) + b"MTrk" + struct.pack(">I", len(track)) + track)
