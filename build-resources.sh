#!/usr/bin/env bash
# Build step called by pom.xml: unpacks the aars that Maven copied into target/aars, puts their
# classes on the main or test class path, and compiles the app's resources and assets with aapt
# into R classes (target/generated-sources/r) and a resource apk (target/resources.ap_).
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")" && pwd)
res=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aars/*/*/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    case $aar in
        "$target"/aars/test/*) classes=$target/test-classes ;;
        *) classes=$target/classes ;;
    esac
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then
            unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
        fi
    done
    if [ "$classes" = "$target/classes" ]; then
        if [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
        fi
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -I "$framework" \
    "${res[@]}" -A "$root/src/main/assets" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
