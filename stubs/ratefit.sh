#!/bin/sh
# Stand-in for the program "RateFit": maximum-likelihood fit of a distribution to samples.
# Works on its own plain formats (the configuration names fit/xml2num.sh and
# fit/num2xml.sh to convert from and to XML around the call):
#   input:  one number per line
#   output: one "key value" line per fitted quantity
# Usage: ratefit.sh [-d exponential|normal|uniform] [-f FACTOR] [-l] -o OUTPUT SAMPLES
#   -d  distribution to fit (default exponential):
#       exponential: rate = 1/mean (needs values >= 0 and a positive mean)
#       normal:      mean and standard deviation (divisor n)
#       uniform:     lower = min, upper = max
#   -f  multiply every sample by FACTOR before fitting (unit change, default 1)
#   -l  also write the log-likelihood of the fitted distribution
set -e
usage() {
	echo "usage: $0 [-d exponential|normal|uniform] [-f FACTOR] [-l] -o OUTPUT SAMPLES" >&2
	exit 2
}
model=exponential; factor=1; loglik=0; out=""; in=""
while [ $# -gt 0 ]; do
	case "$1" in
	-d) [ $# -ge 2 ] || usage; model=$2; shift 2 ;;
	-f) [ $# -ge 2 ] || usage; factor=$2; shift 2 ;;
	-l) loglik=1; shift ;;
	-o) [ $# -ge 2 ] || usage; out=$2; shift 2 ;;
	-*) echo "unknown option: $1" >&2; usage ;;
	*) [ -z "$in" ] || usage; in=$1; shift ;;
	esac
done
[ -n "$in" ] && [ -n "$out" ] || usage
case "$model" in exponential|normal|uniform) ;; *) echo "-d: unknown distribution '$model'" >&2; exit 2 ;; esac
if ! echo "$factor" | grep -Eq '^[-+]?([0-9]+\.?[0-9]*|\.[0-9]+)([eE][-+]?[0-9]+)?$'; then
	echo "-f: not a number: '$factor'" >&2; exit 2
fi

awk -v model="$model" -v factor="$factor" -v loglik="$loglik" '
/^[ \t]*$/ { next }
{
	if ($1 !~ /^[-+]?([0-9]+\.?[0-9]*|\.[0-9]+)([eE][-+]?[0-9]+)?$/) {
		printf("%s: line %d: not a number: %s\n", FILENAME, NR, $1) > "/dev/stderr"; bad = 1; exit 1
	}
	v = $1 * factor
	x[++n] = v; sum += v
	if (n == 1 || v < mn) mn = v
	if (n == 1 || v > mx) mx = v
}
END {
	if (bad) exit 1
	if (n == 0) { print "no samples" > "/dev/stderr"; exit 1 }
	mean = sum / n
	printf("model %s\n", model)
	printf("samples %d\n", n)
	printf("factor %.10g\n", factor)
	printf("mean %.10g\n", mean)
	if (model == "exponential") {
		if (mn < 0 || mean <= 0) { print "an exponential fit needs non-negative samples with a positive mean" > "/dev/stderr"; exit 1 }
		rate = 1 / mean
		printf("rate %.10g\n", rate)
		ll = n * log(rate) - rate * sum
	} else if (model == "normal") {
		for (i = 1; i <= n; i++) ss += (x[i] - mean) ^ 2
		sd = sqrt(ss / n)
		if (sd == 0) { print "a normal fit needs samples that are not all equal" > "/dev/stderr"; exit 1 }
		printf("stddev %.10g\n", sd)
		ll = -n / 2 * log(2 * 3.141592653589793 * sd * sd) - n / 2
	} else {
		if (mx == mn) { print "a uniform fit needs samples that are not all equal" > "/dev/stderr"; exit 1 }
		printf("lower %.10g\n", mn)
		printf("upper %.10g\n", mx)
		ll = -n * log(mx - mn)
	}
	if (loglik) printf("loglikelihood %.10g\n", ll)
}' "$in" > "$out.tmp" || { rm -f "$out.tmp"; exit 1; }
mv "$out.tmp" "$out"
