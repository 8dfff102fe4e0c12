#!/usr/bin/env bash
# Resource step (run by the pom in generate-sources, with the build directory as its argument):
# unpacks every AAR that copy-dependencies put in $T/aar, puts its classes into $T/classes, compiles
# each library's res (once) and the app's res with Debian's aapt2 and links them against
# framework-res.apk, writing R for com.talnetor and every library package, and the resource apk that
# Robolectric reads through com/android/tools/test_config.properties. values-v31 folders are left out
# because framework-res.apk (API 29) lacks their attributes.
set -euo pipefail
T=${1:-target}; rm -rf $T/generated-sources/r; mkdir -p $T/aar-x $T/flat $T/generated-sources/r $T/classes/com/android/tools
pk=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$a" -d "$d"; rm -rf "$d/res/values-v31"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then aapt2 compile --dir "$d/res" -o $T/flat/$n.zip; fi
  fi
  [ -f "$d/classes.jar" ] && unzip -q -n "$d/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true
  pk+=("$(grep -oE 'package="[^"]+"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
args=(); for z in $T/flat/*.zip; do [ "$z" = $T/flat/app.zip ] || args+=(-R "$z"); done
aapt2 link -o $T/resources.ap_ -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --java $T/generated-sources/r --custom-package com.talnetor --auto-add-overlay --extra-packages "$(IFS=:; echo "${pk[*]}")" "${args[@]}" -R $T/flat/app.zip
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.talnetor\n" "$(realpath $T/resources.ap_)" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
