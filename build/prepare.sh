#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs and puts their classes on the class path, makes R
# and the resource package with Debian's aapt, and points Robolectric at them.
set -eu
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/gen $T/lib
is_test_lib() { case $1 in androidx.test*|*ui-test*) return 0;; esac; return 1; }
for f in $T/aar/*.aar; do
  n=$(basename "$f" .aar) d=$T/lib/$n out=$T/classes
  [ -d "$d" ] && continue
  if is_test_lib "$n"; then out=$T/test-classes; fi
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi; done
done
# Resources: the app's and the libraries', with <id> tags that Debian's old aapt can't read written as items.
rm -rf $T/libres && mkdir -p $T/libres
RES=(-S src/main/res) PKGS=()
for d in $T/lib/*/; do
  n=$(basename "$d")
  if is_test_lib "$n"; then continue; fi
  [ -d "$d/res" ] || continue
  cp -r "$d/res" $T/libres/$n
  grep -rl "<id " $T/libres/$n | xargs -r sed -i -E 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g'
  grep -rl 'android:lStar' $T/libres/$n | xargs -r sed -i '/android:lStar/d'   # newer than framework-res
  RES+=(-S $T/libres/$n)
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m -J $T/gen -M src/main/AndroidManifest.xml "${RES[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -I /usr/share/android-framework-res/framework-res.apk -F $T/resources.ap_
find $T/gen -name R.java > $T/gen/sources.txt
javac -nowarn -d $T/classes @$T/gen/sources.txt
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.soldezo.tropimonlauncher\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
