#!/bin/sh
# Stand-in for the input converter of the program "RateFit": trace XML -> RateFit's own
# sample format (one number per line). Called before RateFit on each input file.
# Usage: xml2num.sh TRACE.xml SAMPLES
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 TRACE.xml SAMPLES" >&2
	exit 2
fi
awk '
/<trace[ >\/]/ { seen = 1 }
{
	line = $0
	while (match(line, /<value>[^<]*<\/value>/)) {
		v = substr(line, RSTART + 7, RLENGTH - 15)
		gsub(/^[ \t]+|[ \t]+$/, "", v)
		print v
		line = substr(line, RSTART + RLENGTH)
	}
}
END { if (!seen) { print "not a trace file: no <trace> element" > "/dev/stderr"; exit 1 } }' "$1" > "$2.tmp" || { rm -f "$2.tmp"; exit 1; }
mv "$2.tmp" "$2"
