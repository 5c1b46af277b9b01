#!/bin/sh
# Stand-in for the program "Statistics": descriptive statistics of a trace.
# Reads a trace XML file and writes a statistics XML file.
# Usage: tracestats.sh -i TRACE.xml -o STATS.xml [-m all|moments|extremes] [-u]
#                      [-q COUNT P1 ... PCOUNT] [-s SKIP] [-p DIGITS]
#   -m  which measures to write: moments (count, mean, variance, stddev, cv),
#       extremes (count, min, max, range) or all of them (default all)
#   -u  unbiased variance (divide by n-1 instead of n)
#   -q  quantiles: COUNT followed by COUNT probabilities in [0,1]
#       (linear interpolation between order statistics)
#   -s  drop the first SKIP values (warm-up) before computing anything
#   -p  significant digits of the written numbers (default 6)
set -e
usage() {
	echo "usage: $0 -i TRACE.xml -o STATS.xml [-m all|moments|extremes] [-u] [-q COUNT P1 .. PCOUNT] [-s SKIP] [-p DIGITS]" >&2
	exit 2
}
in=""; out=""; measure="all"; unbiased=0; probs=""; skip=0; digits=6
while [ $# -gt 0 ]; do
	case "$1" in
	-i) [ $# -ge 2 ] || usage; in=$2; shift 2 ;;
	-o) [ $# -ge 2 ] || usage; out=$2; shift 2 ;;
	-m) [ $# -ge 2 ] || usage; measure=$2; shift 2 ;;
	-u) unbiased=1; shift ;;
	-s) [ $# -ge 2 ] || usage; skip=$2; shift 2 ;;
	-p) [ $# -ge 2 ] || usage; digits=$2; shift 2 ;;
	-q)
		[ $# -ge 2 ] || usage
		count=$2; shift 2
		case "$count" in ''|*[!0-9]*) echo "-q: count must be a whole number, got '$count'" >&2; exit 2 ;; esac
		i=0
		while [ "$i" -lt "$count" ]; do
			[ $# -ge 1 ] || { echo "-q: expected $count probabilities" >&2; exit 2; }
			probs="$probs $1"; shift; i=$((i + 1))
		done ;;
	*) echo "unknown argument: $1" >&2; usage ;;
	esac
done
[ -n "$in" ] && [ -n "$out" ] || usage
case "$measure" in all|moments|extremes) ;; *) echo "-m: unknown measure '$measure'" >&2; exit 2 ;; esac
case "$skip" in ''|*[!0-9]*) echo "-s: must be a whole number, got '$skip'" >&2; exit 2 ;; esac
case "$digits" in ''|*[!0-9]*|0) echo "-p: must be a positive whole number, got '$digits'" >&2; exit 2 ;; esac

tmp=$(mktemp)
trap 'rm -f "$tmp" "$tmp.sorted"' EXIT
# values of the trace, first SKIP dropped
awk -v skip="$skip" '
{
	line = $0
	while (match(line, /<value>[^<]*<\/value>/)) {
		v = substr(line, RSTART + 7, RLENGTH - 15)
		gsub(/^[ \t]+|[ \t]+$/, "", v)
		if (v !~ /^[-+]?([0-9]+\.?[0-9]*|\.[0-9]+)([eE][-+]?[0-9]+)?$/) {
			printf("%s: value is not a number: %s\n", FILENAME, v) > "/dev/stderr"; exit 1
		}
		if (++k > skip) print v
		line = substr(line, RSTART + RLENGTH)
	}
}' "$in" > "$tmp"
sort -g "$tmp" > "$tmp.sorted"
name=$(basename "$in" | sed -e 's/&/\&amp;/g' -e 's/</\&lt;/g' -e 's/>/\&gt;/g' -e 's/"/\&quot;/g')

awk -v measure="$measure" -v unbiased="$unbiased" -v probs="$probs" -v digits="$digits" -v name="$name" '
{ x[++n] = $1 + 0; sum += $1 }
END {
	if (n == 0) { print "no values left to analyse" > "/dev/stderr"; exit 1 }
	f = "%." digits "g"
	mean = sum / n
	for (i = 1; i <= n; i++) ss += (x[i] - mean) * (x[i] - mean)
	print "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
	printf("<statistics source=\"%s\" measure=\"%s\">\n", name, measure)
	printf("<count>%d</count>\n", n)
	if (measure == "all" || measure == "moments") {
		if (unbiased) {
			if (n < 2) { print "the unbiased variance needs at least two values" > "/dev/stderr"; exit 1 }
			var = ss / (n - 1); est = "unbiased"
		} else { var = ss / n; est = "biased" }
		sd = sqrt(var)
		printf("<mean>" f "</mean>\n", mean)
		printf("<variance estimator=\"%s\">" f "</variance>\n", est, var)
		printf("<stddev>" f "</stddev>\n", sd)
		if (mean != 0) printf("<cv>" f "</cv>\n", sd / mean)
	}
	if (measure == "all" || measure == "extremes") {
		printf("<min>" f "</min>\n", x[1])
		printf("<max>" f "</max>\n", x[n])
		printf("<range>" f "</range>\n", x[n] - x[1])
	}
	np = split(probs, p, " ")
	for (j = 1; j <= np; j++) {
		if (p[j] !~ /^([0-9]+\.?[0-9]*|\.[0-9]+)([eE][-+]?[0-9]+)?$/ || p[j] + 0 > 1) {
			printf("quantile probability must lie in [0,1], got %s\n", p[j]) > "/dev/stderr"; exit 1
		}
		h = (n - 1) * p[j] + 1
		lo = int(h)
		q = (lo >= n) ? x[n] : x[lo] + (h - lo) * (x[lo + 1] - x[lo])
		printf("<quantile p=\"%s\">" f "</quantile>\n", p[j], q)
	}
	print "</statistics>"
}' "$tmp.sorted" > "$out.tmp" || { rm -f "$out.tmp"; exit 1; }
mv "$out.tmp" "$out"
