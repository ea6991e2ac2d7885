#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that copy-dependencies put in target/aars (and target/aars-test), puts their
# classes on the class path, compiles src/main/res with every AAR's res through Debian's aapt
# into R classes and target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail

target="$1"
framework="$2"
base="$(cd "$target/.." && pwd)"
manifest="$base/src/main/AndroidManifest.xml"
work="$target/aar"
rdir="$target/generated-sources/r"
mkdir -p "$work" "$rdir" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
packages="com.talvavia.libbase"

unpack() { # aar file, class output folder, "res" when its resources go to aapt
    local name dir
    name="$(basename "$1" .aar)"
    dir="$work/$name"
    rm -rf "$dir"
    unzip -q -o "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$2"
    fi
    for jar in "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
    [ "${3:-}" = res ] || return 0
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 does not know the short <id name="x"/> form
        find "$dir/res" -path '*/values*' -name '*.xml' -exec \
            sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
        res_args+=(-S "$dir/res")
    fi
    local pkg
    pkg="$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
    if [ -n "$pkg" ]; then packages="$packages:$pkg"; fi
}

for aar in "$target"/aars/*.aar; do
    if [ -f "$aar" ]; then unpack "$aar" "$target/classes" res; fi
done
# test-only AARs (Robolectric's androidx.test): classes only
for aar in "$target"/aars-test/*.aar; do
    if [ -f "$aar" ] && [ ! -f "$target/aars/$(basename "$aar")" ]; then unpack "$aar" "$target/test-classes"; fi
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$manifest" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --custom-package com.mellenor.snakemerge \
    --extra-packages "$packages" \
    -J "$rdir" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$target/resources.ap_
android_custom_package=com.mellenor.snakemerge
EOF
