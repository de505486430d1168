#!/bin/bash
# Run by Maven (generate-sources) from the project root. Unpacks the AARs in target/aars: their classes
# go to target/classes, their res/ is linked with the app's by one aapt run (R classes, target/resources.ap_),
# then writes Robolectric's test_config.properties.
set -e
T=target; X=$T/aar-x; FW=/usr/share/android-framework-res/framework-res.apk
[ -f src/main/AndroidManifest.xml ] || { echo "aars.sh: src/main/AndroidManifest.xml missing" >&2; exit 1; }
rm -rf $X $T/generated-sources/r; mkdir -p $X $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res=(); pk=()
for a in $T/aars/*.aar; do
  d=$X/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ]; then # aapt v1 does not take <id name="x"/>
    grep -rlE '<id name=' "$d/res" | xargs -r sed -i -E 's#<id (name="[^"]*")[[:space:]]*/>#<item type="id" \1/>#g'
    res+=(-S "$d/res")
  fi
  [ -s "$d/R.txt" ] && pk+=("$(grep -o ' package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(printf '%s\n' "${pk[@]}" | grep -vx com.dev.dash2wheel | sort -u | paste -sd:)
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $FW -F $T/resources.ap_ -m -J $T/generated-sources/r --extra-packages "$extra"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.dev.dash2wheel\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$T/resources.ap_" > $T/test-classes/com/android/tools/test_config.properties
