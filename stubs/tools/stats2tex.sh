#!/bin/sh
# Stand-in for an output converter: statistics XML -> LaTeX table for the report.
# Writes a LaTeX fragment (a tabular with a caption, no float, so it can sit in a
# minipage) that the report includes with \input.
# Usage: stats2tex.sh STATS.xml OUTPUT.tex
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 STATS.xml OUTPUT.tex" >&2
	exit 2
fi
awk '
function tex(s) { gsub(/\\/, "/", s); gsub(/[_&%#$]/, "\\\\&", s); return s }
/<statistics[ >]/ {
	seen = 1
	if (match($0, /source="[^"]*"/)) source = substr($0, RSTART + 8, RLENGTH - 9)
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
		row[++n] = tex(name attr) " & " tex(val) " \\\\"
	}
}
END {
	if (!seen || n == 0) { print "not a statistics file" > "/dev/stderr"; exit 1 }
	print "% Statistics table written by stats2tex.sh"
	print "\\begin{center}"
	print "\\begin{tabular}{|l|r|}"
	print "\\hline"
	print "\\textbf{Measure} & \\textbf{Value} \\\\ \\hline"
	for (i = 1; i <= n; i++) print row[i]
	print "\\hline"
	print "\\end{tabular}"
	print "\\captionof{table}{Statistics of " tex(source) "}"
	print "\\end{center}"
}' "$1" > "$2.tmp" || { rm -f "$2.tmp"; exit 1; }
mv "$2.tmp" "$2"
