#!/bin/sh
# Stand-in for an image viewer: histogram XML -> PNG bar chart of the bins.
# The drawing is done by gnuplot (Debian package gnuplot-nox); a histogram on a log
# scale gets a logarithmic x axis.
# Usage: hist2png.sh HIST.xml OUTPUT.png
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 HIST.xml OUTPUT.png" >&2
	exit 2
fi
command -v gnuplot >/dev/null 2>&1 || { echo "gnuplot not found (Debian package gnuplot-nox)" >&2; exit 1; }
data=$(mktemp)
script=$(mktemp)
trap 'rm -f "$data" "$script"' EXIT
attr() { sed -n "s/.*<histogram[^>]* $1=\"\([^\"]*\)\".*/\1/p" "$2" | head -n 1; }
scale=$(attr scale "$1")
normalized=$(attr normalized "$1")
total=$(attr total "$1")
awk '
{
	line = $0
	while (match(line, /<bin lower="[^"]*" upper="[^"]*">[^<]*<\/bin>/)) {
		el = substr(line, RSTART, RLENGTH)
		line = substr(line, RSTART + RLENGTH)
		lo = substr(el, 13); lo = substr(lo, 1, index(lo, "\"") - 1)
		up = substr(el, index(el, "upper=\"") + 7); up = substr(up, 1, index(up, "\"") - 1)
		c = substr(el, index(el, ">") + 1); c = substr(c, 1, index(c, "<") - 1)
		print lo, up, c
		n++
	}
}
END { if (n == 0) { print "not a histogram file: no bins" > "/dev/stderr"; exit 1 } }' "$1" > "$data"
q() { printf '%s' "$1" | sed "s/'/''/g"; }
ylabel=count
[ "$normalized" = true ] && ylabel="relative frequency"
logx=""
[ "$scale" = log ] && logx="set logscale x"
cat > "$script" <<GP
set terminal png size 640,420
set output '$(q "$2.tmp")'
set title '$(q "$(basename "$1")") ($total values, $scale scale)' noenhanced
set xlabel 'value'
set ylabel '$ylabel'
set style fill solid 0.5 border -1
set yrange [0:*]
set grid ytics
$logx
plot '$(q "$data")' using ((\$1+\$2)/2):(\$3/2):1:2:(0):3 with boxxyerror notitle
GP
gnuplot "$script"
mv "$2.tmp" "$2"
