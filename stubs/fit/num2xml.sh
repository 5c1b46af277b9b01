#!/bin/sh
# Stand-in for the output converter of the program "RateFit": RateFit's own result
# format ("key value" per line) -> ratefit XML. Called after RateFit on its output.
# Usage: num2xml.sh RESULT RESULT.xml
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 RESULT RESULT.xml" >&2
	exit 2
fi
awk '
function esc(s) { gsub(/&/, "\\&amp;", s); gsub(/</, "\\&lt;", s); gsub(/>/, "\\&gt;", s); gsub(/"/, "\\&quot;", s); return s }
/^[ \t]*$/ { next }
NF != 2 { printf("line %d: expected \"key value\", got: %s\n", NR, $0) > "/dev/stderr"; bad = 1; exit 1 }
{ k[++n] = $1; v[n] = $2 }
END {
	if (bad) exit 1
	if (n == 0) { print "empty result" > "/dev/stderr"; exit 1 }
	print "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	print "<ratefit>"
	for (i = 1; i <= n; i++) printf("<parameter name=\"%s\">%s</parameter>\n", esc(k[i]), esc(v[i]))
	print "</ratefit>"
}' "$1" > "$2.tmp" || { rm -f "$2.tmp"; exit 1; }
mv "$2.tmp" "$2"
