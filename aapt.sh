#!/bin/bash
# Unpacks the AARs Maven copied to target/aar and has Debian's aapt make R and the resource package.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes
for f in $T/aar/*.aar; do d=${f%.aar}; [ -d $d ] && continue; mkdir -p $d; (cd $d && jar xf ../$(basename $f)); [ -f $d/classes.jar ] && (cd $T/classes && jar xf ../../$d/classes.jar); done
pk=""; S="-S src/main/res"
for d in $T/aar/*/; do
  [ -d "$d/res" ] && S="$S -S $d/res"
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pk="${pk:+$pk:}$p"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $S -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "$pk"
mkdir -p $T/classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=videoplayer.maxplayer.hdmaxplayer\n' "$PWD/$T/app.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/classes/com/android/tools/test_config.properties
