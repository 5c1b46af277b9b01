#!/bin/bash
# Starts the workflow editor and passes all arguments to main.
# target/ is on the classpath so that main finds profido.jar there and reads software.xml beside it.
DIR="$(cd "$(dirname "$(readlink -f "$0")")" && pwd)"
exec java -cp "$DIR/target/profido.jar:$DIR/target" main "$@"
