#!/usr/bin/env bash
# Unpacks the support-library AARs (copied to target/aar by maven-dependency-plugin), puts their
# classes on the compile path, and runs Debian's aapt once to make R and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target/lib target/classes target/generated-sources/r
res_args=()
pkgs=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=target/lib/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
mkdir -p target/test-classes target/lib-test
for aar in target/aar-test/*.aar; do
  [ -e "$aar" ] || continue
  unzip -qo "$aar" classes.jar -d "target/lib-test/$(basename "$aar" .aar)"
  unzip -qo "target/lib-test/$(basename "$aar" .aar)/classes.jar" -d target/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  ${extra:+--extra-packages "$extra"} -F target/resources.ap_
