#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs, makes their resources fit aapt v1,
# pins the app's resource ids (tools/public_ids.py), runs aapt and writes Robolectric's test config.
set -euo pipefail
base=${1:-$(pwd)}
t="$base/target"
mkdir -p "$t/aar" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/android" "$t/res-ids"

for a in "$t"/aars/*.aar; do
  n=$(basename "$a" .aar)
  d="$t/aar/$n"
  if [ ! -f "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$a" -d "$d"
    case "$n" in androidx.test.*) out="$t/test-classes" ;; *) out="$t/classes" ;; esac
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$out" >/dev/null 2>&1 || true
    done
    touch "$d/.done"
  fi
done

python3 "$base/tools/fixres.py" "$t/aar"
python3 "$base/tools/public_ids.py" "$base" "$t/res-ids"

res_args=(-S "$t/res-ids" -S "$base/src/main/res")
pkgs=()
for first in material appcompat; do
  for d in "$t"/aar/*"$first"-[0-9]*; do
    [ -d "$d/res" ] && res_args+=(-S "$d/res")
  done
done
for d in "$t"/aar/*; do
  case "$(basename "$d")" in *.material-[0-9]*|*.appcompat-[0-9]*) ;; *) [ -d "$d/res" ] && res_args+=(-S "$d/res") ;; esac
done
for d in "$t"/aar/*; do
  if [ -d "$d/res" ] && [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$t/generated-sources/r"; mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/android/resources.ap_"
# aapt v1 refuses asset names outside ASCII (the first start's sample 示例文件.pdf), so the assets go in by jar.
[ -d "$base/src/main/assets" ] && jar --update --no-manifest --file "$t/android/resources.ap_" -C "$base/src/main" assets

cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/android/resources.ap_
android_custom_package=com.velvera.collabpdf
EOF
