#!/bin/sh
# Stand-in for an input converter: plain text trace -> trace XML.
# Converts a user's plain text file of numbers (whitespace separated, usually one per
# line; blank lines and lines starting with '#' are ignored) into the trace XML format
# the programs read.
# Usage: txt2trace.sh INPUT.txt OUTPUT.xml
# Fails (exit 1) on a token that is not a number or on an input without any number.
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 INPUT.txt OUTPUT.xml" >&2
	exit 2
fi
in=$1
out=$2
name=$(basename "$in" | sed -e 's/&/\&amp;/g' -e 's/</\&lt;/g' -e 's/>/\&gt;/g' -e 's/"/\&quot;/g')
awk -v name="$name" '
/^[ \t]*(#|$)/ { next }
{
	for (i = 1; i <= NF; i++) {
		if ($i !~ /^[-+]?([0-9]+\.?[0-9]*|\.[0-9]+)([eE][-+]?[0-9]+)?$/) {
			printf("%s: line %d: not a number: %s\n", FILENAME, NR, $i) > "/dev/stderr"
			bad = 1
			exit 1
		}
		v[++n] = $i
	}
}
END {
	if (bad) exit 1
	if (n == 0) { print "no numbers found in input" > "/dev/stderr"; exit 1 }
	print "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	printf("<trace source=\"%s\" count=\"%d\">\n", name, n)
	for (i = 1; i <= n; i++) printf("<value>%s</value>\n", v[i])
	print "</trace>"
}' "$in" > "$out.tmp" || { rm -f "$out.tmp"; exit 1; }
mv "$out.tmp" "$out"
