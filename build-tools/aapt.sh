#!/bin/sh
# aapt.sh BASEDIR BUILD_DIR: fixes the AARs' resources for aapt1, links the app's and every AAR's resources into
# one resource APK, writes R.java for the app, alravio.free.vpn.proxy.base and every AAR package, compiles them
# beside the libraries' classes and hands the result to Robolectric.
set -e
B="$1"; T="$2"; FW=/usr/share/android-framework-res/framework-res.apk
# Nothing to do when the resource APK is newer than every resource, the manifest and this script.
if [ -f "$T/aapt/resources.ap_" ] && [ -f "$T/lib-classes/alravio/free/vpn/proxy/R.class" ] && [ -z "$(find "$B/src/main/res" "$B/src/main/assets" \
    "$B/src/main/AndroidManifest.xml" "$B/build-tools" -newer "$T/aapt/resources.ap_" 2>/dev/null | head -1)" ]; then
  echo "aapt.sh: up to date"; exit 0
fi
python3 "$B/build-tools/fixres.py" "$T/aar-res"
S=""; P="alravio.free.vpn.proxy.base"
for d in "$T"/aar-res/*/; do
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  fi
done
A=""; [ -d "$B/src/main/assets" ] && A="-A $B/src/main/assets"
rm -rf "$T/generated-sources/r"
mkdir -p "$T/generated-sources/r" "$T/aapt" "$T/lib-classes" "$T/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -J "$T/generated-sources/r" -M "$B/src/main/AndroidManifest.xml" \
  -S "$B/src/main/res" $S $A --extra-packages "$P" -I "$FW" -F "$T/aapt/resources.ap_"
# aapt1 with the API-29 framework has no android:lStar; fixres.py dropped it from the styleables, so AndroidX's
# ColorStateListItem_android_lStar is aliased to the app:lStar slot, which means the same.
find "$T/generated-sources/r" -name R.java | xargs grep -l 'ColorStateListItem_lStar' | while read f; do
  sed -i 's/^\(\s*\)public static final int ColorStateListItem_lStar\s*=\s*\([0-9]*\);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/' "$f"
done
javac -nowarn -encoding UTF-8 -d "$T/lib-classes" $(find "$T/generated-sources/r" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOP
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
android_custom_package=alravio.free.vpn.proxy
EOP
echo "aapt.sh: ok"
