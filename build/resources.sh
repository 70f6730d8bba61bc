#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes for the class path, res/ for aapt), then has Debian's aapt
# build the R classes of the app and of every library package, and the resource package Robolectric loads.
set -euo pipefail
T=$PWD/target
rm -rf "$T/aar" "$T/aar-classes" "$T/test-aar-classes" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/aar-classes" "$T/test-aar-classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=() pkgs=()
unpack() {
    for f in "$1"/*.aar; do
        [ -e "$f" ] || continue
        d=$T/aar/$(basename "$f" .aar)
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$2"
        done
        [ "$3" = main ] || continue
        if [ -d "$d/res" ]; then
            # aapt v1 reads neither <id name=".."/> nor a format on an android: attr.
            find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
                -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' {} +
            res+=(-S "$d/res")
        fi
        pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    done
}
unpack "$T/aar-files/main" "$T/aar-classes" main
unpack "$T/aar-files/test" "$T/test-aar-classes" test
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$T/resources.ap_
android_custom_package=com.gm.clear.flyingshadows
P
