#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (target/aar/main, target/aar/test) onto the class folders and makes
# R and the resource apk with Debian's aapt. Called by the pom in generate-sources.
set -euo pipefail
target=${1:-target}
framework=${2:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar/x"

res_args=() packages=com.ellalin.hddlove:com.baidu.ocr.ui:android.ccb.llbt.ccbgovpaylibrary
unpack() { # $1 = aar folder, $2 = class folder
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        [ "$1" != "$target/aar/test" ] || [ ! -e "$target/aar/main/$(basename "$aar")" ] || continue
        x="$target/aar/x/$(basename "$aar" .aar)"
        if [ ! -d "$x" ]; then
            unzip -qo "$aar" -d "$x"
            [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$2" -x 'META-INF/*'
            for jar in "$x"/libs/*.jar; do [ -e "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'; done
        fi
        if [ "$2" = "$target/classes" ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
            res_args+=(-S "$x/res")
            packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)
        fi
    done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res_dirs=(-S src/main/res)
[ -d stubs/res ] && res_dirs+=(-S stubs/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" --extra-packages "$packages" -J "$target/generated-sources/r" -F "$target/dailynews.ap_"
# aapt writes a Manifest.java when the manifest declares a permission; the app has its own
rm -f "$target/generated-sources/r/com/galmera/dailynews/Manifest.java"
