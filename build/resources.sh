#!/bin/bash
# Unpacks the AAR libraries onto the class paths and makes R and the resource apk with Debian's aapt.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar/x && mkdir -p $T/aar/x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
unpack() { # aar, class folder
  local d=$T/aar/x/$(basename "$1" .aar)
  unzip -qo "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d "$2" -x 'META-INF/*' || [ $? = 11 ]; fi
  done
}
for a in $T/aar/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aar/test/*.aar; do [ -f "$a" ] && unpack "$a" $T/test-classes; done
RES=(-S src/main/res)
PKGS=()
for n in design recyclerview-v7 appcompat-v7; do RES+=(-S $T/aar/x/com.android.support.$n-*/res); done
for d in $T/aar/x/*/; do
  d=${d%/}
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && PKGS+=("$p")
  case "$d" in *design-*|*recyclerview-v7-*|*appcompat-v7-*) continue;; esac
  [ -d "$d/res" ] && RES+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${RES[@]}" -A src/main/assets \
  -I $FRAMEWORK -J $T/generated-sources/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.valnonix.followme
PROPS
