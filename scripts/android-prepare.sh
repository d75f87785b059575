#!/usr/bin/env bash
# Prepares the Android side of the Maven build (called by the pom in generate-sources):
# unpacks the AARs' classes onto the class path, links src/main/res with the AARs' res through
# Debian's aapt into target/resources.ap_ and R classes, and copies the sources that are in the
# build (all of src/main/java but the files README.md lists as left out) to target/main-src.
set -euo pipefail
T="$1"
cd "$(dirname "$0")/.."
FW=/usr/share/android-framework-res/framework-res.apk

unpack() { # folder-of-aars classes-dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"
      unzip -qo "$aar" -d "$d"
      [ -d "$d/res" ] && java scripts/FixRes.java "$d/res"
      touch "$d/.done"
    fi
    if [ ! -f "$d/.classes" ] || [ ! -d "$2" ]; then
      for j in "$d/classes.jar" "$d"/libs/*.jar; do
        # unzip exits with 1 for warnings, such as an empty classes.jar
        if [ -f "$j" ]; then unzip -qo "$j" -d "$2" || [ $? -eq 1 ]; fi
      done
      touch "$d/.classes"
    fi
  done
}
unpack "$T/aar/main" "$T/classes"
unpack "$T/aar/test" "$T/test-classes"

# Framework attributes missing from Debian's framework-res.apk.
if [ ! -f "$T/android-extra.apk" ]; then
  aapt package -f -x -M scripts/android-extra/AndroidManifest.xml -S scripts/android-extra/res \
    -F "$T/android-extra.apk" 2>&1 | grep -v "ResourceType W" || true
fi

# Resources: the app's, then each AAR's.
RES=(-S src/main/res)
for d in "$T"/aar/main/*/; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
done
rm -rf "$T/generated-sources/r" "$T/R.txt" "$T/resources.ap_"
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$FW" -I "$T/android-extra.apk" "${RES[@]}" -A src/main/assets \
  --extra-packages com.ixlaro.timeline:com.ads.studyvideoads:com.zhihu.matisse:com.xinlan.imageeditlibrary \
  -J "$T/generated-sources/r" --output-text-symbols "$T" -F "$T/resources.ap_" 2>&1 \
  | grep -v "ResourceType W" || true
[ -f "$T/R.txt" ] && [ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

# One R per library package, with the app's ids.
ARGS=()
for d in "$T"/aar/main/*/; do
  if [ -s "$d/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    ARGS+=("$d/R.txt" "$pkg")
  fi
done
java scripts/GenR.java "$T/R.txt" "$T/generated-sources/r" "${ARGS[@]}"

# The sources in the build.
rm -rf "$T/main-src"
cp -r src/main/java "$T/main-src"
# A line may name several files, each as a `path`, before its reason.
sed -n '/^## Files left out of the build/,/^## /p' README.md | sed -n 's/^- \(`.*`\): .*/\1/p' | grep -o '`[^`]*`' | tr -d '`' |
  while read -r f; do rm -rf "$T/main-src/$f"; done
