#!/usr/bin/env bash
# Called by pom.xml (generate-sources). Unpacks the AARs that Maven copied to target/aars, puts
# their classes on the class path, brings skulpt's files into the assets, and has Debian's aapt
# make R (for the app and each AAR's package) and the resource apk that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res=()
pkgs=()
for scope in main test; do
    out=$T/classes
    [ "$scope" = test ] && out=$T/test-classes
    for aar in "$T/aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=$T/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
        done
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
        fi
    done
done

# Assets: the committed ones plus skulpt 1.2.0 from the npm registry for the interpreter page.
[ -f "$T/npm/node_modules/skulpt/dist/skulpt.min.js" ] ||
    npm install --prefix "$T/npm" --no-save --no-audit --no-fund skulpt@1.2.0 >/dev/null
rm -rf "$T/assets"
cp -r src/main/assets "$T/assets"
cp "$T/npm/node_modules/skulpt/dist/skulpt.min.js" "$T/npm/node_modules/skulpt/dist/skulpt-stdlib.js" \
    "$T/assets/python/python/compiler/"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A "$T/assets" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.telnolix.offlinepythonnotes
EOF
