#!/bin/sh
# Stand-in for an output converter: ratefit XML -> readable plain text.
# Writes one "name = value" line per fitted quantity of a file written by "RateFit".
# Usage: ratefit2txt.sh FIT.xml OUTPUT.txt
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 FIT.xml OUTPUT.txt" >&2
	exit 2
fi
awk '
/<ratefit[ >]/ { seen = 1 }
{
	line = $0
	while (match(line, /<parameter name="[^"]*">[^<]*<\/parameter>/)) {
		el = substr(line, RSTART, RLENGTH)
		line = substr(line, RSTART + RLENGTH)
		name = substr(el, 18); name = substr(name, 1, index(name, "\"") - 1)
		val = substr(el, index(el, ">") + 1); val = substr(val, 1, index(val, "<") - 1)
		print name " = " val
		n++
	}
}
END { if (!seen || n == 0) { print "not a ratefit file" > "/dev/stderr"; exit 1 } }' "$1" > "$2.tmp" || { rm -f "$2.tmp"; exit 1; }
mv "$2.tmp" "$2"
