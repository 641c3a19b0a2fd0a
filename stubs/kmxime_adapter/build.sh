#!/bin/sh
# Builds the stand-in native engine (see kmxime_adapter.c): build.sh <JAVA_HOME> <outdir>
set -e
JAVA_HOME="$1"
OUT="$2"
mkdir -p "$OUT"
gcc -O2 -Wall -shared -fPIC -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" \
    -o "$OUT/libkmxime_adapter.so" "$(dirname "$0")/kmxime_adapter.c"
