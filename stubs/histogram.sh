#!/bin/sh
# Stand-in for the program "Histogram": frequency histogram of one or more traces.
# Reads trace XML files (all values of all files go into one histogram) and writes a
# histogram XML file.
# Usage: histogram.sh -i TRACE.xml [-i TRACE2.xml ...] -o HIST.xml [-b BINS]
#                     [-s linear|log] [-n] [-r LOWER UPPER]
#   -b  number of bins (default 10)
#   -s  linear: equally wide bins; log: bins equally wide on a log10 scale
#       (values <= 0 are left out and counted as skipped)
#   -n  relative frequencies (counts divided by the number of binned values)
#   -r  histogram range; values outside are counted as outside
#       (default: smallest to largest value)
set -e
usage() {
	echo "usage: $0 -i TRACE.xml [-i ...] -o HIST.xml [-b BINS] [-s linear|log] [-n] [-r LOWER UPPER]" >&2
	exit 2
}
ins=""; nin=0; out=""; bins=10; scale=linear; norm=0; lower=""; upper=""
tmp=$(mktemp)
trap 'rm -f "$tmp"' EXIT
names=""
while [ $# -gt 0 ]; do
	case "$1" in
	-i) [ $# -ge 2 ] || usage
		# collect the values of every input file
		awk '
		{
			line = $0
			while (match(line, /<value>[^<]*<\/value>/)) {
				v = substr(line, RSTART + 7, RLENGTH - 15)
				gsub(/^[ \t]+|[ \t]+$/, "", v)
				if (v !~ /^[-+]?([0-9]+\.?[0-9]*|\.[0-9]+)([eE][-+]?[0-9]+)?$/) {
					printf("%s: value is not a number: %s\n", FILENAME, v) > "/dev/stderr"; exit 1
				}
				print v
				line = substr(line, RSTART + RLENGTH)
			}
		}' "$2" >> "$tmp"
		names="$names $(basename "$2")"; nin=$((nin + 1)); shift 2 ;;
	-o) [ $# -ge 2 ] || usage; out=$2; shift 2 ;;
	-b) [ $# -ge 2 ] || usage; bins=$2; shift 2 ;;
	-s) [ $# -ge 2 ] || usage; scale=$2; shift 2 ;;
	-n) norm=1; shift ;;
	-r) [ $# -ge 3 ] || usage; lower=$2; upper=$3; shift 3 ;;
	*) echo "unknown argument: $1" >&2; usage ;;
	esac
done
[ "$nin" -gt 0 ] && [ -n "$out" ] || usage
case "$bins" in ''|*[!0-9]*|0) echo "-b: must be a positive whole number, got '$bins'" >&2; exit 2 ;; esac
case "$scale" in linear|log) ;; *) echo "-s: unknown scale '$scale'" >&2; exit 2 ;; esac
names=$(echo $names | sed -e 's/&/\&amp;/g' -e 's/</\&lt;/g' -e 's/>/\&gt;/g' -e 's/"/\&quot;/g')

awk -v bins="$bins" -v scale="$scale" -v norm="$norm" -v lower="$lower" -v upper="$upper" -v names="$names" '
function tr(v) { return scale == "log" ? log(v) / log(10) : v }
function untr(v) { return scale == "log" ? exp(v * log(10)) : v }
{
	v = $1 + 0
	if (scale == "log" && v <= 0) { skipped++; next }
	x[++n] = v
	if (n == 1 || v < mn) mn = v
	if (n == 1 || v > mx) mx = v
}
END {
	if (lower != "" || upper != "") {
		lo = lower + 0; hi = upper + 0
		if (hi <= lo) { print "-r: upper bound must exceed lower bound" > "/dev/stderr"; exit 1 }
		if (scale == "log" && lo <= 0) { print "-r: a log scale needs a positive lower bound" > "/dev/stderr"; exit 1 }
	} else {
		if (n == 0) { print "no values to bin" > "/dev/stderr"; exit 1 }
		lo = mn; hi = mx
		if (hi == lo) hi = (scale == "log") ? lo * 10 : lo + 1
	}
	tlo = tr(lo); thi = tr(hi); w = (thi - tlo) / bins
	for (b = 0; b < bins; b++) c[b] = 0
	for (i = 1; i <= n; i++) {
		if (x[i] < lo || x[i] > hi) { outside++; continue }
		b = int((tr(x[i]) - tlo) / w + 1e-9)  # tolerance: a value on a bin edge belongs to the upper bin
		if (b >= bins) b = bins - 1
		if (b < 0) b = 0
		c[b]++; total++
	}
	print "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	printf("<histogram source=\"%s\" bins=\"%d\" scale=\"%s\" normalized=\"%s\" total=\"%d\" outside=\"%d\" skipped=\"%d\">\n", \
		names, bins, scale, norm ? "true" : "false", total, outside, skipped)
	for (b = 0; b < bins; b++) {
		bl = (b == 0) ? lo : untr(tlo + b * w)
		bu = (b == bins - 1) ? hi : untr(tlo + (b + 1) * w)
		if (norm) printf("<bin lower=\"%.6g\" upper=\"%.6g\">%.6g</bin>\n", bl, bu, total ? c[b] / total : 0)
		else printf("<bin lower=\"%.6g\" upper=\"%.6g\">%d</bin>\n", bl, bu, c[b])
	}
	print "</histogram>"
}' "$tmp" > "$out.tmp" || { rm -f "$out.tmp"; exit 1; }
mv "$out.tmp" "$out"
