#!/bin/sh
# Stand-in for an image viewer: trace XML -> PNG plot of the values over their index.
# The drawing is done by gnuplot (Debian package gnuplot-nox).
# Usage: trace2png.sh TRACE.xml OUTPUT.png
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 TRACE.xml OUTPUT.png" >&2
	exit 2
fi
command -v gnuplot >/dev/null 2>&1 || { echo "gnuplot not found (Debian package gnuplot-nox)" >&2; exit 1; }
data=$(mktemp)
script=$(mktemp)
trap 'rm -f "$data" "$script"' EXIT
awk '
{
	line = $0
	while (match(line, /<value>[^<]*<\/value>/)) {
		v = substr(line, RSTART + 7, RLENGTH - 15)
		gsub(/^[ \t]+|[ \t]+$/, "", v)
		print ++n, v
		line = substr(line, RSTART + RLENGTH)
	}
}
END { if (n == 0) { print "the trace holds no values" > "/dev/stderr"; exit 1 } }' "$1" > "$data"
n=$(wc -l < "$data" | tr -d ' ')
q() { printf '%s' "$1" | sed "s/'/''/g"; }
cat > "$script" <<GP
set terminal png size 640,420
set output '$(q "$2.tmp")'
set title '$(q "$(basename "$1")") ($n values)' noenhanced
set xlabel 'index'
set ylabel 'value'
set grid
plot '$(q "$data")' using 1:2 with linespoints pointtype 7 pointsize 0.5 notitle
GP
gnuplot "$script"
mv "$2.tmp" "$2"
