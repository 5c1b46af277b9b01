#!/bin/sh
# Stand-in for a report viewer: histogram XML -> LaTeX fragment with the histogram plot.
# Draws the PNG with hist2png.sh (gnuplot) beside the output file and writes a LaTeX
# fragment (no float, so it can sit in a minipage; needs the packages graphicx and
# caption) that shows it with a caption. The
# report runs pdflatex in Results/Report and keeps its files in Results/Report/Files,
# so a fragment written into a folder named "Files" refers to "Files/<picture>";
# elsewhere it refers to the picture's absolute path.
# Usage: hist2tex.sh HIST.xml OUTPUT.tex
set -e
if [ $# -ne 2 ]; then
	echo "usage: $0 HIST.xml OUTPUT.tex" >&2
	exit 2
fi
dir=$(cd "$(dirname "$2")" && pwd)
base=$(basename "$2" .tex | tr '.' '-')
png="$dir/$base.png"
"$(dirname "$0")/hist2png.sh" "$1" "$png"
if [ "$(basename "$dir")" = Files ]; then ref="Files/$base.png"; else ref=$png; fi
attr() { sed -n "s/.*<histogram[^>]* $1=\"\([^\"]*\)\".*/\1/p" "$2" | head -n 1; }
tex() { printf '%s' "$1" | sed -e 's/[_&%#$]/\\&/g'; }
source=$(tex "$(attr source "$1")")
{
	printf '%s\n' "% Histogram written by hist2tex.sh"
	printf '%s\n' "\\begin{center}"
	printf '%s\n' "\\includegraphics[width=\\linewidth]{$ref}"
	printf '%s\n' "\\captionof{figure}{Histogram of $source ($(attr bins "$1") bins, $(attr scale "$1") scale, $(attr total "$1") values)}"
	printf '%s\n' "\\end{center}"
} > "$2.tmp"
mv "$2.tmp" "$2"
