#!/bin/sh
# Stand-in for an input converter: event time stamps -> trace XML of inter-arrival times.
# Reads a plain text file of non-decreasing time stamps (one per line; blank lines and
# lines starting with '#' are ignored) and writes the differences between consecutive
# time stamps as a trace in the XML format the programs read.
# Usage: times2trace.sh TIMES.txt OUTPUT.xml
# Fails (exit 1) on a non-number, on a time stamp smaller than its predecessor, or on
# fewer than two time stamps.
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 TIMES.txt OUTPUT.xml" >&2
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
			bad = 1; exit 1
		}
		t = $i + 0
		if (m > 0 && t < last) {
			printf("%s: line %d: time stamp %s is smaller than its predecessor\n", FILENAME, NR, $i) > "/dev/stderr"
			bad = 1; exit 1
		}
		if (m > 0) d[++n] = t - last
		last = t
		m++
	}
}
END {
	if (bad) exit 1
	if (n == 0) { print "need at least two time stamps" > "/dev/stderr"; exit 1 }
	print "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	printf("<trace source=\"%s\" count=\"%d\">\n", name, n)
	for (i = 1; i <= n; i++) printf("<value>%.10g</value>\n", d[i])
	print "</trace>"
}' "$in" > "$out.tmp" || { rm -f "$out.tmp"; exit 1; }
mv "$out.tmp" "$out"
