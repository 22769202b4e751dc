"""Stand-in, not the vendor's tools: code shared by main.exe, gen_prj.exe and netron_show.exe.

The real model toolchain, project generator and graph viewer are outside programs that can't be
had here. These stand-ins let the plug-in's pages run: every value they print is computed from
their input (an ONNX file read with the protobuf wire format, a dataset, a board's replies).
They run in their own folder (AI_invoke/exe) and keep their files under ../tmp (AI_invoke/tmp).
"""
import math
import os
import shutil
import struct
import sys
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
TMP = os.path.join(HERE, '..', 'tmp')
MODEL_DIR = os.path.join(TMP, 'model')
PICTURE_DIR = os.path.join(TMP, 'analysis_picture')

ELEM_TYPES = {1: 'float', 2: 'uint8', 3: 'int8', 4: 'uint16', 5: 'int16', 6: 'int32', 7: 'int64',
              8: 'string', 9: 'bool', 10: 'float16', 11: 'double', 12: 'uint32', 13: 'uint64'}


def fail(message):
    print('ERROR: ' + message)
    sys.exit(1)


def parse_args(argv):
    """--key=value words to a dict."""
    args = {}
    for word in argv:
        if word.startswith('--') and '=' in word:
            key, value = word[2:].split('=', 1)
            args[key] = value
    return args


def _varint(data, pos):
    result = shift = 0
    while True:
        byte = data[pos]
        pos += 1
        result |= (byte & 0x7f) << shift
        shift += 7
        if not byte & 0x80:
            return result, pos


def fields(data):
    """Yields (field number, value) of a protobuf message; value is an int or bytes."""
    pos = 0
    while pos < len(data):
        key, pos = _varint(data, pos)
        number, wire = key >> 3, key & 7
        if wire == 0:
            value, pos = _varint(data, pos)
        elif wire == 1:
            value, pos = data[pos:pos + 8], pos + 8
        elif wire == 2:
            length, pos = _varint(data, pos)
            value, pos = data[pos:pos + length], pos + length
        elif wire == 5:
            value, pos = data[pos:pos + 4], pos + 4
        else:
            raise ValueError('unsupported wire type %d' % wire)
        yield number, value


def _first(data, number, default=None):
    for n, value in fields(data):
        if n == number:
            return value
    return default


def _value_info(data):
    """ValueInfoProto -> (name, elem_type, dims as strings)."""
    name = _first(data, 1, b'').decode()
    tensor = _first(_first(data, 2, b''), 1, b'')
    elem_type = _first(tensor, 1, 0)
    dims = []
    for n, dim in fields(_first(tensor, 2, b'')):
        if n == 1:
            value = _first(dim, 1)
            dims.append(str(value) if value is not None else _first(dim, 2, b'?').decode())
    return name, elem_type, dims


def _dims(tensor):
    dims = []
    for n, value in fields(tensor):
        if n == 1:
            if isinstance(value, int):
                dims.append(value)
            else:
                pos = 0
                while pos < len(value):
                    dim, pos = _varint(value, pos)
                    dims.append(dim)
    return dims


def read_onnx(path):
    """Reads the graph of an ONNX model: operators, inputs, outputs and initializer sizes."""
    with open(path, 'rb') as f:
        graph = _first(f.read(), 7)
    if graph is None:
        raise ValueError('no graph')
    model = {'ops': [], 'inputs': [], 'outputs': [], 'initializers': {}}
    for n, value in fields(graph):
        if n == 1:
            model['ops'].append(_first(value, 4, b'').decode())
        elif n == 5:
            model['initializers'][_first(value, 8, b'').decode()] = math.prod(_dims(value))
        elif n == 11:
            model['inputs'].append(_value_info(value))
        elif n == 12:
            model['outputs'].append(_value_info(value))
    model['inputs'] = [i for i in model['inputs'] if i[0] not in model['initializers']]
    if not model['inputs'] or not model['outputs']:
        raise ValueError('no graph input or output')
    return model


def load_model(path):
    if not os.path.isfile(path) or not path.lower().endswith('.onnx'):
        fail('%s: only ONNX models are read by this stand-in' % path)
    try:
        return read_onnx(path)
    except (ValueError, IndexError, UnicodeDecodeError) as e:
        fail('%s is not a readable ONNX model (%s)' % (path, e))


def shape(dims):
    return '(' + ', '.join(dims) + ')'


def distinct(items):
    return list(dict.fromkeys(items))


def analysed_model():
    """The model that the last analysis copied to ../tmp/model, or None."""
    if os.path.isdir(MODEL_DIR):
        for name in sorted(os.listdir(MODEL_DIR)):
            if name.lower().endswith('.onnx'):
                return os.path.join(MODEL_DIR, name)
    return None


def keep_model(path):
    shutil.rmtree(MODEL_DIR, ignore_errors=True)
    os.makedirs(MODEL_DIR)
    shutil.copy(path, MODEL_DIR)


def write_png(path, width, height, pixel):
    """Writes an RGB PNG; pixel(x, y) gives the colour."""
    rows = b''.join(b'\x00' + b''.join(bytes(pixel(x, y)) for x in range(width)) for y in range(height))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b''))


def draw_operator_bars(ops, path):
    """One bar per operator type, its height the type's count."""
    counts = [ops.count(op) for op in distinct(ops)]
    unit, bar, gap = 20, 30, 10
    width, height = gap + len(counts) * (bar + gap), unit * max(counts) + 2 * gap

    def pixel(x, y):
        index, offset = divmod(x - gap, bar + gap)
        if 0 <= index < len(counts) and offset < bar and height - gap - unit * counts[index] <= y < height - gap:
            return (30, 119, 204)
        return (255, 255, 255)
    write_png(path, width, height, pixel)
