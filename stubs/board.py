#!/usr/bin/env python3
"""Stand-in, not a real board: a serial device on a pseudo-terminal for the Benchmark page.

  board.py [/dev/ttyUSB9]
links a new pseudo-terminal at the given path (default /dev/ttyUSB9). For each request
"RUN <i> <n>" followed by n bytes it answers "DONE <i> <latency_us> <value>", the value being the
mean of the n bytes and the latency the time its own work took; any other line is echoed back.
It runs until it is stopped, and removes the link then.
"""
import os
import pty
import signal
import sys
import time
import tty


def read_exact(fd, n):
    data = b''
    while len(data) < n:
        data += os.read(fd, n - len(data))
    return data


def serve(master):
    buffer = b''
    while True:
        buffer += os.read(master, 4096)
        while b'\n' in buffer:
            line, buffer = buffer.split(b'\n', 1)
            words = line.split()
            if len(words) == 3 and words[0] == b'RUN':
                n = int(words[2])
                data, buffer = buffer[:n], buffer[n:]
                data += read_exact(master, n - len(data))
                start = time.perf_counter()
                value = sum(data) / n if n else 0.0
                latency = (time.perf_counter() - start) * 1e6
                os.write(master, b'DONE %s %.1f %.4f\n' % (words[1], latency, value))
            else:
                os.write(master, line + b'\n')


if __name__ == '__main__':
    link = sys.argv[1] if len(sys.argv) > 1 else '/dev/ttyUSB9'
    signal.signal(signal.SIGTERM, lambda *_: sys.exit(0))
    master, slave = pty.openpty()
    tty.setraw(slave)
    if os.path.lexists(link):
        os.remove(link)
    os.symlink(os.ttyname(slave), link)
    print('board on %s (%s)' % (link, os.ttyname(slave)), flush=True)
    try:
        serve(master)
    finally:
        os.remove(link)
