#!/bin/bash
# Unpacks the AARs that copy-dependencies left in target/aar, puts their classes beside the app's,
# and has aapt build R and the resource package that Robolectric loads.
set -e
cd "$(dirname "$0")/../target"
mkdir -p classes generated-sources/r test-classes/com/android/tools
S=; P=
for a in aar/*.aar; do
  d=${a%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d classes -x 'META-INF/*' || [ $? -eq 11 ]; fi
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res -A ../src/main/assets $S \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ --extra-packages "${P#:}"
rm -f generated-sources/r/com/ralvonia/app/Manifest.java  # the app keeps its own Manifest class
find generated-sources/r -name R.java -exec touch {} +  # newer than the classes, so javac takes the new ids
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.ralvonia.app\n' \
  "$(cd ../src/main && pwd)/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
