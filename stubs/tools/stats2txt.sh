#!/bin/sh
# Stand-in for an output converter: statistics XML -> readable plain text.
# Writes one "measure = value" line per element of a statistics file written by the
# program "Statistics" (attributes such as the estimator or the quantile probability
# are put in brackets after the measure).
# Usage: stats2txt.sh STATS.xml OUTPUT.txt
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 STATS.xml OUTPUT.txt" >&2
	exit 2
fi
awk '
/<statistics[ >]/ {
	seen = 1
	if (match($0, /source="[^"]*"/)) print "source: " substr($0, RSTART + 8, RLENGTH - 9)
}
{
	line = $0
	while (match(line, /<[a-z]+( [^>]*)?>[^<]*<\/[a-z]+>/)) {
		el = substr(line, RSTART, RLENGTH)
		line = substr(line, RSTART + RLENGTH)
		tag = substr(el, 2, index(el, ">") - 2)
		val = substr(el, index(el, ">") + 1)
		val = substr(val, 1, index(val, "<") - 1)
		name = tag; attr = ""
		if (index(tag, " ")) {
			name = substr(tag, 1, index(tag, " ") - 1)
			attr = substr(tag, index(tag, " ") + 1)
			gsub(/"/, "", attr)
			attr = " (" attr ")"
		}
		print name attr " = " val
		n++
	}
}
END { if (!seen || n == 0) { print "not a statistics file" > "/dev/stderr"; exit 1 } }' "$1" > "$2.tmp" || { rm -f "$2.tmp"; exit 1; }
mv "$2.tmp" "$2"
