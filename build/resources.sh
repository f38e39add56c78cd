#!/usr/bin/env bash
# Android's build steps for Maven: unpacks the support AARs that the dependency plugin copied to
# TARGET/aars, puts their classes on the main and test class paths, compiles the app's and the
# libraries' resources with aapt into TARGET/resources.ap_ and R classes, and writes the
# test_config.properties through which Robolectric finds them.
# Usage: build/resources.sh TARGET (run from the project folder)
set -euo pipefail
target=$1
gen=$target/generated-sources/r
res=()
pkgs=()
for kind in main test; do
  if [ $kind = main ]; then out=$target/classes; else out=$target/test-classes; fi
  mkdir -p "$out"
  for aar in "$target/aars/$kind"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$out"; fi
    done
    if [ $kind = main ]; then
      if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
  done
done
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets \
  -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=ultimate.ameentafseer\n' \
  "$PWD/src/main/AndroidManifest.xml" "$target/resources.ap_" > "$config/test_config.properties"
