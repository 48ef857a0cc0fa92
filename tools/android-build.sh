#!/usr/bin/env bash
# Android steps Maven can't do: unpack each AAR's classes onto the class path, link the app's and
# every AAR's resources with aapt2 into one resource apk, and write R and BuildConfig.
# Usage: android-build.sh BASEDIR TARGET FRAMEWORK_RES FLAVOR
set -euo pipefail
base=$1; target=$2; framework=$3; flavor=$4
gen=$target/generated-sources/android
work=$target/android
rm -rf "$work" "$gen"
mkdir -p "$work/aars" "$work/flat" "$gen/com/miravo" "$target/classes" "$target/test-classes"

tr ':' '\n' < "$target/aars-runtime.txt" | sed '/^$/d' | sort -u > "$work/runtime.list"
tr ':' '\n' < "$target/aars-test.txt" | sed '/^$/d' | sort -u > "$work/test.list"

packages=()
overlays=()
unpack() { # AAR, classes dir
    local aar=$1 out=$2 name dir
    name=$(basename "$aar" .aar)
    dir=$work/aars/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
        overlays+=(-R "$work/flat/$name.zip")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
}
while read -r aar; do unpack "$aar" "$target/classes"; done < "$work/runtime.list"
comm -13 "$work/runtime.list" "$work/test.list" | while read -r aar; do
    name=$(basename "$aar" .aar); mkdir -p "$work/aars/$name"; unzip -qo "$aar" -d "$work/aars/$name"
    [ -f "$work/aars/$name/classes.jar" ] && unzip -qo "$work/aars/$name/classes.jar" -d "$target/test-classes" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
done

app=()
if [ -d "$base/src/main/res" ]; then  # the app's resources last, so they win over the libraries'
    aapt2 compile --dir "$base/src/main/res" -o "$work/flat/app.zip"
    app=(-R "$work/flat/app.zip")
fi
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.miravo$' | paste -sd: -)
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
    --min-sdk-version 23 --target-sdk-version 34 --no-version-vectors \
    -o "$target/resources.apk" --java "$gen" --custom-package com.miravo --extra-packages "$extra" \
    "${assets[@]}" "${overlays[@]}" "${app[@]}"

cat > "$gen/com/miravo/BuildConfig.java" <<EOF
package com.miravo;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.miravo";
    public static final String FLAVOR = "$flavor";
}
EOF
