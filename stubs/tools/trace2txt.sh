#!/bin/sh
# Stand-in for an output converter: trace XML -> plain text trace.
# Writes the values of a trace, one number per line (the inverse of txt2trace.sh).
# Usage: trace2txt.sh INPUT.xml OUTPUT.txt
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 INPUT.xml OUTPUT.txt" >&2
	exit 2
fi
awk '
{
	line = $0
	while (match(line, /<value>[^<]*<\/value>/)) {
		v = substr(line, RSTART + 7, RLENGTH - 15)
		gsub(/^[ \t]+|[ \t]+$/, "", v)
		print v
		n++
		line = substr(line, RSTART + RLENGTH)
	}
}
END { if (n == 0) { print "the trace holds no values" > "/dev/stderr"; exit 1 } }' "$1" > "$2.tmp" || { rm -f "$2.tmp"; exit 1; }
mv "$2.tmp" "$2"
