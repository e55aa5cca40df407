#!/bin/bash
# Puts each unpacked AAR's classes on the class path and runs Debian's aapt over the app's res with the
# AARs' res: R sources for the app and each library package, a resource package, and Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")/.."
out="$1"; aars="$out/aars"; gen="$out/generated-sources/r"
mkdir -p "$aars"
for aar in "$out"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  [ -d "$aars/$name" ] && [ "$aars/$name" -nt "$aar" ] || unzip -qo "$aar" -d "$aars/$name"
done
mkdir -p "$out/classes" "$gen" "$out/test-config/com/android/tools"
res=(-S src/main/res); pkgs=()
for dir in "$aars"/*/; do
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$out/classes" 2>/dev/null || [ $? = 11 ]; }
  done
  if [ -s "$dir/R.txt" ] || [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$extra" \
  -F "$out/resources.ap_"
root=$(pwd)
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_custom_package=com.quatedor.customer
PROPS
