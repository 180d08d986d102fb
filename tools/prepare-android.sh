#!/usr/bin/env bash
# Run by Maven after the AARs are copied to target/aar/{main,test}: unpacks them onto the class paths
# and runs aapt for R.java and target/aapt/resources.ap_, which Robolectric loads.
# Usage: prepare-android.sh <basedir> <build-dir> <jar-tool> <aapt> <framework-res.apk> <extra-packages>
set -euo pipefail
base=$1 out=$2 jar=$3 aapt=$4 fwres=$5 extra=$6

command -v "$aapt" >/dev/null || { echo "aapt not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fwres" ] || { echo "$fwres missing; run: apt-get install -y android-framework-res" >&2; exit 1; }

explode() { # $1 = dir with *.aar, $2 = where their classes go
  mkdir -p "$2"
  local aar d j
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && "$jar" xf "$aar")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -s "$j" ]; then (cd "$2" && "$jar" xf "$j"); fi
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    # aapt 1 doesn't know aapt2's <id name="x"/>
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec \
        sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    fi
  done
}
explode "$out/aar/main" "$out/classes"
explode "$out/aar/test" "$out/test-classes"

args=(-S "$base/src/main/res")
pkgs=$extra
for d in "$out"/aar/main/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  p=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done

mkdir -p "$out/generated-sources/r" "$out/aapt"
"$aapt" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$fwres" \
  "${args[@]}" \
  --extra-packages "${pkgs#:}" \
  -J "$out/generated-sources/r" \
  -F "$out/aapt/resources.ap_"
