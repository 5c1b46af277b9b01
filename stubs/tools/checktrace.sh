#!/bin/sh
# Stand-in for an input converter: trace XML written elsewhere -> checked trace XML.
# Takes a file that is already in the trace XML format, checks that it has a <trace>
# element and that every <value> holds a number, and writes it back in normalized form
# (one value per line, count attribute recomputed).
# Usage: checktrace.sh INPUT.xml OUTPUT.xml
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 INPUT.xml OUTPUT.xml" >&2
	exit 2
fi
in=$1
out=$2
name=$(basename "$in" | sed -e 's/&/\&amp;/g' -e 's/</\&lt;/g' -e 's/>/\&gt;/g' -e 's/"/\&quot;/g')
awk -v name="$name" '
/<trace[ >\/]/ { seen = 1 }
{
	line = $0
	while (match(line, /<value>[^<]*<\/value>/)) {
		v = substr(line, RSTART + 7, RLENGTH - 15)
		gsub(/^[ \t]+|[ \t]+$/, "", v)
		if (v !~ /^[-+]?([0-9]+\.?[0-9]*|\.[0-9]+)([eE][-+]?[0-9]+)?$/) {
			printf("%s: line %d: value is not a number: %s\n", FILENAME, NR, v) > "/dev/stderr"
			bad = 1; exit 1
		}
		val[++n] = v
		line = substr(line, RSTART + RLENGTH)
	}
}
END {
	if (bad) exit 1
	if (!seen) { print "no <trace> element found" > "/dev/stderr"; exit 1 }
	if (n == 0) { print "the trace holds no values" > "/dev/stderr"; exit 1 }
	print "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	printf("<trace source=\"%s\" count=\"%d\">\n", name, n)
	for (i = 1; i <= n; i++) printf("<value>%s</value>\n", val[i])
	print "</trace>"
}' "$in" > "$out.tmp" || { rm -f "$out.tmp"; exit 1; }
mv "$out.tmp" "$out"
