#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into target/classes, resources into
# target/aar/<name>/res made readable by Debian's aapt v1), runs aapt to write R for the app and
# every library package plus target/resources.ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "${1:-.}" && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar" "$t/generated-sources/r" "$t/android-test-config/com/android/tools"
res_args=(-S "$base/src/main/res")
pkgs=()
for f in "$t"/aars/*.aar; do
  name=$(basename "$f" .aar)
  d="$t/aar/$name"
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    case "$name" in
      monitor|tracing|espresso-idling-resource) ;;  # test-only: surefire puts their classes.jar on the test class path
      *)
        [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$t/classes"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$t/classes"; done
        ;;
    esac
    if [ -d "$d/res" ]; then
      [ -f "$d/res/values/values.xml" ] && perl -pi -e 's/<id name=/<item type="id" name=/g;
        s/<attr format="[^"]*" (name="android:)/<attr $1/g; s/(<attr name="android:[^"]*") format="[^"]*"/$1/g' \
        "$d/res/values/values.xml"
      for l in "$d"/res/layout*/*.xml; do [ -f "$l" ] && sed -i 's/"@id\//"@+id\//g' "$l"; done
    fi
    touch "$d/.done"
  fi
  case "$name" in monitor|tracing|espresso-idling-resource) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${asset_args[@]}" \
  -I "$fw" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/android-test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.evdevia.englishab
PROPS
