#!/bin/sh
# Stand-in for the program "Scale": multiplies every value of a trace by a factor.
# Reads a trace XML file and writes a trace XML file with the scaled values.
# Usage: scale.sh -i TRACE.xml -o SCALED.xml [-f FACTOR]   (default factor 1)
set -e
usage() {
	echo "usage: $0 -i TRACE.xml -o SCALED.xml [-f FACTOR]" >&2
	exit 2
}
in=""; out=""; factor=1
while [ $# -gt 0 ]; do
	case "$1" in
	-i) [ $# -ge 2 ] || usage; in=$2; shift 2 ;;
	-o) [ $# -ge 2 ] || usage; out=$2; shift 2 ;;
	-f) [ $# -ge 2 ] || usage; factor=$2; shift 2 ;;
	*) echo "unknown argument: $1" >&2; usage ;;
	esac
done
[ -n "$in" ] && [ -n "$out" ] || usage
awk -v f="$factor" '
BEGIN {
	if (f !~ /^[-+]?([0-9]+\.?[0-9]*|\.[0-9]+)([eE][-+]?[0-9]+)?$/) {
		printf("-f: not a number: %s\n", f) > "/dev/stderr"; exit 1
	}
	print "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	print "<trace>"
}
{
	line = $0
	while (match(line, /<value>[^<]*<\/value>/)) {
		v = substr(line, RSTART + 7, RLENGTH - 15)
		printf("<value>%.10g</value>\n", v * f)
		line = substr(line, RSTART + RLENGTH)
	}
}
END { print "</trace>" }' "$in" > "$out.tmp" || { rm -f "$out.tmp"; exit 1; }
mv "$out.tmp" "$out"
