#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the support-library AARs onto the
# class path and runs Debian's aapt to make the R classes and the resource APK that Robolectric
# loads, then tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar-unpacked $T/generated-sources/r

RES_ARGS=(-S src/main/res)
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    # Robolectric's androidx.test AARs go on the test class path only.
    dest=$T/classes
    case "$name" in androidx.test.*) dest=$T/test-classes ;; esac
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$dest"
    case "$name" in *.appcompat-v7-*|*.support-compat-*|*.coordinatorlayout-*) RES_ARGS+=(-S "$dir/res") ;; esac
done

# Debian's aapt writes a flat R.java, so it runs once per package that reads its own R.
for pkg in es.galvatix.enjoycircuits android.support.v7.appcompat android.support.compat android.support.coordinatorlayout; do
    out=$T/generated-sources/r/${pkg//.//}
    mkdir -p "$out"
    aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
        -A src/main/assets -I $FRAMEWORK -F $T/resources.ap_ --custom-package "$pkg" -J "$out"
done

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=es.galvatix.enjoycircuits
PROPS
