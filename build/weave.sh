#!/bin/bash
# Weaves the project's own aspects (com.beldavik.aspect.login: @LoginFilter, @FastClickFilter) into the
# compiled app classes with ajc (binary weaving). Only com/beldavik is woven: the unpacked vendor AAR
# classes beside it in target/classes stay as they are and are only read (ajc can't weave some of them).
# usage: weave.sh <build dir>   (needs <build dir>/aspectj/aspectjtools.jar and <build dir>/weave-cp.txt)
set -eu
T=$1
IN=$T/weave-in
rm -rf "$IN"; mkdir -p "$IN/com"
mv "$T/classes/com/beldavik" "$IN/com/"
# AddReduceView marks its boolean onTouchEvent @FastClickFilter, and the aspect's void around advice
# can't apply to a method that returns a value (ajc refuses it): that class stays unwoven.
W=com/beldavik/module/hotel/widget
mkdir -p "$T/classes/$W"; mv "$IN/$W/AddReduceView.class" "$T/classes/$W/"
if ! java -cp "$T"/aspectj/aspectjtools-*.jar org.aspectj.tools.ajc.Main -17 -Xlint:ignore \
    -inpath "$IN" -classpath "$(cat "$T/weave-cp.txt"):$T/classes" -d "$T/classes"; then
  rm -rf "$T/classes/com/beldavik"; mv "$IN/com/beldavik" "$T/classes/com/"
  echo "weave.sh: ajc failed" >&2; exit 1
fi
rm -rf "$IN"
