#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack each AAR that copy-dependencies left in target/aar,
# put its classes (and the jars it carries) into target/classes, and let aapt make R for the app
# and for every library package that has resources.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aar-unpacked
rm -rf "$out" && mkdir -p "$out" target/classes target/generated-sources/r
res_args=() packages=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$out/$name"
  mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*' 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # androidx.* repeat the support library's resources under new packages, with clashing
    # attribute formats: their R is made from the support library's copy
    [[ "$name" == androidx.* ]] || res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J target/generated-sources/r -F target/resources.ap_
# Manifest.java is committed in the source already (the C2D_MESSAGE permission)
rm -f target/generated-sources/r/app/com/surfer/Manifest.java
