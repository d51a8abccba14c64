#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml). Does what the Android Gradle
# plugin would do for a Robolectric unit-test build, with Debian's aapt (API 29 framework-res):
#   1. unzip every AAR that maven-dependency-plugin copied to target/aar/{main,test}
#   2. put their classes.jar (and libs/*.jar) contents on the class path:
#        main-scope AARs -> target/classes, test-only AARs -> target/test-classes
#   3. patch two aapt2-only constructs in library res/ so aapt 1 accepts them
#   4. run aapt once over app res + all library res: R.java for the app package and for every
#      library package (--extra-packages), and target/resources.ap_ for Robolectric
# Usage: android-res.sh <project basedir> <project build dir>
set -euo pipefail

BASE=$1
T=$2
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
APP_ASSETS=$BASE/src/main/assets

command -v "$AAPT" >/dev/null || { echo "android-res.sh: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "android-res.sh: $FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip (Debian package unzip) is much faster than one JVM per 'jar xf'
if command -v unzip >/dev/null; then unpack() { unzip -q -o "$1" -d "$2"; }
else unpack() { (cd "$2" && jar xf "$1"); }; fi

X=$T/aar/x            # one folder per unpacked AAR
GEN=$T/generated-sources/r
rm -rf "$X" "$GEN"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-classes"

# libraries built on the support library: rewrite them to androidx (as enableJetifier does)
for aar in "$T"/aar/{main,test}/com.timehop.stickyheadersrecyclerview.library-*.aar "$T"/aar/{main,test}/com.yanzhenjie.permission-*.aar; do
  [ -f "$aar" ] || continue
  java -cp "$T/jetifier/*" "$BASE/build/Jetify.java" "$aar" "$aar.jetified" && mv "$aar.jetified" "$aar"
done

res_args=()
pkgs=()
shopt -s nullglob
for aar in "$T"/aar/test/*.aar; do            # aar/test holds every scope, aar/main only compile+runtime
  name=$(basename "$aar" .aar)
  d=$X/$name
  mkdir -p "$d"
  unpack "$aar" "$d"
  if [ -f "$T/aar/main/$name.aar" ]; then out=$T/classes; else out=$T/test-classes; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unpack "$j" "$out"
  done
  rm -f "$out/META-INF/MANIFEST.MF"
  has_res=
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && has_res=1
  if [ -n "$has_res" ]; then
    # aapt 1 rejects <id name="x"/> (aapt2 syntax) and a format= on a framework attr reference
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
    res_args+=(-S "$d/res")
  fi
  # library code reads its own R (androidx.appcompat.R ...): generate one for every AAR that
  # has resources or a non-empty R.txt, as the Android Gradle plugin does
  if [ -n "$has_res" ] || [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n -E 's/.*[[:space:]]package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done

app_args=()
[ -d "$APP_RES" ] && app_args+=(-S "$APP_RES")
[ -d "$APP_ASSETS" ] && app_args+=(-A "$APP_ASSETS")
# the in-tree copies of libraries read R of their own packages
pkgs+=(com.huantansheng.easyphotos com.superrecycleview.superlibrary com.umeng.share.lib org.kymjs.chat)
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")

# first -S wins: the app's res overrides libraries'; R stays in com.beldavik, the code's package, while
# the manifest's package is the application id
"$AAPT" package -f -m --auto-add-overlay --custom-package com.beldavik \
  -M "$MANIFEST" "${app_args[@]}" "${res_args[@]}" \
  -I "$FRAMEWORK_RES" "${extra[@]}" \
  -J "$GEN" -F "$T/resources.ap_"

echo "android-res.sh: $(ls "$T"/aar/test/*.aar | wc -l) AARs, R for ${#pkgs[@]} library packages + app, $T/resources.ap_"
